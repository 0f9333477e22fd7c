/*
 * Gson fills it from the reply; getItems().getItem() gives the documents found, and either step is
 * null when the reply lacks that key, so each needs a check.
 */
package com.branerix.ln.hoursregistration.datamodels.IDM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of an IDM search or upload: {"items": {"item": [...]}}.
 */
public class IdmMainDoc {

    @SerializedName("items")
    @Expose
    private Items items;

    public Items getItems() {
        return items;
    }

    public static class Items {

        @SerializedName("item")
        @Expose
        private List<Item> item;

        public List<Item> getItem() {
            return item;
        }
    }
}
