/*
 * Picks regions, grapes or styles from the object_type extra and sets the matching title. It
 * queries the user's list only to decide whether to show a TriedFragment or close. The fragment
 * receives the object type and user id, not the list itself.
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
import com.soltator.elbevik.fragments.TriedFragment;
import com.soltator.views.ViewUtils;

import java.util.List;

import org.json.JSONObject;

import market.WineStyleSelection;

import soltator.web.app.R;

public class TasteProfileListActivity extends BaseFragmentActivity {
	public ActionBar actionBar;

	/**
	 * Does nothing when there is no action bar, so title and typeface are applied together or not
	 * at all.
	 */
	public void setActionBarTitle(int title) {
		if (actionBar != null) {
			actionBar.setTitle(title);
			ViewUtils.setActionBarTypeface(this);
		}
	}

	@Override
	public void onJsonResult(JSONObject response, boolean isError) {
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
		ObjectTypeId objectTypeId = (ObjectTypeId) getIntent().getSerializableExtra("object_type");
		// Without an object type there is no list to choose, so the activity closes before any
		// query.
		if (objectTypeId == null) {
			supportFinishAfterTransition();
			return;
		}

		List<WineStyleSelection> list;
		// Any type other than REGION or GRAPE falls through to styles.
		switch (objectTypeId) {
			case REGION:
				setActionBarTitle(R.string.regions);
				list = PreferenceQueries.listUserRatedRegions(userId);
				break;

			case GRAPE:
				setActionBarTitle(R.string.grapes);
				list = PreferenceQueries.listUserRatedGrapes(userId);
				break;

			default:
				setActionBarTitle(R.string.styles);
				list = PreferenceQueries.listUserWineStyles(userId);
				break;
		}

		// An empty result closes the screen instead of showing an empty fragment.
		if (!list.isEmpty()) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			Bundle args = new Bundle();
			args.putSerializable("object_type_id", objectTypeId);
			args.putLong("arg_user_id", userId);
			Fragment fragment = new TriedFragment();
			fragment.setArguments(args);
			ft.replace(R.id.fragment_container_view, fragment, null);
			ft.commit();
		} else {
			supportFinishAfterTransition();
		}
	}
}
