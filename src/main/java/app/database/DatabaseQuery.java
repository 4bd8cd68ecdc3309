/*
 * Runs a list of operations against one opened database as a job and reports the outcome through a
 * Resolver. The builder collects operations, then build() takes the factory's manager and submits
 * a new query to the factory's executor, returning its Promise.
 */
package app.database;

import java.util.LinkedList;
import java.util.List;

import app.async.Promise;
import app.async.Resolver;
import jobs.Job;
import net.sqlcipher.database.SQLiteDatabase;

public class DatabaseQuery<T> implements Job<T> {

    /** List of database callbacks to run */
    public final List<QueryOperation<T>> operations;

    /** Database manager instance */
    public final DatabaseManager database;

    public DatabaseQuery(QueryBuilder<T> builder) {
        database = builder.database;
        // Copying the list means operations added to the builder after build() do not affect this
        // query.
        operations = new LinkedList<>(builder.operations);
    }

    @Override
    public void execute(Resolver<T> resolver) {
        T result = null;
        SQLiteDatabase db = database.openDatabase();
        try {
            for (QueryOperation<T> operation : operations) {
                // Each result overwrites the previous one, so only the last operation's value is
                // delivered.
                result = operation.run(db);
            }
            // A null final result resolves the job without setting a value.
            if (result != null) {
                resolver.setResult(result);
            }
            resolver.resolve();
        } catch (Throwable e) {
            // The first throwing operation skips the rest and rejects; the database is still
            // closed in finally.
            resolver.reject(e);
        } finally {
            db.close();
        }
    }

    public static class QueryBuilder<T> {

        /** List of database callbacks to run */
        public final List<QueryOperation<T>> operations = new LinkedList<>();

        /** Database manager instance */
        public DatabaseManager database;

        public Promise<T> build(DatabaseFactory factory) {
            database = factory.database;
            return factory.executor.submit(new DatabaseQuery<T>(this));
        }

    }

    public interface QueryOperation<T> {

        T run(SQLiteDatabase database) throws Throwable;

    }

}
