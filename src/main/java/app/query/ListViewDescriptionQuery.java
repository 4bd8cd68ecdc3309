/*
 * Reads, fetches and stores list view descriptions through the OfflineOperation hooks.
 * prepareBatch loads the stored filter description from the case database. execute requests
 * listviews/<id>/describe from the UI API and maps the reply. prepareBatchWith writes a
 * ListViewDescriptionInput back in a WriteBatch. getOfflineMessage returns a fixed message string.
 */
package app.query;

import settings.NetworkUtils;

import java.util.Objects;

import batch.ReadBatch;
import batch.WriteBatch;
import app.ui.options.Options;
import app.net.RequestWrapper;
import models.ListViewDescriptionInput;
import network.ApiRequest;
import nv.d0_2;
import nv.x_2;
import options.ListViewOptions;
import app.async.Deferred;
import app.async.Promise;
import remote.QueryContext;
import responses.ListViewDescribeResponse;
import rest.RestClient;
import storage.CaseContext;
import storage.CaseDb;
import app.norbedex.ListViewFilterReader;
import app.norbedex.ListViewFilterWriter;

/** Reads and writes List View Descriptions. */
public class ListViewDescriptionQuery extends OfflineOperation {

    /** Constructs the reader and writer for the operation.
     * @param options Options describing the settings for the operation.
     *                Must be an instance of {@link ListViewOptions}.
     * @param db The database with which to interact.
     *           Must be an instance of {@link CaseDb}.
     * @param source The source from which to read data if online. */
    public ListViewDescriptionQuery(ListViewOptions options, CaseContext db, QueryContext source) {
        super(options, db, source, 0);
    }

    @Override
    public Promise prepareBatch(CaseContext context, Options options) {
        ListViewOptions oldOptions = (ListViewOptions) options;
        CaseDb caseDb = (CaseDb) context;
        // A null or missing database fails here with NullPointerException, before any batch is
        // built.
        Objects.requireNonNull(caseDb);
        ReadBatch.Builder builder = new ReadBatch.Builder<>();
        ListViewFilterReader reader = new ListViewFilterReader(oldOptions);
        builder.operations.add(reader);
        // The batch promise is returned as is, so the stored description reaches the caller only
        // through it.
        return builder.execute(caseDb.database);
    }

    @Override
    public Promise prepareBatchWith(CaseContext context, Options options, Object result) {
        ListViewOptions oldOptions = (ListViewOptions) options;
        // The result must be a ListViewDescriptionInput; any other type throws ClassCastException.
        ListViewDescriptionInput newValues = (ListViewDescriptionInput) result;
        CaseDb caseDb = (CaseDb) context;
        Objects.requireNonNull(caseDb);
        WriteBatch.Builder builder = new WriteBatch.Builder();
        ListViewFilterWriter writer = new ListViewFilterWriter(oldOptions, newValues);
        builder.operations.add(writer);
        // Only this one writer is queued, so the batch holds a single write.
        return builder.execute(caseDb.database);
    }

    @Override
    public String getOfflineMessage() {
        // This is a fixed string, the same for every list view id.
        return "Cannot Get List View Description, Offline";
    }

    @Override
    public Promise execute(QueryContext source, Options options) {
        ListViewOptions oldOptions = (ListViewOptions) options;
        RestClient service = source.service;
        Objects.requireNonNull(service);
        // The options' recordId becomes the list view id path segment.
        String listViewId = oldOptions.recordId;
        // Path: listviews/<id>/describe
        x_2.a_2 base = service.uiApiUrl().h();
        base.b("listviews");
        x_2.a_2 url = base.e().h();
        url.b(listViewId);
        url.b("describe");
        d0_2 request = com.facebook.internal.a_2.d(service, url.e());
        ApiRequest apiRequest = ApiRequest.create(service.session, new RequestWrapper(request),
                ListViewDescribeResponse.class, service.parser);
        // The promise from enqueue is cast to Deferred below, so an executor returning another
        // Promise type would throw ClassCastException.
        Promise response = service.executor.enqueue(apiRequest);
        NetworkUtils mapper = new NetworkUtils(service);
        Deferred deferred = (Deferred) response;
        // Deferred.Mapped runs the NetworkUtils mapper on the raw ListViewDescribeResponse, so
        // callers get the mapped value.
        return new Deferred.Mapped<>(deferred, mapper);
    }

}
