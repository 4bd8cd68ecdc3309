// Stand-in for the Salesforce Case UI SDK (Service SDK, not served): a value that arrives later,
// told to its callbacks once set.
package pending;

import app.async.Deferred;
import app.async.Promise;

public class PendingValueImpl<T> extends Deferred<T> implements PendingValue<T> {
    @Override
    public void addCallback(Promise.ValueListener<? super T> callback) {
        addValueListener(callback);
    }
}
