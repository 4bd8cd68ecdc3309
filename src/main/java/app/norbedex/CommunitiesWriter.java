/*
 * Writes each Community in the list into the Community table, keyed on id, storing only id and
 * site_url.
 */
package app.norbedex;

import android.content.ContentValues;

import app.database.SqlUtils;
import app.database.TransactionTask;

import model.Community;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class CommunitiesWriter implements TransactionTask.TransactionOperation {
    public final List<Community> communities;

    public CommunitiesWriter(List<Community> communities) {
        this.communities = communities;
    }

    @Override
    public void run(SQLiteDatabase db) {
        // Communities not in the list are left untouched. If the list holds an id twice, the same
        // row is written twice and the later entry is written last.
        for (Community community : communities) {
            final ContentValues vals = new ContentValues();
            vals.put("id", community.getId());
            vals.put("site_url", community.getSiteUrl());
            SqlUtils.upsert(db, "Community", vals, SqlUtils.equalsPlaceholder("id"), community.getId());
        }
    }
}
