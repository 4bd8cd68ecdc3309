/*
 * Starts the find-friends screen from the owning adapter's activity with fixed extras: screen 1,
 * the source name "AnalyzingActivity" and an animation flag. ProfileClickListener builds the same
 * intent when the profile is marked modified.
 */
package app.solbenor;

import android.content.Intent;
import android.view.View;

import com.soltator.activities.FindFriendsActivity;

public class FindFriendsClickListener implements View.OnClickListener {
    public final WineStyleAdapter owner;

    public FindFriendsClickListener(WineStyleAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent findFriendsIntent = new Intent(owner.activity, FindFriendsActivity.class);
        findFriendsIntent.putExtra("screen", 1);
        findFriendsIntent.putExtra("from", "AnalyzingActivity");
        findFriendsIntent.putExtra("with_animation", true);
        owner.activity.startActivity(findFriendsIntent);
    }
}
