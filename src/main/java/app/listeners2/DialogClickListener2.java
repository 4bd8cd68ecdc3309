/*
 * Handles a dialog button, with kind choosing both the target type and the action. Kind 0 opens a
 * password change screen from a welcome-back banner. Kind 1 sends the user to this app's page in
 * system settings. Kind 2 opens a support case for a cart. Other kinds delete a local review. The
 * target is an Object cast in each branch, so a kind paired with the wrong target throws
 * ClassCastException.
 */
package app.listeners2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import analytics.Analytics;
import app.support2.CaseFormLauncher;
import com.soltator.activities.ChangePasswordActivity;
import com.soltator.activities.MagicLinkActivity;
import com.soltator.checkout.activities.BillingAddressActivity;
import com.soltator.checkout.activities.OrderSummaryActivity;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.viewModels.ReviewViewModel;
import com.soltator.workers.DeleteReviewWorker;
import app.model2.UserVintageList;
import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.HashMap;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    public final Object target;
    public final int kind;

    public DialogClickListener2(Object uri, int requestCode) {
        kind = requestCode;
        target = uri;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                MagicLinkActivity activity = (MagicLinkActivity) target;
                activity.analytics.track(Analytics.AnalyticsEvent.App_Banner_Action, "Action", "Yes", "Banner", "Welcome back");
                Intent intent = new Intent(activity, ChangePasswordActivity.class);
                // The email goes in under the extra key "user email".
                intent.putExtra("user email", activity.userEmail);
                activity.startActivity(intent);
                // Finishing after starting the new screen keeps the banner screen off the back
                // stack.
                activity.supportFinishAfterTransition();
                break;
            }
            case 1: {
                Activity activity = (BillingAddressActivity) target;
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The package: scheme URI with this app's package name makes the settings screen
                // open on this app.
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
                break;
            }
            case 2: {
                OrderSummaryActivity activity = (OrderSummaryActivity) target;
                new HashMap<>().put("Cart ID", activity.cartId);
                CaseFormLauncher.createCase(null, activity, activity.cartId);
                break;
            }
            default:
                ReviewViewModel viewModel = (ReviewViewModel) target;
                // Nothing is deleted when the user vintage or its local review is missing, but the
                // dialog is still dismissed below.
                if(viewModel.userVintage.getValue() != null) {
                    Review review = viewModel.userVintage.getValue().getLocal_review();
                    if(review != null) {
                        // After the local delete, the user vintage is posted on the EventBus as a
                        // one-item list so that subscribers see the change.
                        DeleteReviewWorker.deleteLocalReview(review);
                        EventBus.getDefault().post(new UserVintageList(Collections.singletonList(viewModel.userVintage.getValue())));
                        // postValue may be called off the main thread. Observers get the review's
                        // local id later, on the main thread.
                        viewModel.vintageId.postValue(review.getLocal_id());
                    }
                }
                dialog.dismiss();
                break;
        }
    }
}
