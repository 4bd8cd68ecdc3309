/*
 * Records when a case was read. When BaseQuery.run finds the settings selected, it calls
 * createRequest. That method puts one CaseReadWriter, holding the case id and read date, into a
 * WriteBatch and runs it on the case database. The batch promise's values and errors are then
 * forwarded into the query's result.
 */
package app.query;

import java.util.Date;
import java.util.Objects;

import batch.WriteBatch;
import options.CaseReadOptions;
import app.async.Promise;
import remote.QueryContext;
import common.model.ToggleState;
import storage.CaseContext;
import storage.CaseDb;
import storage.CaseOperations;

/**
 * A query that stores the date on which a case was read.
 */
public class DateParamQuery extends BaseQuery {

    /** Constructs a simple DateParamQuery. */
    public DateParamQuery(CaseReadOptions settings, CaseContext db, QueryContext source) {
        super(settings, db, source);
    }

    @Override
    public Promise createRequest(CaseContext db, ToggleState settings0) {
        // The cast works for settings passed in by run, because the constructor accepts only
        // CaseReadOptions.
        CaseReadOptions settings = (CaseReadOptions) settings0;
        String caseId = settings.caseId;
        Date readOn = settings.readOn;
        CaseDb caseDb = (CaseDb) db;
        Objects.requireNonNull(caseDb);
        WriteBatch.Builder builder = new WriteBatch.Builder();
        CaseOperations.CaseReadWriter writer = new CaseOperations.CaseReadWriter(caseId, readOn);
        builder.operations.add(writer);
        return builder.execute(caseDb.database);
    }

}
