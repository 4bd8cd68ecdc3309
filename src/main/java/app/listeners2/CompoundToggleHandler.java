package app.listeners2;

import android.view.View;
import android.widget.CompoundButton;

import com.soltator.activities.AddPriceActivity;
import com.soltator.requestbodies.PutCartBody;
import com.soltator.restmanager.vivinomodels.CartBackend;

import app.checkout2.IcePackAdapter;
import app.feed.CartManager;
import app.network2.SessionManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One switch listener for two screens, picked by kind: 0 is the price screen's time-limited
 * offer switch, any other kind the cart's ice pack switch.
 */
public final class CompoundToggleHandler implements CompoundButton.OnCheckedChangeListener {
    public final Object target;
    public final int kind;

    public CompoundToggleHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (kind == 0) {
            AddPriceActivity activity = (AddPriceActivity) target;
            // A time-limited offer needs an expiration date, so its row shows only while checked.
            int visibility = isChecked ? View.VISIBLE : View.GONE;
            activity.expirationLayout.setVisibility(visibility);
            activity.bottomDivider.setVisibility(visibility);
            if (activity.addMenuItem != null) {
                activity.addMenuItem.setEnabled(true);
            }
            return;
        }
        IcePackAdapter adapter = (IcePackAdapter) target;
        CartBackend cart = CartManager.getCartById(adapter.cartId);
        // Binding sets the switch to the stored choice, which calls here too: nothing has changed
        // then, so nothing is sent.
        if (cart == null || cart.ice_pack == isChecked) {
            return;
        }
        // The choice is kept at once, so a rebind before the answer shows it; a failure puts it back.
        cart.ice_pack = isChecked;
        adapter.listener.onRefreshing(true);
        PutCartBody body = new PutCartBody(cart.coupon_discount != null ? cart.coupon_discount.code : null, cart.shipping_country,
                cart.shipping_state, isChecked, cart.shipping_zip, cart.carrier_service_system_id, cart.pickup_location_id);
        SessionManager.getInstance().getApi().updateCart(cart.id, body).enqueue(new Callback<CartBackend>() {
            @Override
            public void onResponse(Call<CartBackend> call, Response<CartBackend> response) {
                if (response.isSuccessful() && response.body() != null) {
                    CartManager.storeCart(response.body());
                    int index = CartManager.carts.indexOf(cart);
                    if (index >= 0) {
                        CartManager.carts.set(index, response.body());
                    }
                } else {
                    cart.ice_pack = !isChecked;
                }
                adapter.listener.onRefreshing(false);
            }

            @Override
            public void onFailure(Call<CartBackend> call, Throwable t) {
                cart.ice_pack = !isChecked;
                adapter.listener.onRefreshing(false);
            }
        });
    }
}
