/*
 * Declares sending one Event, enqueueing an es.a_2 operation, and stopping.
 */
package app.events;

import io.split.android.client.dtos.Event;

public interface EventSink extends fs.a_2 {
    void sendEvent(Event event);

    void enqueue(es.a_2 op);

    void stop();

}
