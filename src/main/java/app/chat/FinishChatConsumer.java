/*
 * Consumer that endChat runs on the held feed presenter: it finishes the feed activity, then calls
 * onResume on the owning session's handler.
 */
package app.chat;

import app.functional.ValueConsumer;

import com.salesforce.android.chat.ui.internal.chatfeed.ChatFeedPresenter;

public class FinishChatConsumer implements ValueConsumer {
    public final ChatSession owner;

    public FinishChatConsumer(ChatSession owner) {
        this.owner = owner;
    }

    @Override public void accept(Object value) {
        ChatFeedPresenter feed = (ChatFeedPresenter) value;

        feed.activity.finish();

        owner.router.onResume();
    }
}
