package app.database;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Per-database schema hooks that DatabaseHelper forwards its open-helper events to.
 */
public interface DatabaseCallback {

    /**
     * Seed for hashing database name.
     *
     * @return Seed for hashing the database name
     */
    String getSeed();

    /**
     * Get the database version
     *
     * @return version
     */
    int getVersion();

    /**
     * Configure the database.
     *
     * @param db SQLite database
     */
    void onConfigure(SQLiteDatabase db);

    /**
     * Create the database.
     *
     * @param db SQLite database
     */
    void onCreate(SQLiteDatabase db);

    /**
     * Upgrade the database.
     *
     * @param db SQLite database
     */
    void onUpgrade(SQLiteDatabase db);

}
