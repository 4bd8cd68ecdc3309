/*
 * Forwards each click on the send control to the feed fragment's f(), the same call
 * EditorActionListener makes for Done and Send.
 */
package chat.feed;

import android.view.View;

public class SendClickListener
	implements View.OnClickListener
{
	public final com.salesforce.android.chat.ui.internal.chatfeed.g_2 feedFragment;

	public SendClickListener(final com.salesforce.android.chat.ui.internal.chatfeed.g_2 feedFragment)
	{
		this.feedFragment = feedFragment;
	}

	@Override
	public void onClick(final View v)
	{
		feedFragment.f();
	}
}
