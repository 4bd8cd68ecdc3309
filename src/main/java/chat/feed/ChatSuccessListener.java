package chat.feed;

import app.async.Promise;
import messaging.Notice;

/**
 * Marks the message with status 1 on completion, then notifies the presenter that it was sent.
 */
public class ChatSuccessListener
	implements Promise.CompleteListener
{
	public final Notice message;
	public final ChatPresenter presenter;

	/**
	 * Indicates a message was successfully sent
	 * @param presenter presenter
	 * @param message chat message affected
	 */
	public ChatSuccessListener(final ChatPresenter presenter, final Notice message)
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
