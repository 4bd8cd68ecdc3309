// Stand-in for the Salesforce Case UI SDK (Service SDK, not served): a value that arrives later.
package pending;

import app.async.Promise;

public interface PendingValue<T> {
    void addCallback(Promise.ValueListener<? super T> callback);
}
