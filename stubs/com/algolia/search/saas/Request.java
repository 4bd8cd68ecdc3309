// Stand-in for Algolia's Request (see Client): a search that can be cancelled.
package com.algolia.search.saas;

public class Request {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
