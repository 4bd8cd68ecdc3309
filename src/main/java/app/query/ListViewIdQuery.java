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
import app.norbedex.CaseListIdReader;
import app.norbedex.CaseListIdWriter;

/** A Query that handles reading and writing list-view ids. */
public class ListViewIdQuery extends OfflineOperation {

    /**
     * Constructs the reader and writer for the operation.
     *
     * @param options Options describing the settings for the operation.
     *                Must be an instance of {@link CaseListOptions}.
     * @param db      The database with which to interact.
     *                Must be an instance of {@link CaseDb}.
     * @param source  The source from which to read data if online.
     */
    public ListViewIdQuery(CaseListOptions options, CaseContext db, QueryContext source) {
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
        CaseListIdReader reader = new CaseListIdReader(oldOptions);
        builder.operations.add(reader);
        return builder.execute(caseDb.database);
    }

    @Override
    public String getOfflineMessage() {
        return "Cannot Get List View Id, Offline";
    }

    @Override
    public Promise execute(QueryContext source, Options options) {
        CaseListOptions oldOptions = (CaseListOptions) options;
        // The id is not fetched directly; it is taken from the full list of list views.
        Promise<List<ListViewRecord>> listViews = source.listViews();
        ListViewIdMapper mapper = new ListViewIdMapper(this, oldOptions);
        // The cast needs the source promise to be a Deferred.Mapped; any other Promise type throws
        // here.
        Deferred.Mapped mapped = (Deferred.Mapped) listViews;
        return new Deferred.Mapped<>(mapped, mapper);
    }

    @Override
    public Promise prepareBatchWith(CaseContext context, Options options, Object result) {
        CaseListOptions oldOptions = (CaseListOptions) options;
        // The result is the string from ListViewIdMapper, which may be empty when no list view
        // matched.
        String newValues = (String) result;
        CaseDb caseDb = (CaseDb) context;
        Objects.requireNonNull(caseDb);
        WriteBatch.Builder builder = new WriteBatch.Builder();
        // An empty id from the mapper is still written, since no check is made here.
        CaseListIdWriter writer = new CaseListIdWriter(oldOptions, newValues);
        builder.operations.add(writer);
        return builder.execute(caseDb.database);
    }

}
