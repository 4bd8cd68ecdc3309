/*
 * Handles the server's answer to placing a purchase order in the Google Pay checkout. A successful
 * response is stored on the activity and tracked, then either sends the user to the payment
 * confirmation URL, when the order is awaiting payment authorization, or opens the order
 * confirmation screen. An unsuccessful response hides the progress and shows the server's error
 * message, or a generic one, in a dialog kept on the activity; a network failure only hides the
 * progress.
 */
package app.listeners2;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import app.checkout2.GooglePayHelper;
import app.feed.AppConfigManager;
import app.feed.FeatureFlag;
import com.soltator.activities.BaseGooglePayActivity;
import com.soltator.activities.WebViewActivity;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.jsonModels.PurchaseOrderFull;
import com.soltator.jsonModels.Status;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.views.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import parsing.ErrorParser;

public class PurchaseOrderCallback implements Callback<PurchaseOrderFull> {
    public final BaseGooglePayActivity activity;
    /**
     * Order request body, passed on to the confirmation screen when no payment authorization is
     * pending.
     */
    public final PurchaseOrderBody body;

    public PurchaseOrderCallback(BaseGooglePayActivity activity, PurchaseOrderBody purchaseOrderBody) {
        this.activity = activity;
        body = purchaseOrderBody;
    }

    @Override
    public void onFailure(Call<PurchaseOrderFull> call, Throwable t) {
        activity.hideProgress();
    }

    @Override
    public void onResponse(Call<PurchaseOrderFull> call, Response<PurchaseOrderFull> response) {
        // Generic error text, used only when the error body or its error is missing.
        int i = R.string.oops_error;
        if (response.isSuccessful()) {
            activity.purchaseOrderFull = response.body();
            // The place-order click is tracked for every successful response (Google Pay on),
            // before branching on the order status.
            GooglePayHelper.trackPlaceOrderClick(activity.cartBackend, true);
            if (Status.Awaiting_Payment_Auth.equals(activity.purchaseOrderFull.status)) {
                Intent intent;
                // A flag value of 1 opens the confirmation URL inside the app's web view; any
                // other value hands it to an external viewer through ACTION_VIEW.
                if (AppConfigManager.getInstance().getLong(FeatureFlag.android_pay_confirm_url_in_webview) == 1) {
                    intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("web_url", activity.purchaseOrderFull.pay_confirm_url);
                } else {
                    intent = new Intent("android.intent.action.VIEW", Uri.parse(activity.purchaseOrderFull.pay_confirm_url));
                    intent.setFlags(268500992);
                }
                activity.startActivity(intent);
                // paymentPending marks that the order now waits on the external confirmation step;
                // the method returns without opening the order confirmation.
                activity.paymentPending.set(true);
                return;
            }
            PurchaseOrderBody purchaseOrderBody = this.body;
            CartBackend cartBackend = activity.cartBackend;
            GooglePayHelper.openOrderConfirmation(activity, cartBackend, purchaseOrderBody, activity.purchaseOrderFull, activity.paymentSession, cartBackend.id, activity.paymentResultHolder, activity.addressFormat, activity.purchaseOrderFull.id, true, true);
            return;
        }
        activity.hideProgress();
        ErrorResponse errorResponse = ErrorParser.parseError(response);
        String string = (errorResponse == null || errorResponse.getError() == null) ? activity.getString(i) : errorResponse.getError().getMessage();
        // The dialog is built once and reused for later errors; if it is already showing, it keeps
        // its earlier message and the new one is not shown.
        if (activity.alertDialog == null) {
            BaseGooglePayActivity baseGooglePayActivity = activity;
            DialogActionListener dialogActionListener = DialogActionListener.CANCEL_GOOGLE_PAY;
            activity.alertDialog = new AlertDialog.Builder(baseGooglePayActivity).setTitle(R.string.error).setNegativeButton(17039370, dialogActionListener).create();
        }
        if (!activity.alertDialog.isShowing()) {
            activity.alertDialog.setMessage(string);
            activity.alertDialog.show();
        }
    }
}
