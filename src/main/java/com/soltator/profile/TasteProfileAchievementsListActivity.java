/*
 * Shows an AchievementsFragment for the wine styles of the user passed as arg_user_id, or closes
 * at once when that user has no ranked styles. The fragment receives the style object type, the
 * user's country code, the user id and the achievement type taken from the launching intent.
 */
package com.soltator.profile;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.vintage.ui.PreferenceQueries;

import com.soltator.activities.BaseFragmentActivity;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.elbevik.fragments.AchievementsFragment;

import app.wine.AchievementType;

import java.util.List;

import org.json.JSONObject;

import soltator.database.DatabaseHelper;

import soltator.web.app.R;

public class TasteProfileAchievementsListActivity extends BaseFragmentActivity {
	public ActionBar actionBar;

	public void handleResponse(JSONObject response, boolean isError) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taste_profile_list_activity);
		actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		// A missing extra gives user id 0.
		long userId = getIntent().getLongExtra("arg_user_id", 0);
		List<?> list = PreferenceQueries.listRankedWineStyles(userId, true);
		if (!list.isEmpty()) {
			User user = DatabaseHelper.getUserDao2().load(userId);
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			String code = user.getAddress().country;
			// Passed through unchanged; it is null when the intent lacks this extra.
			AchievementType achievementType = (AchievementType) getIntent().getSerializableExtra("ARG_ACHIEVEMENT_TYPE");
			Bundle args = new Bundle();
			args.putSerializable("object_type_id", ObjectTypeId.STYLE);
			args.putSerializable("country_code", code);
			args.putLong("arg_user_id", userId);
			args.putSerializable("ARG_ACHIEVEMENT_TYPE", achievementType);
			Fragment fragment = new AchievementsFragment();
			fragment.setArguments(args);
			ft.replace(R.id.fragment_container_view, fragment, null);
			ft.commit();
		} else {
			// With nothing to show, the activity closes and runs any shared-element exit
			// transition.
			supportFinishAfterTransition();
		}
	}
}
