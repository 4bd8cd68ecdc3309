package chat.client;

import app.async.Promise;

import livechat.model.Callbacks;
import livechat.model.ConnectionState;
import livechat.model.IndexedLabelSource;
import livechat.model.OptionGroup;
import livechat.model.ParticipantInfo;

/**
 * Asynchronous chat operations return Promises; getState is read synchronously.
 */
public interface ChatClient {

    /**
     * Must be called before sending; the send methods return Promises that report failure.
     */
    void start();

    Promise<Void> sendText(String text);

    Promise<Void> sendFile(IndexedLabelSource.IndexedLabelItem file);

    Promise<Void> sendAttachment(OptionGroup.OptionItem state);

    Promise<Void> sendMessage(Callbacks.Listener state);

    Promise<Void> setTyping(boolean isTyping);

    Promise<ParticipantInfo> loadMessages(String mailMessageId);

    /**
     * Each with* method registers a listener and returns the client so registrations can be
     * chained.
     */
    ConnectionState getState();

    /**
     * @param listener the listener to add
     * @return the chat client
     */
    ChatClient withChatListener(ChatEventListener listener);

    /**
     * @param listener the listener to add
     * @return the chat client
     */
    ChatClient withListener(MessageListener listener);

    /**
     * @param listener the listener to add
     * @return the chat client
     */
    ChatClient withConnectionListener(ConnectionListener listener);

    /**
     * @param listener the listener to add
     * @return the chat client
     */
    ChatClient withUploadListener(UploadListener listener);

    /**
     * @param listener the listener to add
     * @return the chat client
     */
    ChatClient withVisitor(VisitorListener listener);

    /**
     * @param listener the listener to add
     * @return the chat client
     */
    ChatClient withSizeListener(SizeListener listener);
}
