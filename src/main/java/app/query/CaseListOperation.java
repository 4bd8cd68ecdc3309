/*
 * Loads the list of cases from the server or from the local database cache, then runs the same two
 * follow-up steps on either result. The server path sends a query string whose where-clause comes
 * from the request and maps the response with CaseListResponseMapper; CaseStaleMapper then marks
 * cases whose newest text post is newer than the cached last-read date, and CaseListMapper applies
 * cached hidden flags. Both steps read the cache held in the inherited key.
 */
package app.query;

import java.util.Date;
import java.util.List;

import app.async.Deferred;
import app.async.Promise;
import calls.ApiCall;
import app.network5.Named;
import norbedex.Cache;
import app.norbedex.CaseMapper;
import norbedex.DatabaseCache;
import app.database.DatabaseQuery;
import database.Transaction;
import domain.CaseItem;
import domain.FeedEntry;
import app.functional.ValueTransformer;
import model.CaseFeedEntry;
import app.net.RequestWrapper;
import nv.d0_2;
import nv.x_2;
import online.OnlineSource;
import app.ui.options.Options;
import params.CaseListRequest;
import remote.ApiClient;
import remote.CaseListResponseMapper;
import requests.RequestContext;
import responses.CaseListResponse;
import app.network3.HttpService;

public class CaseListOperation extends OfflineOperation
{		
	/**
	 * isStale compares its getName() with a post's author id; posts by that id never mark a case
	 * stale.
	 */
	public final Named filter;
		
	public CaseListOperation(CaseListRequest request, Cache cacheQuery, OnlineSource target, Named filter) {
		super(request, cacheQuery, target, /*selector*/0);
		this.filter = filter;
	}
	
	@Override
	public Promise buildRequest(final RequestContext context, final Options options) {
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
		final CaseListRequest caselist = (CaseListRequest)options;
		final ApiClient api = source.api;
		
		final x_2.a_2 urlBuilder = api.queryUrl().h();
		urlBuilder.b("query");
		final x_2.a_2 builder = urlBuilder.e().h();
		// The where-clause text is inserted as is through %s after from Case, so it must fit the
		// query syntax or be empty; the sub-select fetches at most one TextPost feed entry per
		// case, the newest by LastModifiedDate.
		builder.d("q", String.format(
				"Select Case.Id, Case.CaseNumber, Case.Subject, Case.LastModifiedDate, Case.CreatedDate, "+
				"(Select CaseFeed.Body, CaseFeed.CreatedById, CaseFeed.LastModifiedDate, CaseFeed.IsRichText "+
				"from Case.Feeds where Type='TextPost' Order By CaseFeed.LastModifiedDate DESC limit 1) "+
				"from Case %s", caselist.whereClause));
		
		final d0_2 request = com.facebook.internal.a_2.d(api, builder.e());
		final ApiCall call = ApiCall.create(api.httpClient, new RequestWrapper(request), CaseListResponse.class, api.json);
		final Promise response = api.executor.execute(call);
		final CaseListResponseMapper mapper = new CaseListResponseMapper(api);
		final Deferred deferred = (Deferred)response;
		final Deferred.Mapped listResult = new Deferred.Mapped<>(deferred, mapper);
		// The steps are chained in this order: response mapping, stale marking, then hidden flags.
		final CaseStaleMapper staleMapper = new CaseStaleMapper();
		final Deferred.Chained staleResult = new Deferred.Chained<>(listResult, staleMapper);
		final CaseListMapper listMapper = new CaseListMapper();
		return new Deferred.Chained<>(staleResult, listMapper);
	}
	
	@Override
	public Promise prepareBatch(final Cache cache, final Options options) {
		final CaseListRequest caseList = (CaseListRequest)options;
		final DatabaseCache cacheQuery = (DatabaseCache)cache;
		final DatabaseQuery.QueryBuilder query = new DatabaseQuery.QueryBuilder<>();
		// CaseListQuery takes no request data, so the cached read does not depend on the
		// where-clause.
		final CaseMapper.CaseListQuery listQuery = new CaseMapper.CaseListQuery();
		query.operations.add(listQuery);
		final Promise cached = query.build(cacheQuery.database);
		// Cached results pass through the same stale and hidden steps as server results.
		final CaseStaleMapper staleMapper = new CaseStaleMapper();
		final Deferred deferred = (Deferred)cached;
		final Deferred.Chained staleResult = new Deferred.Chained<>(deferred, staleMapper);
		final CaseListMapper listMapper = new CaseListMapper();
		return new Deferred.Chained<>(staleResult, listMapper);
	}
	
