/*
 * Declares the agent and chat-progress callbacks that ChatEventDispatcher relays to its
 * stateListeners set, one method per event.
 */
package app.rendavan;

import livechat.model.MessageInfo;
import playback.PlaybackInfo;

public interface ChatStateListener {
    void onAgentTyping(PlaybackInfo info);

    void onChatEstablished(MessageInfo info);

    void onAgentNameChanged(String name);

    void onQueueEntered();

    void onChatError(String message);

    void onAgentMessage(PlaybackInfo info);

    void onTypingChanged(boolean typing);
}
