/*
 * Callback that receives a ShoppingCartFragment instance.
 */
package market;

import com.soltator.elbevik.ShoppingCartFragment;

public interface ShoppingCartFragmentCallback {
    void accept(ShoppingCartFragment shoppingCartFragment);
}
