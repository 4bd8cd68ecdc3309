package app.chat;

import app.functional.ValueConsumer;

/**
 * Used when a chat ends: finishes the tracked feed activity, then resumes the router.
 */
public class FinishChatConsumer implements ValueConsumer {
    public final ChatSession owner;

    public FinishChatConsumer(ChatSession owner) {
        this.owner = owner;
    }

    @Override public void accept(Object value) {
        com.salesforce.android.chat.ui.internal.chatfeed.c_2 feed =
                (com.salesforce.android.chat.ui.internal.chatfeed.c_2) value;

        // The feed presenter's activity is finished before the router is told to resume.
        feed.a.finish();

        owner.router.onResume();
    }
}
