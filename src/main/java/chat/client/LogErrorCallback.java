package chat.client;

import app.async.Promise;

import crash.CrashReporter;

/**
 * Forwards every promise failure to the crash reporter; the context is ignored.
 */
public class LogErrorCallback implements Promise.ErrorListener {
    public LogErrorCallback(ChatContext context) {

    }

    @Override
    public void onError(final Promise<?> promise, final Throwable throwable) {
        CrashReporter.getInstance().recordException(throwable);
    }
}
