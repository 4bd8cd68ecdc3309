/*
 * When the promise it listens to fails, it logs the error message at level 5 and still flushes the
 * event logger, so queued events are not held back by the failure.
 */
package rendavan.logging.service;

import app.async.Promise;

import rendavan.logging.events.EventLogger;

public class FlushErrorListener implements Promise.ErrorListener {

    public final EventLogger eventLogger;

    public FlushErrorListener(LoggingServiceComponent component, EventLogger eventLogger) {
        this.eventLogger = eventLogger;
    }

    @Override
    public void onError(Promise<?> promise, Throwable error) {
        LoggingServiceComponent.LOG.log(
                5,
                "Error encountered while sending final logging events. {}",
                new Object[]{error.getMessage()}
        );
        eventLogger.flush();
    }
}
