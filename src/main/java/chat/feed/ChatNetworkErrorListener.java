/*
 * Error callback for a sent chat message. IOException and NoChatSessionException are ignored; any
 * other failure makes the session item visible, sets the message status to 2 through ChatPresenter
 * and hands the session to the presenter's chat feed.
 */
package chat.feed;

import java.io.IOException;

import app.async.Promise;
import chat.NoChatSessionException;
import messaging.Item;
import messaging.Notice;

public class ChatNetworkErrorListener
	implements Promise.ErrorListener
{
	public final Notice message;
	public final Item session;
	public final ChatPresenter presenter;

	/**
	 * Handles errors other than network or missing session errors
	 * @param presenter presenter
	 * @param message chat message affected
	 */
	public ChatNetworkErrorListener(final ChatPresenter presenter, final Item session,
		final Notice message)
	{
		this.presenter = presenter;
		this.session = session;
		this.message = message;
	}

	@Override
	public void onError(final Promise<?> promise, final Throwable throwable)
	{
		if (!((throwable instanceof IOException) || (throwable instanceof NoChatSessionException)))
		{
			// Set before the feed update so the item passed on already carries the flag.
			session.visible = true;
			ChatPresenter.updateMessageStatus(presenter, message, 2);
			presenter.chatFeed.update(session);
		}
	}
}
