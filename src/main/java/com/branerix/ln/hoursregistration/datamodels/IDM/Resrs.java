/*
 * Wraps the resource list of an IDM item as {"res": [...]}; it is filled for uploads and read back
 * from replies, and toString lists each Res without its base64.
 */
package com.branerix.ln.hoursregistration.datamodels.IDM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Resrs {

    @SerializedName("res")
    @Expose
    private List<Res> res;

    public List<Res> getRes() {
        return res;
    }

    public void setRes(List<Res> res) {
        this.res = res;
    }

    @Override
    public String toString() {
        return String.valueOf(res);
    }
}
