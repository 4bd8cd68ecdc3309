/*
 * Loads the scope and filter condition saved for one list view, finding the ListView row by its id
 * rather than by case-list name. It wraps the two columns in a Filter, and ListViewFilterWriter
 * stores the same two columns. run throws NotFoundException only when no row matches.
 */
package app.norbedex;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import caselist.ListViewRecord;

import app.database.DatabaseQuery;
import app.database.SqlUtils;

import errors.NotFoundException;

import model.Filter;

import net.sqlcipher.database.SQLiteDatabase;

public class ListViewFilterReader implements DatabaseQuery.QueryOperation
{
    public final String recordId;

    public ListViewFilterReader(@NonNull ListViewRecord r)
    {
        this.recordId = r.id;
    }

    @Override
    public @NonNull Object run(@NonNull SQLiteDatabase db) throws Throwable
    {
        String whereClause = "id = ?";

        @Nullable Filter retVal = null;
        // The query selects every column and binds recordId as the only argument. The cursor
        // closes when the block ends.
        try (@NonNull Cursor c = SqlUtils.queryLogged(db, "SELECT * FROM ListView WHERE "
            + whereClause + ";", recordId))
        {
            if (c.getCount() != 0)
            {
                c.moveToFirst();
                @NonNull String scope = c.getString(c.getColumnIndex("scope"));
                // The filter condition may be null, and it is passed into Filter as it is.
                @Nullable String filter = c.getString(c.getColumnIndex("filter_condition"));
                retVal = new Filter(scope, filter);
            }
        }

        // Unlike the case-list readers, this one does not reject null or empty column values. Only
        // a missing row throws.
        if (retVal == null)
        {
            throw new NotFoundException();
        }

        return retVal;
    }
}
