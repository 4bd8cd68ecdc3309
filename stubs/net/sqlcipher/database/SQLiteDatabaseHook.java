/*
 * Stand-in for SQLCipher (net.zetetic:android-database-sqlcipher): its native library can't be
 * loaded under Robolectric, so the database is a plain one over Android's SQLite. Only the members
 * the app calls.
 */
package net.sqlcipher.database;

/** Called around keying the database when it opens. */
public interface SQLiteDatabaseHook {

    void preKey(SQLiteDatabase database);

    void postKey(SQLiteDatabase database);
}
