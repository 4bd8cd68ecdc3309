/*
 * Builds one DatabaseManager and keeps it with the executor that runs database jobs. The nested
 * builder checks that context and callback are set, supplies a single-thread executor and a
 * manager builder when none were given, then hands itself to the factory constructor. The
 * constructor loads the SQLCipher native libraries before the manager, and with it the helper, is
 * built.
 */
package app.database;

import android.content.Context;

import convert.ResultConverter;
import jobs.ThreadFactories;

import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import validation.Patterns2;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * Factory class for building and holding a DatabaseManager instance.
 */
public class DatabaseFactory {

    /** Database instance */
    public DatabaseManager database;

    /** Database task executor */
    public final ResultConverter executor;

    /**
     * Reads the builder's fields directly, so it relies on build() having filled executor and
     * builder; a bare builder leaves dbBuilder null and fails here.
     */
    public DatabaseFactory(DatabaseFactoryBuilder builder) {
        executor = builder.executor;
        DatabaseManager.DatabaseManagerBuilder dbBuilder = builder.builder;
        SQLiteDatabase.loadLibs(builder.context);
        if (builder.databaseName == null) {
            database = dbBuilder.build();
        } else {
            // The name becomes the manager's prefix, so the final database name is this name
            // followed by the default name, for example "chat" plus the app namespace.
            dbBuilder.prefix = builder.databaseName;
            database = dbBuilder.build();
        }
    }

    public static class DatabaseFactoryBuilder {

        /** App context */
        public Context context;

        /** Database task executor */
        public ResultConverter executor;

        /** Database name - optional */
        public String databaseName;

        /** Database callbacks */
        public DatabaseCallback callback;

        /** Database manager builder */
        public DatabaseManager.DatabaseManagerBuilder builder;

        /**
         * Missing context or callback throws NullPointerException before anything is created.
         */
        public DatabaseFactory build() {
            Pattern pattern = Patterns2.PATTERN;
            Objects.requireNonNull(context);
            Objects.requireNonNull(callback);
            if (executor == null) {
                executor = new ResultConverter(Executors.newSingleThreadExecutor(ThreadFactories.create()));
            }
            // A supplied manager builder is used as is, so its own context and callback must
            // already be set.
            if (builder == null) {
                DatabaseManager.DatabaseManagerBuilder managerBuilder = new DatabaseManager.DatabaseManagerBuilder();
                managerBuilder.context = context;
                managerBuilder.callback = callback;
                builder = managerBuilder;
            }
            return new DatabaseFactory(this);
        }

    }

}
