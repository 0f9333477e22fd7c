/*
 * Carries one database request between the callers and the database helper: the table name, the
 * SQL selection and its arguments, the grouping and ordering clauses, one row or many rows of
 * values, and the object that receives replies. toString prints every field for logging.
 */
package com.branerix.ln.hoursregistration.database;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TableQuery {
    public String tableName;
    public String where;
    public String[] column;
    public String[] selectionArgs = null;
    public String having;
    public String groupBy;
    public String orderBy;
    public ContentValues contentValues;
    public List<ContentValues> bulkList = new ArrayList<>();
    public int position;
    /**
     * Typed as Object; DBOperations casts it to Handler when it sends replies.
     */
    public Object handler;

    @Override
    public String toString() {
        return "TableQuery{" +
                "tableName='" + tableName + '\'' +
                ", where='" + where + '\'' +
                ", column=" + Arrays.toString(column) +
                ", selectionArgs=" + Arrays.toString(selectionArgs) +
                ", having='" + having + '\'' +
                ", groupBy='" + groupBy + '\'' +
                ", orderBy='" + orderBy + '\'' +
                ", contentValues=" + contentValues +
                ", position=" + position +
                ", handler=" + handler +
                ", bulkList=" + bulkList +
                '}';
    }
}