	@Override
	public Promise prepareBatchWith(final Cache cache, final Options options,
			final Object value) {
		final CaseListRequest caseList = (CaseListRequest)options;
		// value must be a List; it is handed whole to CaseCommentsWriter in one transaction.
		final List caseDetailList = (List)value;
		final DatabaseCache cacheQuery = (DatabaseCache)cache;
		final Transaction.Builder transaction = new Transaction.Builder();
		final CaseMapper.CaseCommentsWriter writer = new CaseMapper.CaseCommentsWriter(caseDetailList);
		transaction.operations.add(writer);
		return transaction.build(cacheQuery.database);
	}
	
	@Override
	public String getOfflineMessage() {
		return "Cannot Get Case List, Offline";
	}

	// Applies the cached hidden flags to the cases
	public class CaseListMapper implements ValueTransformer {
		
		@Override
		public Object apply(Object result) {
			final List cases = (List)result;
			// key is the cache given at construction; with none, the step yields Deferred.empty()
			// in place of the list.
			final Cache cache = (Cache)CaseListOperation.this.key;
			Deferred mapped;
			if (cache == null) {
				mapped = Deferred.empty();
			} else {
				final DatabaseCache cacheQuery = (DatabaseCache)cache;
				final DatabaseQuery.QueryBuilder query = new DatabaseQuery.QueryBuilder<>();
				final CaseMapper.HiddenFlagsQuery flagsQuery = new CaseMapper.HiddenFlagsQuery();
				query.operations.add(flagsQuery);
				final Promise flags = query.build(cacheQuery.database);
				// CaseListSyncHandler gets this mapper so it can reach the outer operation's cache
				// for writes, along with the list it updates.
				final CaseListSyncHandler handler = new CaseListSyncHandler(this, cases);
				final Deferred deferred = (Deferred)flags;
				mapped = new Deferred.Chained<>(deferred, handler);
			}
			return mapped;
		}
		
		/**
		 * Public so CaseListSyncHandler, a separate class, can reach the operation's key.
		 */
		public CaseListOperation outer() {
			return CaseListOperation.this;
		}
	}
	
	// Marks cases whose latest feed entry is newer than the cached date
	public class CaseStaleMapper implements ValueTransformer {
		
		// True if the latest feed entry was created after the date by someone other than the filter's name
		public static boolean isStale(CaseStaleMapper mapper, CaseItem item, Date date) {
			// Worked example: date 10:00, newest post created 10:05 by id A, filter name B gives
			// true; the same post by B, a post at 09:55, a missing author id or no latest feed
			// entry all give false.
			final FeedEntry el = item.getLatestFeed();
			if (el != null) {
				final CaseFeedEntry entry = (CaseFeedEntry)el;
				final Date created = entry.createdDate;
				if (created != null && created.after(date)) {
					final String author = entry.createdById;
					if (author != null && !author.isEmpty())
						return !mapper.outer().filter.getName().equals(author);
				}
			}
			return false;
		} 
		
		@Override
		public Object apply(Object result) {
			final List cases = (List)result;
			// Without a cache this step also yields Deferred.empty() instead of the list.
			final Cache cache = (Cache)CaseListOperation.this.key;
			Deferred mapped;
			if (cache == null) {
				mapped = Deferred.empty();
			} else {
				final DatabaseCache cacheQuery = (DatabaseCache)cache;
				final DatabaseQuery.QueryBuilder query = new DatabaseQuery.QueryBuilder<>();
				final CaseMapper.LastReadQuery lastReadQuery = new CaseMapper.LastReadQuery();
				query.operations.add(lastReadQuery);
				final Promise dates = query.build(cacheQuery.database);
				// The handler gets this mapper so isStale can read the operation's filter through
				// outer().
				final CaseDateSyncHandler handler = new CaseDateSyncHandler(this, cases);
				final Deferred deferred = (Deferred)dates;
				mapped = new Deferred.Chained<>(deferred, handler);
			}
			return mapped;
		}
		
		private CaseListOperation outer() {
			return CaseListOperation.this;
		}
	}
}
