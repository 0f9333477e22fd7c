/*
 * Top-level search body {"queries": {"query": [...]}}, built from a Queries and its Query objects
 * and written out by Gson.
 */
package com.branerix.ln.hoursregistration.datamodels.IDM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IDMSearchQuery {

    @SerializedName("queries")
    @Expose
    private Queries queries;

    public void setQueries(Queries queries) {
        this.queries = queries;
    }
}
