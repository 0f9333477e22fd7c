/*
 * Wraps the attribute list of an IDM item as {"attr": [...]}; toString prints the list, with each
 * Attr shown as name=value.
 */
package com.branerix.ln.hoursregistration.datamodels.IDM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Attrs {

    @SerializedName("attr")
    @Expose
    private List<Attr> attr;

    public void setAttr(List<Attr> attr) {
        this.attr = attr;
    }

    @Override
    public String toString() {
        return String.valueOf(attr);
    }
}
