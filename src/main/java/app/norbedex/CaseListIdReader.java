/*
 * Looks up the stored id for a case list, reading from ListView by case_list_name. It implements
 * the query-operation interface, so run is called with an open database and returns the id as an
 * Object. It throws NotFoundException when no usable id exists.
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

public class CaseListIdReader implements DatabaseQuery.QueryOperation
{
    public final String caseListName;

    public CaseListIdReader(@NonNull CaseListRecord r)
    {
        this.caseListName = r.name;
    }

    @Override
    public @NonNull Object run(@NonNull SQLiteDatabase db) throws Throwable
    {
        String whereClause = "case_list_name = ?";

        @Nullable String retVal = null;
        // The name is bound as a parameter rather than placed in the SQL text. The
        // try-with-resources block closes the cursor even if reading fails.
        try (Cursor c = SqlUtils.queryLogged(db, "SELECT id FROM ListView WHERE "
            + whereClause + ";", caseListName))
        {
            // If several rows match, only the first is read.
            if (c.getCount() != 0)
            {
                c.moveToFirst();
                retVal = c.getString(c.getColumnIndex("id"));
            }
        }

        // A missing row, a null id and an empty id all throw, so callers never get back an empty
        // string.
        if (retVal == null || retVal.isEmpty())
        {
            throw new NotFoundException();
        }

        return retVal;
    }
}
