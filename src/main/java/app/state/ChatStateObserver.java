package app.state;

import chat.client.UploadListener;
import chat.client.VisitorListener;
import livechat.model.ChatEndReason;
import livechat.model.ConnectionState;
import livechat.model.RequestStatus;

/**
 * Stands in for the Salesforce Chat UI SDK's in-memory chat state (the SDK is not served): the
 * chat's last connection state, kept as the chat client reports it; sink is the chat screen told
 * of changes, or null.
 */
public class ChatStateObserver implements VisitorListener, UploadListener {
    public ConnectionState state;
    public Object sink;

    @Override
    public void onVisitorJoined(ConnectionState visitor) {
        state = visitor;
    }

    @Override
    public void onQueueUpdated(ChatEndReason queue) {
    }

    @Override
    public void onImageLoaded(RequestStatus frame) {
    }
}
