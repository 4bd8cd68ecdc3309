/*
 * Stores a case's hidden flag. When BaseQuery.run finds the settings selected, createRequest puts
 * one CaseHiddenWriter, holding the case id and hidden value, into a WriteBatch and runs it on the
 * case database. The batch promise's values and errors then pass into the query's result.
 */
package app.query;

import java.util.Objects;

import batch.WriteBatch;
import options.CaseHiddenOptions;
import app.async.Promise;
import remote.QueryContext;
import common.model.ToggleState;
import storage.CaseContext;
import storage.CaseDb;
import storage.CaseOperations;

/**
 * A query that stores the hidden flag of a case.
 */
public class StringParamQuery extends BaseQuery {

    /** Constructs a simple StringParamQuery. */
    public StringParamQuery(CaseHiddenOptions settings, CaseContext db, QueryContext source) {
        super(settings, db, source);
    }

    @Override
    public Promise createRequest(CaseContext db, ToggleState settings0) {
        CaseHiddenOptions settings = (CaseHiddenOptions) settings0;
        String caseId = settings.caseId;
        boolean hidden = settings.hidden;
        CaseDb caseDb = (CaseDb) db;
        // A null database fails here with NullPointerException, before any batch is built.
        Objects.requireNonNull(caseDb);
        WriteBatch.Builder builder = new WriteBatch.Builder();
        CaseOperations.CaseHiddenWriter writer = new CaseOperations.CaseHiddenWriter(caseId, hidden);
        builder.operations.add(writer);
        return builder.execute(caseDb.database);
    }

}
