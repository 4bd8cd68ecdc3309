/*
 * Sends the user to one of two screens on click, chosen by the "profile_modified" preference,
 * which counts as false when absent. When true, it opens find-friends with the same extras
 * FindFriendsClickListener uses. Otherwise it opens the register screen with no extras. Both
 * screens start from the owning adapter's activity.
 */
package app.solbenor;

import android.content.Intent;
import android.view.View;

import com.soltator.CoreApplication;
import com.soltator.activities.FindFriendsActivity;
import com.soltator.activities.RegisterActivity;

public class ProfileClickListener implements View.OnClickListener {
    public final WineStyleAdapter owner;

    public ProfileClickListener(WineStyleAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (CoreApplication.instance.getPreferences().getBoolean("profile_modified", false)) {
            Intent findFriendsIntent = new Intent(owner.activity, FindFriendsActivity.class);
            findFriendsIntent.putExtra("screen", 1);
            findFriendsIntent.putExtra("from", "AnalyzingActivity");
            findFriendsIntent.putExtra("with_animation", true);
            owner.activity.startActivity(findFriendsIntent);
        } else {
            Intent registerIntent = new Intent(owner.activity, RegisterActivity.class);
            owner.activity.startActivity(registerIntent);
        }
    }
}
