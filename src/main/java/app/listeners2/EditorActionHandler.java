/*
 * Handles keyboard action presses for two screens, chosen by kind: kind 0 submits the new
 * password, and any other kind saves the typed activity id and opens its comment feed. The
 * actionId and event are never examined, so every editor action triggers the branch.
 */
package app.listeners2;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.activities.ChangePasswordActivity;
import com.soltator.activities.CommentFeedActivity;
import com.soltator.activities.SecretTestActivity;

/**
 * Handlers for whenever the user presses action buttons on the keyboard
 */
public final class EditorActionHandler implements TextView.OnEditorActionListener {
    public final int kind;
    /**
     * Stored as Object and cast per kind, so the activity passed in must be the subclass that the
     * kind expects.
     */
    public final Object activity;

    public EditorActionHandler(BaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        switch (kind) {
            case 0: { // onEditorActionListener in ChangePasswordActivity
                ChangePasswordActivity changePasswordActivity = (ChangePasswordActivity) activity;
                changePasswordActivity.submitNewPassword();
                // Returning false leaves the action unconsumed, so the system's default handling
                // still runs.
                return false;
            }
            default: { // edit text listener in Secret Activity
                final SecretTestActivity secretActivity = (SecretTestActivity) activity;
                Intent intent = new Intent(secretActivity, CommentFeedActivity.class);
                // Non-numeric text makes Long.parseLong throw NumberFormatException.
                long activityId = Long.parseLong(secretActivity.binding.activityId.getText().toString());

                // Remember the entered activity id in the app preferences
                CoreApplication.instance.getPreferences().edit().putLong("activity_id", activityId).apply();

                intent.putExtra("activity_id", activityId);
                secretActivity.startActivity(intent);
                // Returning true marks the action as handled.
                return true;
            }
        }
    }
}
