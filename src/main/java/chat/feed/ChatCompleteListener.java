package chat.feed;

import app.async.Promise;
import messaging.Notice;

/**
 * Does the same as ChatSuccessListener: status 1, then onMessageSent.
 */
public class ChatCompleteListener
	implements Promise.CompleteListener
{
	public final Notice message;
	public final ChatPresenter presenter;

	/**
	 * Indicates a message was successfully sent
	 * @param presenter presenter
	 * @param message chat message affected
	 */
	public ChatCompleteListener(final ChatPresenter presenter, final Notice message)
	{
		this.presenter = presenter;
		this.message = message;
	}

	@Override
	public void onComplete(final Promise<?> promise)
	{
		ChatPresenter.updateMessageStatus(presenter, message, 1);
		presenter.onMessageSent();
	}
}
