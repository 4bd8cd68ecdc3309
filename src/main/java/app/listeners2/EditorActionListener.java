package app.listeners2;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.activities.ExploreResultsActivity;
import com.soltator.activities.SecretTestActivity;
import com.soltator.activities.SignInActivity;

/**
 * Mode 0 expects a SecretTestActivity target, any other value a SignInActivity.
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final int mode;
    public final Object target;

    public EditorActionListener(BaseActivity activity, int mode) {
        this.mode = mode;
        this.target = activity;
    }

    @Override
    public final boolean onEditorAction(
            TextView v,
            int actionId,
            KeyEvent event
    ) {
        switch (mode) {
            case 0 : {
                SecretTestActivity activity = (SecretTestActivity) target;
                Intent intent = new Intent(activity, ExploreResultsActivity.class);
                // Empty or non-numeric input throws NumberFormatException here, before anything is
                // stored or started.
                long merchantId = Long.parseLong(activity.binding.merchantId.getText().toString());
                CoreApplication.instance.getPreferences().edit().putLong("merchant_id", merchantId).apply();
                intent.putExtra("merchant_id", merchantId);
                activity.startActivity(intent);
                // True marks the action as consumed, while the sign-in branch returns false and
                // lets default handling run as well.
                return true;
            }
            default: {
                SignInActivity activity = (SignInActivity) target;
                activity.attemptSignIn();
                return false;
            }
        }
    }
}
