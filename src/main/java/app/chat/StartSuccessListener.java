/*
 * Runs when the chat service delivers a client. It stores the client on the session and points the
 * state observer, the handler's presenter, the event hub and the forwarding listener at it. It
 * registers them and the attachment handler as listeners on the client, then resolves
 * checkPermission's promise with TRUE.
 */
package app.chat;

import app.async.Promise;
import app.player.events.PlayerEventHub;
import app.state.ChatStateObserver;

import chat.client.ChatClient;

import java.util.Objects;

public class StartSuccessListener implements Promise.ValueListener {
    public final ChatSession.ConnectState owner;

    public StartSuccessListener(ChatSession.ConnectState owner) {
        this.owner = owner;
    }

    @Override
    public void onValue(Promise promise, Object value) {
        ChatClient client = (ChatClient) value;

        ChatSession session = owner.chatSession;
        session.session = client;

        ChatStateObserver sessionState = session.chatState;
        Objects.requireNonNull(sessionState);
        // The client's current state is copied first, so the observer starts from it rather than
        // waiting for a change event.
        sessionState.state = client.getState();
        client.withVisitor(sessionState);
        client.withUploadListener(sessionState);

        ChatSession session2 = owner.chatSession;
        session2.router.presenter.setClient(session2.session);

        ChatSession session3 = owner.chatSession;
        PlayerEventHub eventHub = session3.sessionState;
        ChatClient current = session3.session;
        eventHub.target = current;
        if (current != null) {
            current
                    .withChatListener(eventHub)
                    .withSizeListener(eventHub)
                    .withListener(eventHub);
        }

        ChatSession session4 = owner.chatSession;
        session4.client.target = session4.session;
        session4.session.withConnectionListener(session4.notifier);

        // The promise is resolved only after every listener is attached, so a caller reacting to
        // TRUE sees a fully wired session.
        owner.deferred.setValue(Boolean.TRUE).complete();
    }
}
