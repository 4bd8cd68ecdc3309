/*
 * Action that ends the presenter's chat when invoked and returns null, since it has no result.
 */
package chat.feed;

import callback.Action;

public class SessionEndAction
	implements Action
{
	public final ChatPresenter presenter;

	public SessionEndAction(final ChatPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public Object invoke()
	{
		presenter.endChat();

		return null;
	}
}
