/*
 * Layout listener that schedules a smooth scroll on the fragment's L1 100 ms after a layout pass
 * in which the view's bottom edge moved up.
 */
package chat.feed;

import android.view.View;

public class LayoutChangeListener implements View.OnLayoutChangeListener
{
	public final com.salesforce.android.chat.ui.internal.chatfeed.g_2 feedFragment;

	public LayoutChangeListener(final com.salesforce.android.chat.ui.internal.chatfeed.g_2 feedFragment)
	{
		this.feedFragment = feedFragment;
	}

	@Override
	public void onLayoutChange(final View v, final int left, final int top, final int right,
							   final int bottom, final int oldLeft, final int oldTop,
							   final int oldRight, final int oldBottom) {
		// Only a shrinking bottom triggers it, e.g. bottom 900 with oldBottom 1200; an equal or
		// larger bottom does nothing.
		if (bottom < oldBottom) {
			feedFragment.L1.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					feedFragment.L1.smoothScrollToPosition(bottom); }
			}, 100);
		}
	}
}
