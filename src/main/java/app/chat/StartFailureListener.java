/*
 * Fails the promise that checkPermission returned with the same error the chat-client request
 * failed with.
 */
package app.chat;

import app.async.Promise;

public class StartFailureListener implements Promise.ErrorListener {
    public final ChatSession.ConnectState owner;

    public StartFailureListener(ChatSession.ConnectState owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Promise<?> promise, Throwable e) {
        owner.deferred.setError(e);
    }
}
