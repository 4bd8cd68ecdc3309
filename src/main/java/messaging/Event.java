/*
 * Timestamped record pairing a fixed date with callback listeners and an assignable Metadata
 * marker.
 */
package messaging;

import livechat.model.Callbacks;
import timeline.Timestamped;

import java.util.Date;

public class Event implements Timestamped {

    public final Callbacks.Listener[] attachments;

    public final Date timestamp;

    public Metadata metadata;

    public interface Metadata {
    }

    /**
     * The varargs array is stored as passed, so calling with no listeners gives an empty array,
     * not null.
     */
    public Event(Date timestamp, Callbacks.Listener... attachments) {
        this.timestamp = timestamp;
        this.attachments = attachments;
    }

    @Override
    public Date getTimestamp() {
        return timestamp;
    }
}
