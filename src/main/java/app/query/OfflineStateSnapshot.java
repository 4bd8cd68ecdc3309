/*
 * Holds the request, cache, online source and writer given at construction next to its own new
 * OfflineState, and compute hands out a fresh OfflineState carrying that state's five fields.
 */
package app.query;

import norbedex.Cache;
import model.OfflineState;
import online.OnlineSource;
import params.OfflineStateRequest;
import util.Preconditions;

public class OfflineStateSnapshot extends CachedQuery
{
	public final OfflineStateRequest params;
	public final Preconditions cacheWriter;
	public final OfflineState state;
	public final Cache cacheSnapshot;
	public final OnlineSource caseNavigator;
	
	public OfflineStateSnapshot(OfflineStateRequest request,
								Cache cache,
								OnlineSource originController, 
								Preconditions writer) {
		params = request;
		cacheWriter = writer;
		state = new OfflineState();
		cacheSnapshot = cache;
		caseNavigator = originController;
	}

	// Returns a copy of the current state
	@Override
	public Object compute() {
		final OfflineState state = this.state;
		final OfflineState res = new OfflineState();
		// Fields are assigned directly, so any object in them is shared by the copy and the held
		// state, not duplicated.
		res.status = state.status;
		res.title = state.title;
		res.message = state.message;
		res.items = state.items;
		res.error = state.error;
		return res;
	}
}
