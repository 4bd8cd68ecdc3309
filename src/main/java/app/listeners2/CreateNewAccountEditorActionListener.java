/*
 * Any editor action from the text view, whatever its action id or key event, submits the email
 * sign-up on the activity.
 */
package app.listeners2;

import android.view.KeyEvent;
import android.widget.TextView;

import com.soltator.activities.CreateNewAccountActivity;

public class CreateNewAccountEditorActionListener implements TextView.OnEditorActionListener {
    public final CreateNewAccountActivity activity;

    public CreateNewAccountEditorActionListener(CreateNewAccountActivity createNewAccountActivity) {
        this.activity = createNewAccountActivity;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        activity.submitEmailSignup();
        // Returning false reports the action as not consumed, so the platform's default handling
        // for it still runs.
        return false;
    }
}
