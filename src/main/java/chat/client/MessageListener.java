/*
 * Callbacks for message-level events: received files, session updates, rating changes and the chat
 * ending with a cause.
 */
package chat.client;

import livechat.model.Callbacks;
import livechat.model.IndexedLabelSource;
import livechat.model.OptionGroup;

public interface MessageListener {

    void onFileReceived(OptionGroup file);

    void onSessionUpdated(Callbacks update);

    void onRatingChanged(IndexedLabelSource rating);

    void onChatEnded(String cause);

}
