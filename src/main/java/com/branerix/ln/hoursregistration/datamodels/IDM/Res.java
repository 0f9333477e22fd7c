package com.branerix.ln.hoursregistration.datamodels.IDM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One resource of an IDM document: the file itself (name "") with its base64 content, or a
 * "Preview"/"Thumbnail" rendition given by URL.
 */
public class Res {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("filename")
    @Expose
    private String filename;

    @SerializedName("mimetype")
    @Expose
    private String mimetype;

    @SerializedName("size")
    @Expose
    private String size;

    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("base64")
    @Expose
    private String base64;

    public Res(String base64, String filename, String mimetype, String name, int size) {
        this.base64 = base64;
        this.filename = filename;
        this.mimetype = mimetype;
        this.name = name;
        this.size = String.valueOf(size);
    }

    public Res(String filename, String mimetype, String name, String url) {
        this.filename = filename;
        this.mimetype = mimetype;
        this.name = name;
        this.url = url;
    }

    public String getFilename() {
        return filename;
    }

    public String getMimetype() {
        return mimetype;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The base64 content is left out, so logging a document stays short.
     */
    @Override
    public String toString() {
        return "Res{name='" + name + "', filename='" + filename + "', mimetype='" + mimetype + "', size='" + size + "', url='" + url + "'}";
    }
}
