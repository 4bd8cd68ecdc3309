package app.vintage;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.soltator.usercorrections.activities.EditWineActivity;

/**
 * Clicked listener for the add wine button.
 * Will launch edit wine where adding the wine is possible.
 */
public class AddWineClickListener implements android.view.View.OnClickListener {

	public final FragmentActivity activity;

	/**
	 * The holder argument is not kept; only the activity is stored.
	 */
	public AddWineClickListener( final WineryHolder holder , final FragmentActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onClick( final View view ) {
		Intent intent = new Intent(activity, EditWineActivity.class);
		intent.putExtra( "arg_add_wine", true);
		activity.startActivity(intent);
		activity.supportFinishAfterTransition();
	}
}
