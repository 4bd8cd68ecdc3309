/*
 * Handles the result of an order cancellation request for the order history screen. A successful
 * response logs the cancellation, hands the returned order to the parent so it can show it, hides
 * the progress container and shows a confirmation dialog. A network failure and an unsuccessful
 * status both go to the parent's showCancelFailure.
 */
package app.market.handlers;

import com.soltator.dialogfragments.NotificationDialogFragment;
import com.soltator.jsonModels.PurchaseOrder;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.OrderHistoryParent;
import com.soltator.views.AnimationUtils;

import analytics.Analytics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CancelOrderCallback implements Callback<PurchaseOrder> {

    public final OrderHistoryParent parent;
    public final PurchaseOrder order;

    @Override
    public void onFailure(Call<PurchaseOrder> apiCall, Throwable throwable) {
        OrderHistoryParent.showCancelFailure(this.parent);
    }

    @Override
    public void onResponse(Call<PurchaseOrder> apiCall, Response<PurchaseOrder> apiResponse) {
        if (apiResponse.isSuccessful()) {
            // The id comes from the order given at construction, not from the response body.
            Analytics.getInstance().track(Analytics.AnalyticsEvent.ORDER_HISTORY_CANCEL_DONE, "Order id", this.order.id);
            PurchaseOrder purchaseOrder = apiResponse.body();
            this.parent.onOrderLoaded(purchaseOrder);
            OrderHistoryParent orderHistoryParent = this.parent;
            AnimationUtils.hideView(orderHistoryParent.progressContainer);
            NotificationDialogFragment newInstance = NotificationDialogFragment.newInstance(orderHistoryParent.getString(R.string.order_cancelled), orderHistoryParent.getString(R.string.order_cancelled_confirmation), 0);
            // Shown through the parent's fragment manager under the tag CancelConfirm.
            newInstance.show(orderHistoryParent.getSupportFragmentManager(), "CancelConfirm");
        } else {
            OrderHistoryParent.showCancelFailure(this.parent);
        }
    }

    public CancelOrderCallback(final OrderHistoryParent orderHistoryParent, final PurchaseOrder purchaseOrder) {
        super();
        this.parent = orderHistoryParent;
        this.order = purchaseOrder;
    }
}
