/*
 * Gson writes name and desc under the JSON keys of the same names; the class has setters only, so
 * it is filled in to be sent.
 */
package com.branerix.ln.hoursregistration.datamodels.IDM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Access control list of an IDM document.
 */
public class Acl {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("desc")
    @Expose
    private String desc;

    public void setName(String name) {
        this.name = name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
