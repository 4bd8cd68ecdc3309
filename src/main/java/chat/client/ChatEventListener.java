/*
 * Callback contract for the incoming events of a chat session. Each method reports one kind of
 * event and returns nothing, so data only flows from the client to the listener.
 */
package chat.client;

import playback.PlaybackInfo;

import livechat.model.MessageInfo;

public interface ChatEventListener {

    void onMessageReceived(PlaybackInfo message);

    void onTypingChanged(MessageInfo typing);

    void onTokenRefresh(String token);

    void onConnected();

    void onError(String error);

    void onChatUpdated(PlaybackInfo state);

    void onOnlineStatusChanged(boolean online);
}
