/*
 * Holds a mutable list of objects in one public field.
 */
package app.dispatch2;

import java.util.List;

public final class ItemListHolder {
    public List<Object> items;
}
