package com.branerix.ln.hoursregistration.datamodels;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * A file attached to an hour or expense. A local one has a uri (and an imagePath once copied
 * into app storage) and, when it is to be uploaded, its base64 content; one read from IDM has a
 * PID and URLs. attachmentType is "image", "video" or "unknown"; fileSize is in MB as given by
 * Utils.getFileSize.
 */
public class Attachment {

    private boolean local;
    private String imagePath;
    private int fileSize;
    private String fileName;
    private String fileType;
    private Uri uri;
    private String attachmentType;
    private Bitmap videoThumbnail;
    private String base64;
    private String URL;
    private String PID;
    private String imageThumbnail;
    private String imagePreview;

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String getAttachmentType() {
        return attachmentType;
    }

    public void setAttachmentType(String attachmentType) {
        this.attachmentType = attachmentType;
    }

    public Bitmap getVideoThumbnail() {
        return videoThumbnail;
    }

    public void setVideoThumbnail(Bitmap videoThumbnail) {
        this.videoThumbnail = videoThumbnail;
    }

    public String getBase64() {
        return base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getPID() {
        return PID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public String getImageThumbnail() {
        return imageThumbnail;
    }

    public void setImageThumbnail(String imageThumbnail) {
        this.imageThumbnail = imageThumbnail;
    }

    public String getImagePreview() {
        return imagePreview;
    }

    public void setImagePreview(String imagePreview) {
        this.imagePreview = imagePreview;
    }

    /**
     * The base64 content is left out, so logging an attachment stays short.
     */
    @Override
    public String toString() {
        return "Attachment{local=" + local + ", fileName='" + fileName + "', fileType='" + fileType + "', fileSize=" + fileSize
                + ", attachmentType='" + attachmentType + "', uri=" + uri + ", PID='" + PID + "', URL='" + URL + "'}";
    }
}
