package com.branerix.ln.hoursregistration.datamodels.IDM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One attribute of an IDM document, such as MDS_id1 with its value; type 1 is a string.
 */
public class Attr {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("qual")
    @Expose
    private String qual;

    @SerializedName("type")
    @Expose
    private int type;

    @SerializedName("value")
    @Expose
    private String value;

    public Attr(String name, String qual, int type, String value) {
        this.name = name;
        this.qual = qual;
        this.type = type;
        this.value = value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
