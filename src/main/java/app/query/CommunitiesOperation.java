/*
 * Loads the list of communities from the server or from the local database cache, and stores a
 * fetched list in that cache. execute requests api.communitiesUrl() as it is, runs the call on the
 * API executor and wraps the result with CommunitiesResponseMapper; prepareBatch reads through
 * CommunityQuery and prepareBatchWith writes through CommunityWriter.
 */
package app.query;

import java.util.List;

import app.async.Deferred;
import app.async.Promise;
import calls.ApiCall;
import norbedex.Cache;
import app.norbedex.CommunityQuery;
import app.norbedex.CommunityWriter;
import norbedex.DatabaseCache;
import app.database.DatabaseQuery;
import database.Transaction;
import app.net.RequestWrapper;
import nv.d0_2;
import online.OnlineSource;
import app.ui.options.Options;
import params.CommunitiesRequest;
import remote.ApiClient;
import remote.CommunitiesResponseMapper;
import requests.RequestContext;
import responses.CommunitiesResponse;
import app.network3.HttpService;

public class CommunitiesOperation extends OfflineOperation
{		
	public CommunitiesOperation(CommunitiesRequest request, Cache cacheQuery, OnlineSource target) {
		super(request, cacheQuery, target, /*selector*/0);
	}
	
	@Override
	public Promise buildRequest(final RequestContext context, final Options options) {
		// Build hooks return null; the server read happens in execute.
		return null;
	}
	
	@Override
	public Promise buildRequestWith(final RequestContext context, final Options supplement, final Object value) {
		return null;
	}
	
	@Override
	public Promise buildRefresh(final HttpService norbeDexQueryRequest, final Options options) {
		return null;
	}

	@Override
	public Promise execute(final OnlineSource source, final Options options) {
		final CommunitiesRequest list = (CommunitiesRequest)options;
		final ApiClient api = source.api;
		// Unlike the case reads, no piece is added to communitiesUrl(); the base address itself is
		// requested.
		final d0_2 request = com.facebook.internal.a_2.d(api, api.communitiesUrl());
		final ApiCall call = ApiCall.create(api.httpClient, new RequestWrapper(request), CommunitiesResponse.class, api.json);
		final Promise listResult = api.executor.execute(call);
		final CommunitiesResponseMapper mapper = new CommunitiesResponseMapper(api);
		// The executor's promise must be a Deferred for this cast.
		final Deferred deferred = (Deferred)listResult;
		return new Deferred.Mapped<>(deferred, mapper);
	}

	
	@Override
	public Promise prepareBatch(final Cache cache, final Options options) {
		final CommunitiesRequest list = (CommunitiesRequest)options;
		final DatabaseCache cacheQuery = (DatabaseCache)cache;
		final DatabaseQuery.QueryBuilder query = new DatabaseQuery.QueryBuilder<>();
		// CommunityQuery is made without arguments, so every cached read of communities runs the
		// same query.
		final CommunityQuery communityQuery = new CommunityQuery();
		query.operations.add(communityQuery);
		return query.build(cacheQuery.database);
	}


	@Override
	public Promise prepareBatchWith(final Cache cache, final Options options,
			final Object value) {

		final CommunitiesRequest communityList = (CommunitiesRequest)options;
		// value must be a List; the whole list goes to one CommunityWriter in a single
		// transaction.
		final List communityDetailList = (List)value;
		final DatabaseCache cacheQuery = (DatabaseCache)cache;
		final Transaction.Builder transaction = new Transaction.Builder();
		final CommunityWriter writer = new CommunityWriter(communityDetailList);
		transaction.operations.add(writer);
		return transaction.build(cacheQuery.database);
	}
	
	@Override
	public String getOfflineMessage() {
		return "Cannot Get Communities List, Offline";
	}
}
