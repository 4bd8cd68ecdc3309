/*
 * Connects SQLCipher's open-helper lifecycle to a DatabaseCallback. Configure, create and upgrade
 * events are logged with the database name and forwarded to the callback. The base class gets its
 * version from the callback and its hook from the builder. After creation, if an owner is set, the
 * helper writes zero into the owner's preferences under the owner's key alias.
 */
package app.database;

import android.content.Context;

import logging.Logger;
import events.EventType;
import events.EventTypes;

import java.util.Set;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /** Logger */
    public static final Logger LOG;

    static {
        Set<EventType> types = EventTypes.ALL;
        LOG = new Logger(DatabaseHelper.class.getSimpleName(), null);
    }

    /** Database name */
    public final String name;

    /** Database hook */
    public final SQLiteDatabaseHook hook;

    /** Owner of this helper */
    public HelperOwner owner;

    /** SQLite entity callbacks */
    public final DatabaseCallback callback;

    /**
     * builder.callback must be non-null, because getVersion() is called while building the
     * base-class arguments; the cursor factory is left null.
     */
    public DatabaseHelper(HelperBuilder builder) {
        super(
                builder.context,
                builder.name,
                null,  // Optional SQLiteCursorFactory
                builder.callback.getVersion(),
                builder.hook
        );
        callback = builder.callback;
        name = builder.name;
        hook = builder.hook;
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        LOG.logFormatted(2, "Configuring database for {}", new Object[]{name});
        callback.onConfigure(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LOG.logFormatted(2, "Creating database tables for {}", new Object[]{name});
        callback.onCreate(db);
        // DatabaseManager's constructor sets the owner after building the helper, and the cast
        // throws ClassCastException for any other HelperOwner.
        if (owner != null) {
            DatabaseManager manager = (DatabaseManager) owner;
            manager.prefs.edit().putInt(manager.keyAlias, 0).apply();
        }
    }

    /**
     * oldVer and newVer are not passed on, so the callback must decide what to upgrade from the
     * database alone.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
        LOG.logFormatted(2, "Dropping database tables for {}", new Object[]{name});
        callback.onUpgrade(db);
    }

    public static class HelperBuilder {

        public Context context;

        public DatabaseCallback callback;

        public String name;

        public SQLiteDatabaseHook hook;

    }

    /**
     * A marker type with no methods; it only lets a manager register itself as owner.
     */
    public interface HelperOwner {}

}
