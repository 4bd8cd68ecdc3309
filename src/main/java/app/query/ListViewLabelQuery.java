package app.query;

import java.util.List;
import java.util.Objects;

import batch.ReadBatch;
import batch.WriteBatch;
import app.ui.options.Options;
import models.ListViewRecord;
import options.CaseListOptions;
import app.async.Deferred;
import app.async.Promise;
import remote.QueryContext;
import storage.CaseContext;
import storage.CaseDb;
import app.norbedex.CaseListLabelReader;
import app.norbedex.CaseListLabelWriter;

/** A Query that handles reading and writing list-view labels. */
public class ListViewLabelQuery extends OfflineOperation {

    /** Constructs the reader and writer for the operation.
     * @param options Options describing the settings for the operation.
     *                Must be an instance of {@link CaseListOptions}.
     * @param db The database with which to interact.
     *           Must be an instance of {@link CaseDb}.
     * @param source The source from which to read data if online. */
    public ListViewLabelQuery(CaseListOptions options, CaseContext db, QueryContext source) {
        // The trailing 0 is passed unchanged to OfflineOperation; its meaning is set there.
        super(options, db, source, 0);
    }

    @Override
    public Promise prepareBatch(CaseContext context, Options options) {
        CaseListOptions oldOptions = (CaseListOptions) options;
        CaseDb caseDb = (CaseDb) context;
        // Fails fast when the context is not a CaseDb, before the read batch is built.
        Objects.requireNonNull(caseDb);
        ReadBatch.Builder builder = new ReadBatch.Builder<>();
        CaseListLabelReader reader = new CaseListLabelReader(oldOptions);
        builder.operations.add(reader);
        return builder.execute(caseDb.database);
    }

    @Override
    public String getOfflineMessage() {
        return "Cannot Get List View Label, Offline";
    }

    @Override
    public Promise execute(QueryContext source, Options options) {
        CaseListOptions oldOptions = (CaseListOptions) options;
        // The label is taken from the full list of list views, not from a request of its own.
        Promise<List<ListViewRecord>> listViews = source.listViews();
        ListViewLabelMapper mapper = new ListViewLabelMapper(this, oldOptions);
        // The cast needs the source promise to be a Deferred.Mapped; any other Promise type throws
        // here.
        Deferred.Mapped mapped = (Deferred.Mapped) listViews;
        return new Deferred.Mapped<>(mapped, mapper);
    }

    @Override
    public Promise prepareBatchWith(CaseContext context, Options options, Object result) {
        CaseListOptions oldOptions = (CaseListOptions) options;
        // The result is the string from ListViewLabelMapper, which may be empty when no label
        // matched.
        String newValues = (String) result;
        CaseDb caseDb = (CaseDb) context;
        Objects.requireNonNull(caseDb);
        WriteBatch.Builder builder = new WriteBatch.Builder();
        // An empty label from the mapper is still written, since no check is made here.
        CaseListLabelWriter writer = new CaseListLabelWriter(oldOptions, newValues);
        builder.operations.add(writer);
        return builder.execute(caseDb.database);
    }

}
