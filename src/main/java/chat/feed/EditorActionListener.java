/*
 * Keyboard action listener for the chat input that routes the IME Done and Send actions to the
 * feed fragment's f().
 */
package chat.feed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class EditorActionListener implements TextView.OnEditorActionListener
{

	public final com.salesforce.android.chat.ui.internal.chatfeed.g_2 feedFragment;

	public EditorActionListener(final com.salesforce.android.chat.ui.internal.chatfeed.g_2 feedFragment)
	{
		this.feedFragment = feedFragment;
	}

	@Override
	public boolean onEditorAction(final TextView v, final int actionId,
		final KeyEvent event)
	{

		// Returning true consumes the action; any other action id returns false so default
		// handling still runs.
		if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND)
		{
			feedFragment.f();

			return true;
		}
		else
		{
			return false;
		}
	}
}
