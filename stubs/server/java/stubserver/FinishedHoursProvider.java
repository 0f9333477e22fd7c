/*
 * Stands in for the content provider of the Resource Assignments app (FinishedHours): serves the
 * "finishedHours" rows of ln-data.json and deletes the rows matched by the app after registration.
 */
package stubserver;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FinishedHoursProvider extends ContentProvider {
    private static final String[] COLUMNS = {"id", "company", "user_id", "origin_id", "origin_data"};
    private final List<Object[]> m_rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        int id = 0;
        for (JsonElement e : LnServer.store().data.getAsJsonArray("finishedHours")) {
            JsonObject o = e.getAsJsonObject();
            m_rows.add(new Object[]{++id, LnStore.str(o, "company"), LnStore.str(o, "user_id"), LnStore.str(o, "origin_id"), o.get("origin_data").toString()});
        }
        return true;
    }

    /** Rows whose columns equal the arguments of a selection like "company = ? AND user_id = ?". */
    private boolean matches(Object[] row, String selection, String[] args) {
        String[] terms = selection == null ? new String[0] : selection.split(" AND ");
        for (int i = 0; i < terms.length; i++) {
            int column = java.util.Arrays.asList(COLUMNS).indexOf(terms[i].replace("= ?", "").trim());
            if (column < 0 || !String.valueOf(row[column]).equals(args[i])) return false;
        }
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The uri, projection and sortOrder are ignored in this stub, so the cursor always holds
        // all five columns in stored order, whereas a ContentProvider query takes projection as
        // the columns to return and sortOrder as the row order.
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (Object[] row : m_rows) if (matches(row, selection, selectionArgs)) cursor.addRow(row);
        return cursor;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        for (Iterator<Object[]> it = m_rows.iterator(); it.hasNext(); ) {
            if (matches(it.next(), selection, selectionArgs)) {
                it.remove();
                count++;
            }
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
