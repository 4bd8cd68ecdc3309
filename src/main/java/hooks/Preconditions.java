package hooks;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;

/**
 * Database hook DatabaseManager attaches when an open fails ("Attempting db migration"): once the
 * key is set it migrates a database written by an older SQLCipher version.
 */
public class Preconditions implements SQLiteDatabaseHook {
    @Override
    public void preKey(SQLiteDatabase database) {
    }

    @Override
    public void postKey(SQLiteDatabase database) {
        database.execSQL("PRAGMA cipher_migrate;");
    }
}
