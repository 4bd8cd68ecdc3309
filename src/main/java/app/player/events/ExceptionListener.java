/*
 * Callback that receives a message info object; PlayerEventHub invokes it from onTypingChanged.
 */
package app.player.events;

import livechat.model.MessageInfo;

public interface ExceptionListener
{
	void onException(MessageInfo messageInfo);
}
