/*
 * Pairs the chat settings with the service connection. Both fields are final and are set once in
 * the constructor.
 */
package chat.client;

import chat.client.binding.ChatServiceConnection;

public class ChatContext {
    public final ChatServiceConnection chatApi;
    public final ChatSettings chatSettings;

    public ChatContext(final ChatSettings chatSettings, ChatServiceConnection chatApi) {
        this.chatSettings = chatSettings;
        this.chatApi = chatApi;
    }
}
