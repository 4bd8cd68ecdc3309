/*
 * Reads one case's detail from the server or from the local database cache, and writes a detail
 * into that cache. execute makes the case URL from the request's caseId, runs the call on the API
 * executor and wraps the result with CaseDetailMapper; prepareBatch queries the cached case and
 * prepareBatchWith stores one. Each method casts its options to CaseDetailRequest.
 */
package app.query;

import app.async.Deferred;
import app.async.Promise;
import calls.ApiCall;
import norbedex.Cache;
import app.norbedex.CaseMapper;
import norbedex.DatabaseCache;
import app.database.DatabaseQuery;
import database.Transaction;
import detail.CaseDetailMapper;
import domain.CaseDetail;
import app.net.RequestWrapper;
import nv.d0_2;
import nv.x_2;
import online.OnlineSource;
import app.ui.options.Options;
import params.CaseDetailRequest;
import remote.ApiClient;
import requests.RequestContext;
import responses.CaseDetailResponse;
import app.network3.HttpService;

public class CaseDetailOperation extends OfflineOperation
{		
	public CaseDetailOperation(CaseDetailRequest request, Cache cacheQuery, OnlineSource target) {
		super(request, cacheQuery, target, 0);
	}
	
	@Override
	public Promise buildRequest(final RequestContext context, final Options options) {
		// The three build hooks return null; the server read happens in execute.
		return null;
	}
	
	@Override
	public Promise buildRequestWith(final RequestContext context, final Options supplement, final Object value) {
		return null;
	}
	
	@Override
	public Promise buildRefresh(final HttpService norbeDexQueryRequest,
			final Options options) {
		return null;
	}
	
	@Override
	public Promise execute(final OnlineSource source, final Options options) {
		final CaseDetailRequest caseGet = (CaseDetailRequest)options;
		final ApiClient api = source.api;
		
		// The URL starts from api.caseUrl() and takes the request's caseId as its only added
		// piece.
		final x_2.a_2 urlBuilder = api.caseUrl().h();
		urlBuilder.b(caseGet.caseId);
		final d0_2 auth = com.facebook.internal.a_2.d(api, urlBuilder.e());
		final ApiCall call = ApiCall.create(api.httpClient, new RequestWrapper(auth), CaseDetailResponse.class, api.json);
		final Promise caseResponse = api.executor.execute(call);
		final CaseDetailMapper mapper = new CaseDetailMapper(api);
		// The cast requires the executor's promise to be a Deferred, which is then wrapped with
		// CaseDetailMapper.
		final Deferred deferred = (Deferred)caseResponse;
		return new Deferred.Mapped<>(deferred, mapper);
	}
	
	@Override
	public Promise prepareBatch(final Cache cache, final Options options) {
		final CaseDetailRequest detail = (CaseDetailRequest)options;
		final DatabaseCache cacheQuery = (DatabaseCache)cache;
		final DatabaseQuery.QueryBuilder query = new DatabaseQuery.QueryBuilder<>();
		// The cached read is keyed by the whole CaseDetailRequest handed to CaseMapper.CaseQuery.
		final CaseMapper.CaseQuery caseQuery = new CaseMapper.CaseQuery(detail);
		query.operations.add(caseQuery);
		return query.build(cacheQuery.database);
	}

	@Override
	public Promise prepareBatchWith(final Cache cache, final Options options,
			final Object value) {
		final CaseDetailRequest detail = (CaseDetailRequest)options;
		// value must be a CaseDetail or the cast throws; it is stored with its request through a
		// single CaseWriter.
		final CaseDetail caseDetail = (CaseDetail)value;
		final DatabaseCache cacheQuery = (DatabaseCache)cache;
		final Transaction.Builder transaction = new Transaction.Builder();
		final CaseMapper.CaseWriter writer = new CaseMapper.CaseWriter(detail, caseDetail);
		transaction.operations.add(writer);
		return transaction.build(cacheQuery.database);
	}
	
	@Override
	public String getOfflineMessage() {
		return "Cannot Get Case Detail, Offline";
	}
}
