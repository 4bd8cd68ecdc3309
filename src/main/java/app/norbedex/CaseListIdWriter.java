/*
 * Stores the id for a case list in the ListView row selected by case_list_name. It runs as a
 * transaction operation, passing the values and the row-matching clause to SqlUtils.upsert.
 * CaseListIdReader reads back the id column written here.
 */
package app.norbedex;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import net.sqlcipher.database.SQLiteDatabase;

import caselist.CaseListRecord;

import app.database.SqlUtils;
import app.database.TransactionTask;

public class CaseListIdWriter implements TransactionTask.TransactionOperation
{
    public final String caseListName;
    public final String id;

    public CaseListIdWriter(@NonNull CaseListRecord r, @NonNull String id)
    {
        this.caseListName = r.name;
        this.id = id;
    }

    @Override
    public void run(@NonNull SQLiteDatabase db)
    {
        @NonNull String insertClause = SqlUtils.equalsClause("case_list_name");
        @NonNull ContentValues cv = new ContentValues();
        // The values include only id and case_list_name, so the label column is not part of this
        // write. CaseListLabelWriter writes the label against the same key.
        cv.put("id", id);
        cv.put("case_list_name", caseListName);

        // The clause from equalsClause is bound to caseListName, so the write targets that case
        // list's row.
        SqlUtils.upsert(db, "ListView", cv, insertClause, caseListName);
    }
}
