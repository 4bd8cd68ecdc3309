package app.query;

import java.util.Objects;

import batch.ReadBatch;
import batch.WriteBatch;
import app.ui.options.Options;
import app.net.RequestWrapper;
import models.DefaultValuesBody;
import network.ApiRequest;
import nv.d0_2;
import nv.x_2;
import options.DefaultValuesOptions;
import parsing.ArticleMapper;
import app.async.Deferred;
import app.async.Promise;
import remote.QueryContext;
import responses.DefaultValuesResponse;
import rest.RestClient;
import storage.CaseContext;
import storage.CaseDb;
import storage.DefaultValuesOperations;

/** A Query used to retrieve and locally-store Default Values. */
public class DefaultValuesQuery extends OfflineOperation {

    /**
     * Constructs the reader and writer for the operation.
     *
     * @param options Options describing the settings for the operation.
     *                Must be an instance of {@link DefaultValuesOptions}.
     * @param db      The database with which to interact.
     *                Must be an instance of {@link CaseDb}.
     * @param source  The source from which to read data if online.
     */
    public DefaultValuesQuery(DefaultValuesOptions options, CaseContext db, QueryContext source) {
        // The trailing 0 is passed unchanged to OfflineOperation; its meaning is set there.
        super(options, db, source, 0);
    }

    @Override
    public Promise prepareBatch(CaseContext db, Options options) {
        // Options arrive untyped; a non-DefaultValuesOptions instance fails here with
        // ClassCastException before any database work.
        DefaultValuesOptions oldOptions = (DefaultValuesOptions) options;
        CaseDb caseDb = (CaseDb) db;
        // Fails fast if the context was not a CaseDb, so the read batch is never built against a
        // missing database.
        Objects.requireNonNull(caseDb);
        ReadBatch.Builder builder = new ReadBatch.Builder<>();
        DefaultValuesOperations.Load load = new DefaultValuesOperations.Load(oldOptions);
        builder.operations.add(load);
        return builder.execute(caseDb.database);
    }

    @Override
    public String getOfflineMessage() {
        return "Cannot Get Default Values, Offline";
    }

    @Override
    public Promise execute(QueryContext source, Options options) {
        DefaultValuesOptions oldOptions = (DefaultValuesOptions) options;
        RestClient service = source.service;
        Objects.requireNonNull(service);
        // The recordId of the options is used as the quick action name in the request path.
        String actionName = oldOptions.recordId;
        // Path: quickActions/<action>/defaultValues
        x_2.a_2 url = service.apiUrl().h();
        url.b("quickActions");
        url.b(actionName);
        url.b("defaultValues");
        // Only the built URL and the service go into the request; no body is attached.
        d0_2 request = com.facebook.internal.a_2.d(service, url.e().h().e());
        ApiRequest apiRequest = ApiRequest.create(service.session, new RequestWrapper(request),
                DefaultValuesResponse.class, service.parser);
        Promise response = service.executor.enqueue(apiRequest);
        ArticleMapper mapper = new ArticleMapper(service);
        Deferred deferred = (Deferred) response;
        // The raw response is wrapped so callers receive the mapped value, not the
        // DefaultValuesResponse.
        return new Deferred.Mapped<>(deferred, mapper);
    }

    @Override
    public Promise prepareBatchWith(CaseContext db, Options options, Object result) {
        DefaultValuesOptions oldOptions = (DefaultValuesOptions) options;
        // The result is expected to be the value produced by the mapper in execute; any other type
        // fails the cast.
        DefaultValuesBody newValues = (DefaultValuesBody) result;
        CaseDb caseDb = (CaseDb) db;
        Objects.requireNonNull(caseDb);
        WriteBatch.Builder builder = new WriteBatch.Builder();
        // The write is built from both the original options and the fetched values, so the stored
        // entry stays keyed by those options.
        DefaultValuesOperations.Apply apply = new DefaultValuesOperations.Apply(oldOptions, newValues);
        builder.operations.add(apply);
        return builder.execute(caseDb.database);
    }

}
