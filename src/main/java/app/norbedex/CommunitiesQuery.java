/*
 * Reads every Community row into a CommunityImpl holding the row's id and site_url, and returns
 * the list as a plain Object.
 */
package app.norbedex;

import android.database.Cursor;

import app.database.DatabaseQuery;
import app.database.SqlUtils;

import data.CommunityImpl;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class CommunitiesQuery implements DatabaseQuery.QueryOperation {
    @Override
    public Object run(SQLiteDatabase db) throws Throwable {
        final List<CommunityImpl> communities = new ArrayList<>();

        // There is no ORDER BY, so the list follows the order the database returns rows in. An
        // empty table gives an empty list rather than an error.
        try (final Cursor cursor = SqlUtils.queryLogged(db, "SELECT * FROM Community;")) {
            while (cursor.moveToNext()) {
                communities.add(new CommunityImpl(cursor.getString(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("site_url"))));
            }
        }
        return communities;
    }
}
