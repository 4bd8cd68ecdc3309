/*
 * Callbacks for a visitor joining and for queue updates.
 */
package chat.client;

import livechat.model.ChatEndReason;
import livechat.model.ConnectionState;

public interface VisitorListener {

    void onVisitorJoined(ConnectionState visitor);

    void onQueueUpdated(ChatEndReason queue);
}
