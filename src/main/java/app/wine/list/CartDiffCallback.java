/*
 * Compares two cart snapshots for RecyclerView's DiffUtil. List sizes come from each cart's item
 * list, and rows are matched by item id. A matched row counts as unchanged when its bottle count
 * is equal. Positions are turned into items through the adapter's getCartItemAt, so the adapter
 * decides which item sits at each position.
 */
package app.wine.list;

import androidx.recyclerview.widget.DiffUtil;

import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;

public class CartDiffCallback extends DiffUtil.Callback {

    public final CartAdapter adapter;
    public final CartBackend oldCart;
    public final CartBackend newCart;

    public CartDiffCallback(CartAdapter adapter, CartBackend oldCart, CartBackend newCart) {
        super();
        this.adapter = adapter;
        this.oldCart = oldCart;
        this.newCart = newCart;
    }

    @Override
    public int getOldListSize() {
        // A null cart or a null item list counts as empty, so diffing from no cart reports every
        // new row as inserted.
        return oldCart != null && oldCart.items != null ? oldCart.items.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return newCart != null && newCart.items != null ? newCart.items.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return adapter.getCartItemAt(oldItemPosition, oldCart.items).id == adapter.getCartItemAt(newItemPosition, newCart.items).id;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        CartItemBackend oldItem = adapter.getCartItemAt(oldItemPosition, oldCart.items);
        CartItemBackend newItem = adapter.getCartItemAt(newItemPosition, newCart.items);
        // Only bottle_count is compared, so a change to any other field of the same item id does
        // not rebind the row.
        return oldItem.bottle_count == newItem.bottle_count;
    }
}
