/*
 * Wraps one final primitive long timestamp assigned at construction.
 */
package app.model2;

public class TimestampHolder {

    public final long timestamp;

    public TimestampHolder(long timestamp) {
        this.timestamp = timestamp;
    }
}
