/*
 * Tracks one retried call to a RestEndpoint: a Deferred for its eventual result of type T, and an
 * attempt count starting at 1 that toString reports after the endpoint's simple class name.
 */
package app.retry;

import app.async.Deferred;
import app.sybero.RestEndpoint;

public class RetryAttempt<T> {
    
    public static class Token {
        
    }
    
    public final Deferred<T> results;
    public final Class<T> type;
    public final RestEndpoint subject;
    public int attemptCount;
    public RetryAttempt(RestEndpoint subject, Class<T> type) {
        this.results = new Deferred<>();
        this.subject = subject;
        this.type = type;
        this.attemptCount = 1;
    }
    
    @Override
    public String toString() {
        return String.format("%s on attempt #%s", subject.getClass().getSimpleName(), attemptCount);
    }
}
