/*
 * Opens the shopping cart screen for one cart when clicked. The cart's id goes in as an extra, and
 * the screen starts from the owner's host activity.
 */
package app.solbenor;

import android.content.Intent;
import android.view.View;

import com.soltator.elbevik.activities.ShoppingCartActivity;
import com.soltator.restmanager.vivinomodels.CartBackend;

public class ViewCartClickListener implements View.OnClickListener {
    public final VintageDetailsAdapter owner;
    public final CartBackend cart;

    public ViewCartClickListener(VintageDetailsAdapter owner, CartBackend cart) {
        this.owner = owner;
        this.cart = cart;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.callbacks.getHostActivity(), ShoppingCartActivity.class);
        // cart is dereferenced without a check, so the listener must be given a non-null cart.
        intent.putExtra("ARG_SHOPPING_CART_ID", cart.id);
        owner.callbacks.getHostActivity().startActivity(intent);
    }
}
