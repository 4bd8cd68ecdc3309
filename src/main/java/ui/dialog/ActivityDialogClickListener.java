/*
 * Handles dialog button clicks for several screens in one class: type picks the action, and target
 * is the object it acts on, cast to the class that action needs. The clicked button index is
 * ignored, so every button of a dialog triggers the same action.
 */
package ui.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.JsResult;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.soltator.activities.NewProfileActivity;
import com.soltator.activities.SplashActivity;
import com.soltator.elbevik.activities.UpsellingActivity;
import com.soltator.settings.DeleteAccountActivity;
import com.soltator.settings.LogoutActivity;
import com.soltator.views.R;

import analytics.Analytics;

import app.checkout2.GooglePayHelper;
import app.listeners2.DialogActionListener;
import app.market.handlers.DeepLinkVintageActivity;

public final class ActivityDialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object target;

    /**
     * Target and type must match: a target of the wrong class throws ClassCastException when the
     * click arrives, not here.
     */
    public ActivityDialogClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int flag) {
        switch (this.type) {
            case 0:
                // R8 merged another dialog's callback here (WineCardAdapter.callback: no such class in the tree); no app code creates this kind.
                /*
                WineCardAdapter adapter = (WineCardAdapter) target;
                adapter.callback.invoke();
                */
                return;
            case 1:
                ((JsResult) target).confirm();
                return;
            case 2:
                ((NewProfileActivity) target).termsSwitch.setChecked(true);
                return;
            case 3:
                SplashActivity splashActivity = (SplashActivity) target;
                // Clearing the launch data first means anything that reads the intent during
                // onboarding sees no data.
                if (splashActivity.getIntent().getData() != null) {
                    splashActivity.getIntent().setData(null);
                }

                splashActivity.onOnboarding();
                return;
            case 4:
                FragmentActivity activity = (FragmentActivity) target;
                GooglePayHelper helper = GooglePayHelper.instance;
                // Builds and shows a non-cancelable error dialog over the activity, so the user
                // must press OK to close it.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.error);
                builder.setMessage(R.string.you_must_be_of_valid_drinking_age);
                // The OK button only dismisses the dialog (DialogActionListener mode 1).
                builder.setPositiveButton(android.R.string.ok, DialogActionListener.DISMISS_DIALOG);
                builder.setCancelable(false);
                builder.show();
                return;
            case 5:
                ComponentActivity vintageActivity = (DeepLinkVintageActivity) target;
                vintageActivity.onBackPressed();
                return;
            case 6:
                // Finishes the screen first, then records the leave action with analytics.
                FragmentActivity upsellingActivity = (UpsellingActivity) target;
                upsellingActivity.supportFinishAfterTransition();
                Analytics.getInstance().track(Analytics.AnalyticsEvent.CART_UPSELL_BAND, "Band type", "Warning dialog", "Action", "Leave");
                return;
            // Any type not listed above, including negative values, lands here.
            default:
                DeleteAccountActivity deleteAccountActivity = (DeleteAccountActivity) target;
                // Clears every stored preference before starting the logout screen, whose extra
                // asks it to start the sign-out flow.
                deleteAccountActivity.preferences.edit().clear().apply();
                Intent intent = new Intent(deleteAccountActivity, LogoutActivity.class);
                intent.putExtra("EXTRA_INITIATE_SIGN_OUT_FLOW", true);
                deleteAccountActivity.startActivity(intent);
                // Finishing keeps the delete-account screen from staying on the back stack.
                deleteAccountActivity.finish();
        }
    }
}
