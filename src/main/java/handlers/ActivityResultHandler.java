package handlers;

import com.soltator.activities.CreateNewAccountActivity;
import com.soltator.elbevik.activities.IxdaTixManagementActivity;
import com.soltator.elbevik.activities.ShoppingCartActivity;
import com.soltator.restmanager.jsonModels.EmailValidityCheckModel;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.stripe.android.model.PaymentMethodCreateParams;

import java.util.List;

import app.solbenor.FriendsVintageSection;
import app.solbenor.TabbedListAdapter;

/**
 * Applies a result that was worked out off the main thread, on the main thread, selected by kind:
 * 3 the email check's error on the new account screen, 5 the friends tab of a wine's friends
 * section shown once (animated), 8 the loaded carts of the cart screen, 9 the card set-up of a
 * wine club subscription confirmed with Stripe.
 */
public final class ActivityResultHandler implements Runnable {
    public final Object target;
    public final Object value;
    public final int kind;

    public ActivityResultHandler(Object target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3: {
                CreateNewAccountActivity activity = (CreateNewAccountActivity) target;
                EmailValidityCheckModel model = (EmailValidityCheckModel) value;
                // The error is shown, and the next button is enabled again for a retry.
                activity.showEmailError(model.error);
                activity.nextMenuItem.setEnabled(true);
                return;
            }
            case 5: {
                FriendsVintageSection section = (FriendsVintageSection) target;
                TabbedListAdapter.TabbedViewHolder holder = (TabbedListAdapter.TabbedViewHolder) value;
                // The friends tab is scrolled to once; later binds do not animate again.
                section.shouldAnimate = false;
                holder.recyclerView.smoothScrollToPosition(FriendsVintageSection.FRIENDS_TAB_INDEX);
                return;
            }
            case 8: {
                ShoppingCartActivity activity = (ShoppingCartActivity) target;
                List<CartBackend> carts = (List<CartBackend>) value;
                activity.setLoading(false);
                // A single cart opens at once (its screen show was tracked when the screen opened).
                if (carts.size() == 1) {
                    activity.showCart(carts.get(0), false);
                }
                return;
            }
            case 9: {
                IxdaTixManagementActivity activity = (IxdaTixManagementActivity) target;
                PaymentMethodCreateParams params = (PaymentMethodCreateParams) value;
                activity.paymentManager.confirmSetup(params, activity.ixdaTixPayment.clientSecret);
                return;
            }
            default:
                return;
        }
    }
}
