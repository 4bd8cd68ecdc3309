package chat.client;

import app.async.Promise;

import crash.Crashes;

/**
 * Forwards every promise failure to Crashes.report; the context is ignored.
 */
public class LogErrorCallback implements Promise.ErrorListener {
    public LogErrorCallback(ChatContext context) {

    }

    @Override
    public void onError(final Promise<?> promise, final Throwable throwable) {
        Crashes.report(throwable);
    }
}
