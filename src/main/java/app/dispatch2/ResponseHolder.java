/*
 * Holds the query callback that action 0 of TaskRunnable and RequestRunnable call.
 */
package app.dispatch2;

import storage.DbHolder;

public final class ResponseHolder {
    public DbHolder.QueryCallback listener;
}
