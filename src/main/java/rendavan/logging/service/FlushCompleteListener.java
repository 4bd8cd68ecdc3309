/*
 * Flushes the event logger when the promise it listens to completes, whatever the outcome.
 */
package rendavan.logging.service;

import app.async.Promise;

import rendavan.logging.events.EventLogger;

public class FlushCompleteListener implements Promise.CompleteListener {

    public final EventLogger eventLogger;

    public FlushCompleteListener(LoggingServiceComponent component, EventLogger eventLogger) {

        this.eventLogger = eventLogger;
    }

    @Override
    public void onComplete(Promise<?> promise) {
        eventLogger.flush();
    }
}
