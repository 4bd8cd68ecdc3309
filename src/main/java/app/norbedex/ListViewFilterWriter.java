/*
 * Saves a list view's scope and filter condition from a TopListBandItemRenderer into the ListView
 * row whose id matches the record. It runs as a transaction operation through SqlUtils.upsert.
 * ListViewFilterReader reads the same row back into a Filter.
 */
package app.norbedex;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import caselist.ListViewRecord;

import app.database.SqlUtils;
import app.database.TransactionTask;

import ui.TopListBandItemRenderer;

import net.sqlcipher.database.SQLiteDatabase;

public class ListViewFilterWriter implements TransactionTask.TransactionOperation {

    public final String recordId;
    public final TopListBandItemRenderer scopeFilter;

    public ListViewFilterWriter(@NonNull ListViewRecord recordIdParam, @NonNull TopListBandItemRenderer scopeFilterParam)
    {
        // Only the record's id is kept, not the record itself. The renderer is kept so its values
        // are read when run executes, not at construction.
        this.recordId = recordIdParam.id;
        this.scopeFilter = scopeFilterParam;
    }

    @Override
    public void run(@NonNull SQLiteDatabase db)
    {
        @NonNull String insertClause = SqlUtils.equalsClause("id");
        @NonNull ContentValues cv = new ContentValues();
        cv.put("id", recordId);
        // Scope and filter condition are both read from the renderer each time run is called.
        cv.put("scope", scopeFilter.getScope());
        cv.put("filter_condition", scopeFilter.getFilterCondition());

        // The match clause is id = recordId, so this write is keyed by id, while the case-list
        // writers match on case_list_name.
        SqlUtils.upsert(db, "ListView", cv, insertClause, recordId);
    }
}
