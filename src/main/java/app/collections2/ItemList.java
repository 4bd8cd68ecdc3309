/*
 * Raw List type extended with operations to append ApiClient items, copy itself and read items.
 */
package app.collections2;

import java.util.List;

public interface ItemList extends List {
	void appendItem(ApiClient item);
	ItemList copy();
	Object itemAt(int id);
	List<?> items();
}
