/*
 * Gson writes the Item given to setItem as the top-level object; an item never set is left out,
 * because Gson skips nulls by default.
 */
package com.branerix.ln.hoursregistration.datamodels.IDM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of an IDM upload: {"item": {...}}.
 */
public class IDMCreate {

    @SerializedName("item")
    @Expose
    private Item item;

    public void setItem(Item item) {
        this.item = item;
    }
}
