/*
 * Holds a query callback, a name and a list in public fields.
 */
package app.dispatch2;

import storage.DbHolder;

import java.util.List;

public final class KeyedListHolder {
    public DbHolder.QueryCallback listener;
    public String name;
    public List<Object> items;
}
