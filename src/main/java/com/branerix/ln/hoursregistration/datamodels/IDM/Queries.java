/*
 * Holds the search expressions, written as {"query": [...]} inside IDMSearchQuery; each Query
 * carries one entities string.
 */
package com.branerix.ln.hoursregistration.datamodels.IDM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Queries {

    @SerializedName("query")
    @Expose
    private List<Query> query;

    public void setQuery(List<Query> query) {
        this.query = query;
    }
}
