package chat.client;

import chatapi.ChatApi;

public class ChatContext {
    public final ChatApi chatApi;
    public final ChatSettings chatSettings;

    public ChatContext(final ChatSettings chatSettings, ChatApi chatApi) {
        this.chatSettings = chatSettings;
        this.chatApi = chatApi;
    }
}
