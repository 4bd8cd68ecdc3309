/*
 * Callback that receives a ShoppingCartsOverviewFragment instance.
 */
package market;

import com.soltator.elbevik.ShoppingCartsOverviewFragment;

public interface ShoppingCartsOverviewCallback {
    void accept(ShoppingCartsOverviewFragment shoppingCartsOverviewFragment);
}
