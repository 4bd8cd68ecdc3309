/*
 * Writes a case list's label into the ListView row matched by case_list_name, as one transaction
 * operation. The values sent to SqlUtils.upsert hold only the label and the name, so the id stored
 * by CaseListIdWriter is not part of this write. CaseListLabelReader reads the result back.
 */
package app.norbedex;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import net.sqlcipher.database.SQLiteDatabase;

import caselist.CaseListRecord;

import app.database.SqlUtils;
import app.database.TransactionTask;

public class CaseListLabelWriter implements TransactionTask.TransactionOperation
{
    public final String caseListName;
    public final String label;

    public CaseListLabelWriter(@NonNull CaseListRecord r, @NonNull String label)
    {
        this.caseListName = r.name;
        this.label = label;
    }

    @Override
    public void run(@NonNull SQLiteDatabase db)
    {
        @NonNull String insertClause = SqlUtils.equalsClause("case_list_name");
        @NonNull ContentValues cv = new ContentValues();
        // label comes straight from the constructor and was not checked for emptiness. The reader
        // later treats an empty label as not found.
        cv.put("label", label);
        cv.put("case_list_name", caseListName);

        // The match clause and its argument both use caseListName, so the write goes to that case
        // list's row.
        SqlUtils.upsert(db, "ListView", cv, insertClause, caseListName);
    }
}
