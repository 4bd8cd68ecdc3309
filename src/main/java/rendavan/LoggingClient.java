package rendavan;

import app.async.Promise;
import app.messages.MessagesResponse;

import java.util.Collection;

import rendavan.event.LoggingEvent;

/**
 * Used to send {@link LoggingEvent} to Live Agent logging service.
 */
public interface LoggingClient {

    /**
     * Log single {@link LoggingEvent}.
     *
     * @param event Represents event to be logged.
     */
    void log(LoggingEvent event);

    /**
     * Log multiple {@link LoggingEvent} at the same time.
     *
     * @param events represents a list of events to be logged.
     */
    void logAll(Collection<? extends LoggingEvent> events);

    /**
     * Attach a listener interested in connection status changes.
     *
     * @param connectionListener listener interested in the connection status.
     * @return {@link LoggingClient} for convenient method chaining.
     */
    LoggingClient withListener(ConnectionListener connectionListener);

    /**
     * Flush the logged {@link LoggingEvent}s.
     *
     * @return result of the flush request.
     */
    Promise<MessagesResponse> flush();

    /**
     * Report connection status changes.
     */
    interface ConnectionListener {
        /**
         * Invoked when connection to Live Agent logging service is established.
         */
        void onConnected();

        /**
         * Invoked with the result of a flush request.
         */
        void onFlushed(Promise<MessagesResponse> flushResponse);

        /**
         * Invoked when connection to Live Agent logging service is closed.
         */
        void onDisconnected();
    }
}
