/*
 * Connectivity callback that copies the tracker's field c into the presenter's networkAvailable
 * flag, then enables sending only when that flag is true and the first state argument equals
 * CONNECTED.
 */
package chat.feed;

import com.salesforce.android.service.common.utilities.internal.connectivity.ConnectivityTracker;

import network.ConnectionState;

public class ConnectivityChangeHandler
	implements ConnectivityTracker.c_2
{
	public final ChatPresenter presenter;

	public ConnectivityChangeHandler(final ChatPresenter presenter)
	{
		this.presenter = presenter;
	}

	@Override
	public void c(final com.salesforce.android.service.common.utilities.internal.connectivity.a_2 connectivityTracker,
		final ConnectionState connectionState, final ConnectionState connectionState1)
	{
		presenter.networkAvailable = connectivityTracker.c;

		final ChatFeedView chatFeedView = presenter.feedView;

		// With no view attached, the flag is still stored for later use.
		if (chatFeedView != null)
		{
			chatFeedView.setSendEnabled(presenter.networkAvailable &&
								 connectionState.equals(ConnectionState.CONNECTED));
		}
	}
}
