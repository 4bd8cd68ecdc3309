/*
 * A click ends the activity with a result: it puts the winery's id under arg_winery_id in an
 * Intent, sets RESULT_OK and finishes the activity after any exit transition.
 */
package app.vintage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.soltator.databasemanager.vivinomodels.Winery;

public class WineryClickListener implements View.OnClickListener {

    public final Winery winery;
    public final FragmentActivity activity;

    public WineryClickListener(WineryViewHolder holder, Winery winery, FragmentActivity activity) {
        this.winery = winery;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        data.putExtra("arg_winery_id", winery.getId());
        activity.setResult(Activity.RESULT_OK, data);
        activity.supportFinishAfterTransition();
    }
}
