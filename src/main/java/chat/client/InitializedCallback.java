/*
 * When a promise resolves, casts its value to ChatClient and logs an initialization analytics
 * event. The context is ignored, and a value of another type fails the cast.
 */
package chat.client;

import app.analytics.AnalyticsTracker;
import app.async.Promise;

public class InitializedCallback implements Promise.ValueListener {
    public InitializedCallback(ChatContext context) {

    }

    @Override
    @SuppressWarnings("unchecked")
    public void onValue(final Promise promise, final Object value) {
        final ChatClient chatClient = (ChatClient) value;
        AnalyticsTracker.trackEvent("CHAT_RESPONSE_INITIALIZED_CLIENT");
    }
}
