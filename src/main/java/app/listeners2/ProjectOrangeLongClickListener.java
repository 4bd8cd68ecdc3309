/*
 * Long-press handler that opens an activity named by a class-name string and passes it a boolean
 * extra.
 */
package app.listeners2;

import com.soltator.activities.MainActivity;

import android.content.Intent;
import android.view.View;

public final class ProjectOrangeLongClickListener implements View.OnLongClickListener {
    public final MainActivity activity;

    public ProjectOrangeLongClickListener(MainActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final boolean onLongClick(View view) {
        MainActivity homeActivity = this.activity;

        Intent intent = new Intent();
        // Because the class is named by a string, a renamed or missing activity fails only at
        // runtime, when startActivity throws.
        intent.setClassName(homeActivity.getPackageName(), "com.soltator.activities.ActivityProjectOrange");
        intent.putExtra("soltator_logo_texture_view", true);
        homeActivity.startActivity(intent);
        // Returning false leaves the long click unconsumed.
        return false;
    }
}
