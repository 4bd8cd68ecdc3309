/*
 * Reads the feed of one record inside a community, from the server or from the local database
 * cache, and writes a fetched CaseFeed into that cache. execute builds the feed URL from the
 * request's communityId and recordId, adds the filterGroup setting, runs the call on the API
 * executor and wraps the result with CaseFeedMapper; prepareBatch and prepareBatchWith do the
 * cached read and write. Each method casts its options to CaseFeedRequest.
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
import domain.CaseFeed;
import feed.CaseFeedMapper;
import app.net.RequestWrapper;
import nv.d0_2;
import nv.x_2;
import online.OnlineSource;
import app.ui.options.Options;
import params.CaseFeedRequest;
import remote.ApiClient;
import requests.RequestContext;
import responses.CaseFeedResponse;
import app.network3.HttpService;

public class CaseFeedOperation extends OfflineOperation
{		
	public CaseFeedOperation(CaseFeedRequest request, Cache cacheQuery, OnlineSource target) {
		super(request, cacheQuery, target, 0);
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
		final CaseFeedRequest feedGet = (CaseFeedRequest)options;
		final ApiClient api = source.api;
		final String communityId = feedGet.communityId;
		final String recordId = feedGet.recordId;
		
		// The URL pieces follow communitiesUrl() in this order: community id, chatter, feeds,
		// record, record id, feed-elements.
		final x_2.a_2 urlBuilder = api.communitiesUrl().h();
		urlBuilder.b(communityId);
		urlBuilder.b("chatter");
		urlBuilder.b("feeds");
		urlBuilder.b("record");
		urlBuilder.b(recordId);
		urlBuilder.b("feed-elements");
		// The filterGroup and Small pair is given to a new builder taken from the finished path,
		// after all six pieces.
		final x_2.a_2 builder = urlBuilder.e().h();
		builder.d("filterGroup", "Small");
		final d0_2 auth = com.facebook.internal.a_2.d(api, builder.e());
		final ApiCall call = ApiCall.create(api.httpClient, new RequestWrapper(auth), CaseFeedResponse.class, api.json);
		final Promise caseFeedResult = api.executor.execute(call);
		final CaseFeedMapper mapper = new CaseFeedMapper(api);
		final Deferred deferred = (Deferred)caseFeedResult;
		return new Deferred.Mapped<>(deferred, mapper);
	}
	
	@Override
	public Promise prepareBatch(final Cache cache, final Options options) {
		final CaseFeedRequest feedGet = (CaseFeedRequest)options;
		final DatabaseCache cacheQuery = (DatabaseCache)cache;
		final DatabaseQuery.QueryBuilder query = new DatabaseQuery.QueryBuilder<>();
		// Cached feeds are looked up by the whole CaseFeedRequest, not just the record id.
		final CaseMapper.CaseFeedQuery feedQuery = new CaseMapper.CaseFeedQuery(feedGet);
		query.operations.add(feedQuery);
		return query.build(cacheQuery.database);
	}

	@Override
	public Promise prepareBatchWith(final Cache cache, final Options options,
			final Object value) {
		final CaseFeedRequest detail = (CaseFeedRequest)options;
		// value must be a CaseFeed; it is written with its request through a single
		// CaseFeedWriter.
		final CaseFeed caseFeed = (CaseFeed)value;
		final DatabaseCache cacheQuery = (DatabaseCache)cache;
		final Transaction.Builder transaction = new Transaction.Builder();
		final CaseMapper.CaseFeedWriter writer = new CaseMapper.CaseFeedWriter(detail, caseFeed);
		transaction.operations.add(writer);
		return transaction.build(cacheQuery.database);
	}
	
	@Override
	public String getOfflineMessage() {
		return "Cannot Get Case Feed, Offline";
	}
}
