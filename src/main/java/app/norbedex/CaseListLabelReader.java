/*
 * Reads the label stored for a case list from the ListView table, looking it up by case_list_name.
 * run executes inside the query-operation framework and returns the label as an Object, or throws
 * NotFoundException. It has the same structure as CaseListIdReader but selects label instead of
 * id.
 */
package app.norbedex;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import caselist.CaseListRecord;

import app.database.DatabaseQuery;
import app.database.SqlUtils;

import errors.NotFoundException;

import net.sqlcipher.database.SQLiteDatabase;

public class CaseListLabelReader implements DatabaseQuery.QueryOperation
{
    public final String caseListName;

    public CaseListLabelReader(@NonNull CaseListRecord r)
    {
        this.caseListName = r.name;
    }

    @Override
    public @NonNull Object run(@NonNull SQLiteDatabase db) throws Throwable
    {
        String whereClause = "case_list_name = ?";

        @Nullable String retVal = null;
        // The case-list name is a bound argument, and the cursor is closed automatically when the
        // block exits.
        try (Cursor c = SqlUtils.queryLogged(db, "SELECT label FROM ListView WHERE "
            + whereClause + ";", caseListName))
        {
            // An empty result leaves retVal null. When there are several matches, only the first
            // row's label is taken.
            if (c.getCount() != 0)
            {
                c.moveToFirst();
                retVal = c.getString(c.getColumnIndex("label"));
            }
        }

        // An empty label is treated as absent, the same as a missing row or a null value.
        if (retVal == null || retVal.isEmpty())
        {
            throw new NotFoundException();
        }

        return retVal;
    }
}
