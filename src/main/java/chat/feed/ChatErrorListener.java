package chat.feed;

import app.async.Promise;
import messaging.Notice;

/**
 * Marks the message with status 2 when the send fails.
 */
public class ChatErrorListener
	implements Promise.ErrorListener
{
	public final Notice message;
	public final ChatPresenter presenter;

	/**
	 * Indicates a message was not sent
	 *
	 * @param presenter presenter
	 * @param message chat message affected
	 */
	public ChatErrorListener(final ChatPresenter presenter, final Notice message)
	{
		this.presenter = presenter;
		this.message = message;
	}

	@Override
	public void onError(final Promise<?> promise, final Throwable throwable)
	{
		ChatPresenter.updateMessageStatus(presenter, message, 2);
	}
}
