/*
 * Passes a promise's value, cast to ContentPayload, straight to the chat FAB callback; a value of
 * any other type throws ClassCastException.
 */
package app.support2;

import app.async.Promise;
import knowledge.ContentPayload;

public final class CallbackForwarder implements Promise.ValueListener {
    public final CaseFormLauncher.ChatFabCallback callback;

    @Override
    public final void onValue(Promise resource, Object callback) {
        this.callback.onFabChatRequested((ContentPayload) callback);
    }

    public CallbackForwarder(CaseFormLauncher.ChatFabCallback callback) {
        this.callback = callback;
    }
}
