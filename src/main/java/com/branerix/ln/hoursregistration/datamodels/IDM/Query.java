/*
 * The expression goes out unchanged under the JSON key entities, so any quoting inside it has to
 * be done by whoever builds the string.
 */
package com.branerix.ln.hoursregistration.datamodels.IDM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One IDM search expression, such as /MDS_GenericDocument[@MDS_id1="u"].
 */
public class Query {

    @SerializedName("entities")
    @Expose
    private String entities;

    public void setEntities(String entities) {
        this.entities = entities;
    }
}
