/*
 * Runs a list of operations inside one SQLite transaction as a job on the factory's executor. The
 * builder collects operations, then build() takes the factory's manager and submits a new task,
 * returning its Promise. The transaction commits only when every operation returns normally; any
 * throw rejects the promise and rolls back.
 */
package app.database;

import java.util.LinkedList;
import java.util.List;

import app.async.Promise;
import app.async.Resolver;
import jobs.Job;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * Class to perform steps in a transaction to the sqlite database.
 */
public class TransactionTask implements Job<Void> {

    /** Transaction operations */
    public final List<TransactionOperation> operations;

    /** Database manager instance */
    public final DatabaseManager database;

    public TransactionTask(TransactionBuilder builder) {
        operations = new LinkedList<>(builder.operations);
        database = builder.database;
    }

    @Override
    public void execute(Resolver<Void> resolver) {
        SQLiteDatabase db = database.openDatabase();
        try {
            db.beginTransaction();
            for (TransactionOperation operation : operations) {
                operation.run(db);
            }
            // Reached only if every operation returned, so endTransaction in finally commits;
            // otherwise it rolls back.
            db.setTransactionSuccessful();
            resolver.resolve();
        } catch (Throwable e) {
            resolver.reject(e);
        } finally {
            // endTransaction must come before close, so the transaction is ended on the same open
            // connection.
            db.endTransaction();
            db.close();
        }
    }

    public static class TransactionBuilder {

        /** Transaction operations */
        public final List<TransactionOperation> operations = new LinkedList<>();

        /** Database manager instance */
        public DatabaseManager database;

        public Promise<Void> build(DatabaseFactory factory) {
            database = factory.database;
            return factory.executor.submit(new TransactionTask(this));
        }

    }

    public interface TransactionOperation {

        /**
         * Unlike QueryOperation this declares no checked exceptions, but unchecked ones still
         * reach the catch and roll back.
         */
        void run(SQLiteDatabase database);

    }

}
