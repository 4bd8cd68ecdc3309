package app.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import config.AppNamespace;
import logging.Logger;
import events.EventType;
import events.EventTypes;
import encryption.EncryptionManager;
import validation.Patterns2;
import app.util.hash.HashUtils;

import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.SecretKey;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;

/**
 * Manager class to wrap the database helper class.
 */
public class DatabaseManager implements DatabaseHelper.HelperOwner {

    /** Logger */
    public static final Logger LOG;

    static {
        Set<EventType> types = EventTypes.ALL;
        LOG = new Logger(DatabaseManager.class.getSimpleName(), null);
    }

    /** Database helper instance */
    public final DatabaseHelper helper;

    /** Database helper builder instance */
    public final DatabaseHelper.HelperBuilder helperConfig;

    /** Secure store wrapper for Android keystore */
    public final EncryptionManager keyStore;

    /** Shared preferences */
    public final SharedPreferences prefs;

    /** Database name */
    public final String databaseName;

    /** Keystore key alias */
    public final String keyAlias;

    /** SQLite database hook */
    public final SQLiteDatabaseHook hook;

    /**
     * Wires the helper back to this manager so the helper's onCreate can record state in prefs
     * under keyAlias.
     */
    public DatabaseManager(DatabaseManagerBuilder builder) {
        helper = builder.helper;
        helperConfig = builder.helperConfig;
        keyStore = builder.keyStore;
        prefs = builder.prefs;
        databaseName = builder.databaseName;
        keyAlias = builder.keyAlias;
        hook = builder.hook;
        helper.owner = this;
    }

    /**
     * Open the database for reading and writing. Caller is responsible for closing.
     *
     * @return Encrypted, writable sqlite database
     */
    public SQLiteDatabase openDatabase() {
        // Every open derives the password again, so a change to the keystore key shows up on the
        // next open.
        try {
            return helper.getWritableDatabase(derivePassword());
        } catch (SQLException e) {
            LOG.log(3, "Encountered an exception when getting database. Attempting db migration");
            // The retry builds a fresh helper from helperConfig with the hook attached; the stored
            // helper field is left unchanged.
            helperConfig.hook = hook;
            Pattern pattern = Patterns2.PATTERN;
            Objects.requireNonNull(helperConfig.context);
            Objects.requireNonNull(helperConfig.callback);
            Objects.requireNonNull(helperConfig.name);
            DatabaseHelper helper = new DatabaseHelper(helperConfig);
            // A second SQLException here is not caught and goes to the caller.
            return helper.getWritableDatabase(derivePassword());
        }
    }

    /**
     * Derive a password from keystore generated key and database name.
     */
    public final String derivePassword() {
        // The password is the Base64 HMAC-SHA256 of the database name, keyed by the keystore key
        // under keyAlias.
        try {
            SecretKey key = keyStore.keyProvider.getKey(keyAlias);
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(key);
            // Base64.DEFAULT wraps long output and ends it with a newline; the
            // exact string is the password, so changing flags breaks opening existing databases.
            return Base64.encodeToString(mac.doFinal(databaseName.getBytes()), Base64.DEFAULT);
        } catch (Exception e) {
            LOG.logFormatted(
                    5,
                    "Encountered an exception when obtaining database password from keystore\n{}",
                    new Object[]{e});
            // If the key cannot be obtained, the plain database name is used as the password
            // instead.
            return databaseName;
        }
    }

    public static class DatabaseManagerBuilder {

        /** App context */
        public Context context;

        /** Database name */
        public String databaseName;

        /** Default database name */
        public String defaultName;

        /** Keystore key alias */
        public String keyAlias;

        /** Optional prefix used for building a database name */
        public String prefix;

        /** Optional sqlcipher hook */
        public SQLiteDatabaseHook hook;

        /** Database helper */
        public DatabaseHelper helper;

        /** Database helper builder instance */
        public DatabaseHelper.HelperBuilder helperConfig;

        /** Database callbacks */
        public DatabaseCallback callback;

        public EncryptionManager keyStore;
        public SharedPreferences prefs;

        /**
         * Fills in every unset field, then builds; context and callback are required.
         */
        public DatabaseManager build() {
            Pattern pattern = Patterns2.PATTERN;
            Objects.requireNonNull(context);
            Objects.requireNonNull(callback);
            if (hook == null) {
                hook = new hooks.Preconditions();
            }
            if (defaultName == null) {
                AppNamespace.Builder namespaceBuilder = new AppNamespace.Builder();
                namespaceBuilder.context = context;
                defaultName = namespaceBuilder.build().namespace;
            }
            // A set prefix is joined straight onto the default name, e.g. prefix "user1_" and
            // default "ns" give "user1_ns".
            if (prefix == null) {
                databaseName = defaultName;
            } else {
                databaseName = prefix + defaultName;
            }
            // The alias is the SHA-1 hex of seed plus name, so a different seed or prefix selects
            // a different key.
            keyAlias = HashUtils.sha1Hex(callback.getSeed() + databaseName);
            if (helperConfig == null) {
                DatabaseHelper.HelperBuilder config = new DatabaseHelper.HelperBuilder();
                config.context = context;
                config.callback = callback;
                helperConfig = config;
            }
            if (helper == null) {
                // The on-disk file is named by keyAlias, not by databaseName.
                helperConfig.name = keyAlias;
                Objects.requireNonNull(helperConfig.context);
                Objects.requireNonNull(helperConfig.callback);
                Objects.requireNonNull(helperConfig.name);
                helper = new DatabaseHelper(helperConfig);
            }
            if (keyStore == null) {
                keyStore = new EncryptionManager(context);
            }
            if (prefs == null) {
                prefs = context.getSharedPreferences("com.salesforce.android.database", Context.MODE_PRIVATE);
            }
            return new DatabaseManager(this);
        }
    }

}
