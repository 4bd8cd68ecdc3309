/*
 * Reads a case layout description from the server or the local database cache, and writes a
 * fetched layout into that cache. execute combines the REST base URL with the request's
 * layoutPath, sends it with a force_caching pair, runs it on the API executor and wraps the result
 * with CaseLayoutMapper. Cached reads and writes go through LayoutMapper's query and writer, keyed
 * by the CaseLayoutRequest.
 */
package app.query;

import app.async.Deferred;
import app.async.Promise;
import calls.ApiCall;
import norbedex.Cache;
import norbedex.DatabaseCache;
import norbedex.LayoutMapper;
import app.database.DatabaseQuery;
import database.Transaction;
import domain.CaseLayout;
import layout.CaseLayoutMapper;
import app.net.RequestWrapper;
import nv.d0_2;
import nv.x_2;
import online.OnlineSource;
import app.ui.options.Options;
import params.CaseLayoutRequest;
import remote.ApiClient;
import requests.RequestContext;
import responses.CaseLayoutResponse;
import app.network3.HttpService;

public class CaseLayoutOperation extends OfflineOperation
{
	public CaseLayoutOperation(CaseLayoutRequest request, Cache cacheQuery, OnlineSource target) {
		super(request, cacheQuery, target, 0);	
	}
		
	@Override
	public Promise buildRequest(final RequestContext context,
								final Options options) {
		// Build hooks return null; the server read happens in execute.
		return null;
	}

	@Override
	public Promise buildRequestWith(final RequestContext context, final Options supplement,final Object value) {
		return null;
	}
	
	@Override
	public Promise buildRefresh(final HttpService norbeDexQueryRequest, final Options options) {
		return null;
	}
	
	@Override
	public Promise execute(final OnlineSource source, final Options options) {
		final CaseLayoutRequest layout = (CaseLayoutRequest)options;
		final ApiClient api = source.api;
		final x_2.a_2 builder = api.restUrl().h();
		builder.c(layout.layoutPath);
		final x_2 url = builder.e();

		// Unlike the detail and feed reads, the request comes from api.newRequest(), so the
		// force_caching pair with value true can be set on it before it is built.
		final d0_2.a_2 requestBuilder = api.newRequest();
		requestBuilder.k(url);
		requestBuilder.a("force_caching", "true");
		final d0_2 auth = requestBuilder.b();
		final ApiCall call = ApiCall.create(api.httpClient, new RequestWrapper(auth), CaseLayoutResponse.class, api.json);
		final Promise completable = api.executor.execute(call);
		final CaseLayoutMapper mapper = new CaseLayoutMapper(api);
		// The executor's promise must be a Deferred for this cast; the mapped wrapper uses
		// CaseLayoutMapper.
		final Deferred deferred = (Deferred)completable;
		return new Deferred.Mapped<>(deferred, mapper);
	}
	
	@Override
	public Promise prepareBatch(final Cache cache, final Options options) {
		final CaseLayoutRequest layout = (CaseLayoutRequest)options;
		final DatabaseCache cacheQuery = (DatabaseCache)cache;
		final DatabaseQuery.QueryBuilder query = new DatabaseQuery.QueryBuilder<>();
		final LayoutMapper.LayoutQuery layoutQuery = new LayoutMapper.LayoutQuery(layout);
		query.operations.add(layoutQuery);
		return query.build(cacheQuery.database);
	}

	@Override
	public Promise prepareBatchWith(final Cache cache, final Options options,
			final Object value) {
		final CaseLayoutRequest layout = (CaseLayoutRequest)options;
		// value must be a CaseLayout or the cast throws; the layout and its request go into one
		// LayoutWriter transaction.
		final CaseLayout caseLayout = (CaseLayout)value;
		final DatabaseCache cacheQuery = (DatabaseCache)cache;
		final Transaction.Builder transaction = new Transaction.Builder();
		final LayoutMapper.LayoutWriter writer = new LayoutMapper.LayoutWriter(layout, caseLayout);
		transaction.operations.add(writer);
		return transaction.build(cacheQuery.database);
	}
	
	@Override
	public String getOfflineMessage() {
		return "Cannot Get Case Layout Data, Offline";
	}
}
