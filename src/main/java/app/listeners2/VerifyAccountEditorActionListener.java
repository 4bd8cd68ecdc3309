/*
 * Starts a sign-in attempt on the verify account screen for any keyboard editor action, then
 * returns false so the action is reported as not consumed.
 */
package app.listeners2;

import android.view.KeyEvent;
import android.widget.TextView;

import com.soltator.activities.VerifyAccountActivity;

public class VerifyAccountEditorActionListener implements TextView.OnEditorActionListener {

    public final VerifyAccountActivity activity;

    public VerifyAccountEditorActionListener(VerifyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        activity.attemptSignIn();
        return false;
    }
}
