/*
 * Carries one IDM document item as plain fields that Gson reads from or writes to JSON, each tied
 * to its JSON key by @SerializedName. Scalar values, timestamps and size included, are kept as
 * strings, while attrs, resrs and acl hold nested Attrs, Resrs and Acl objects. IDMRequests builds
 * an Item for upload by setting only entityName, attrs, resrs and acl, then wraps it in an
 * IDMCreate, so the other fields are null in that Item. The getters and setters read and write the
 * fields directly, with no checks, copies or defaults.
 */
package com.branerix.ln.hoursregistration.datamodels.IDM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Item {

    @SerializedName("createdBy")
    @Expose
    private String createdBy;

    @SerializedName("createdByName")
    @Expose
    private String createdByName;

    /**
     * Timestamps stay as the raw JSON strings and nothing here parses them, so any date handling
     * falls to the caller.
     */
    @SerializedName("createdTS")
    @Expose
    private String createdTS;

    @SerializedName("lastChangedBy")
    @Expose
    private String lastChangedBy;

    @SerializedName("lastChangedByName")
    @Expose
    private String lastChangedByName;

    @SerializedName("lastChangedTS")
    @Expose
    private String lastChangedTS;

    @SerializedName("filename")
    @Expose
    private String filename;

    /**
     * Size is held as a String. Gson's string adapter also accepts a JSON number here and stores
     * its text, so a caller must parse it before doing arithmetic.
     */
    @SerializedName("size")
    @Expose
    private String size;

    @SerializedName("pid")
    @Expose
    private String pid;

    /**
     * id and pid are separate keys; both are stored as given, and neither is ever derived from the
     * other.
     */
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("version")
    @Expose
    private String version;

    @SerializedName("reprItem")
    @Expose
    private String reprItem;

    @SerializedName("displayName")
    @Expose
    private String displayName;

    /**
     * IDMRequests sets this to MDS_GenericDocument for uploads.
     */
    @SerializedName("entityName")
    @Expose
    private String entityName;

    /**
     * The three nested objects stay null until set. IDMRequests fills attrs with four MDS
     * attributes, resrs with download, preview and thumbnail resources, and acl with a Public
     * entry.
     */
    @SerializedName("attrs")
    @Expose
    private Attrs attrs;

    @SerializedName("resrs")
    @Expose
    private Resrs resrs;

    @SerializedName("acl")
    @Expose
    private Acl acl;

    /**
     * 
     * @return
     *     The createdBy
     */
    public String getCreatedBy() {
        return createdBy;
    }

    /**
     * 
     * @param createdBy
     *     The createdBy
     */
    public void setCreatedBy(String createdBy) {
        // Each setter stores the reference as given, including null, without validation.
        this.createdBy = createdBy;
    }

    /**
     * 
     * @return
     *     The createdByName
     */
    public String getCreatedByName() {
        return createdByName;
    }

    /**
     * 
     * @param createdByName
     *     The createdByName
     */
    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    /**
     * 
     * @return
     *     The createdTS
     */
    public String getCreatedTS() {
        return createdTS;
    }

    /**
     * 
     * @param createdTS
     *     The createdTS
     */
    public void setCreatedTS(String createdTS) {
        this.createdTS = createdTS;
    }

    /**
     * 
     * @return
     *     The lastChangedBy
     */
    public String getLastChangedBy() {
        return lastChangedBy;
    }

    /**
     * 
     * @param lastChangedBy
     *     The lastChangedBy
     */
    public void setLastChangedBy(String lastChangedBy) {
        this.lastChangedBy = lastChangedBy;
    }

    /**
     * 
     * @return
     *     The lastChangedByName
     */
    public String getLastChangedByName() {
        return lastChangedByName;
    }

    /**
     * 
     * @param lastChangedByName
     *     The lastChangedByName
     */
    public void setLastChangedByName(String lastChangedByName) {
        this.lastChangedByName = lastChangedByName;
    }

    /**
     * 
     * @return
     *     The lastChangedTS
     */
    public String getLastChangedTS() {
        return lastChangedTS;
    }

    /**
     * 
     * @param lastChangedTS
     *     The lastChangedTS
     */
    public void setLastChangedTS(String lastChangedTS) {
        this.lastChangedTS = lastChangedTS;
    }

    /**
     * 
     * @return
     *     The filename
     */
    public String getFilename() {
        return filename;
    }

    /**
     * 
     * @param filename
     *     The filename
     */
    public void setFilename(String filename) {
        this.filename = filename;
    }

    /**
     * 
     * @return
     *     The size
     */
    public String getSize() {
        return size;
    }

    /**
     * 
     * @param size
     *     The size
     */
    public void setSize(String size) {
        this.size = size;
    }

    /**
     * 
     * @return
     *     The pid
     */
    public String getPid() {
        return pid;
    }

    /**
     * 
     * @param pid
     *     The pid
     */
    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * 
     * @return
     *     The id
     */
    public String getId() {
        return id;
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 
     * @return
     *     The version
     */
    public String getVersion() {
        return version;
    }

    /**
     * 
     * @param version
     *     The version
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * 
     * @return
     *     The reprItem
     */
    public String getReprItem() {
        return reprItem;
    }

    /**
     * 
     * @param reprItem
     *     The reprItem
     */
    public void setReprItem(String reprItem) {
        this.reprItem = reprItem;
    }

    /**
     * 
     * @return
     *     The displayName
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * 
     * @param displayName
     *     The displayName
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * 
     * @return
     *     The entityName
     */
    public String getEntityName() {
        return entityName;
    }

    /**
     * 
     * @param entityName
     *     The entityName
     */
    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    /**
     * 
     * @return
     *     The attrs
     */
    public Attrs getAttrs() {
        // Returns the field itself rather than a copy, so changes made through the returned object
        // alter this Item.
        return attrs;
    }

    /**
     * 
     * @param attrs
     *     The attrs
     */
    public void setAttrs(Attrs attrs) {
        this.attrs = attrs;
    }

    /**
     * 
     * @return
     *     The resrs
     */
    public Resrs getResrs() {
        return resrs;
    }

    /**
     * 
     * @param resrs
     *     The resrs
     */
    public void setResrs(Resrs resrs) {
        this.resrs = resrs;
    }

    /**
     * 
     * @return
     *     The acl
     */
    public Acl getAcl() {
        return acl;
    }

    /**
     * 
     * @param acl
     *     The acl
     */
    public void setAcl(Acl acl) {
        this.acl = acl;
    }

    /**
     * Builds a debug string from every field. Null strings print as null, string values are
     * wrapped in single quotes, and attrs, resrs and acl appear through their own toString, which
     * is Object's identity text unless those classes override it.
     */
    @Override
    public String toString() {
        return "Item{" +
                "createdBy='" + createdBy + '\'' +
                ", createdByName='" + createdByName + '\'' +
                ", createdTS='" + createdTS + '\'' +
                ", lastChangedBy='" + lastChangedBy + '\'' +
                ", lastChangedByName='" + lastChangedByName + '\'' +
                ", lastChangedTS='" + lastChangedTS + '\'' +
                ", filename='" + filename + '\'' +
                ", size='" + size + '\'' +
                ", pid='" + pid + '\'' +
                ", id='" + id + '\'' +
                ", version='" + version + '\'' +
                ", reprItem='" + reprItem + '\'' +
                ", displayName='" + displayName + '\'' +
                ", entityName='" + entityName + '\'' +
                ", attrs=" + attrs +
                ", resrs=" + resrs +
                ", acl=" + acl +
                '}';
    }
}
