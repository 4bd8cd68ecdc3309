package app.query;

import app.async.Deferred;
import app.async.Promise;
import norbedex.Cache;
import online.OnlineSource;
import ops.Operation;
import app.ui.options.Options;
import requests.RequestContext;
import app.network3.HttpService;
import app.network4.NetworkStatus;

// An operation that runs against the server and can read from or
// write its result to the local cache.
public abstract class OfflineOperation extends Operation
{ 
	// Selects the type of the target returned by getStep()
	public final int selector;
	public final Object key;
	public final Object target;
	
	/**
	 * The selector is stored after the super call, with the key and target.
	 */
	public OfflineOperation(Options options, Object key, Object target, int selector) {
		super(options);
		this.selector = selector;
		this.key = key;
		this.target = target;
	}
	
	@Override
	public NetworkStatus getStep() {
		// Selector 0 casts the target to OnlineSource and every other value casts it to
		// HttpService; a target of the other type fails with ClassCastException.
		switch (selector) {
			case 0:
				return (OnlineSource)target;
			default:
				return (HttpService)target;
		}
	}
	
	// Cache read and write: defaults do nothing
	public Promise prepareBatch(final Cache cache, Options options) {
		// With no cache logic, both hooks return an empty Deferred instead of null, so callers can
		// still chain on the result.
		return Deferred.empty();
	}
	
	public Promise prepareBatchWith(final Cache cache, Options options, final Object value) {
		return Deferred.empty();
	}
	
	public abstract Promise buildRequest(RequestContext context, Options options);
	
	public abstract Promise buildRefresh(HttpService context, Options options);
	
	// Execute the request against the server
	public abstract Promise execute(OnlineSource source, Options options);
	
	public abstract String getOfflineMessage();
	
	public abstract Promise buildRequestWith(RequestContext context, Options supplement, Object value);
}
