/*
 * Shows the list of wine types for picking and leaves taps to WineTypeItemClickListener. When the
 * intent carries a wine_type extra it is given to the adapter, and otherwise the adapter is built
 * without one. Both the home button and finish close the screen with a left/right slide.
 */
package com.soltator.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import app.wine.list.WineTypeAdapter;

import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.views.ViewUtils;

import org.json.JSONObject;

import app.listeners2.WineTypeItemClickListener;

import app.feed.ProfileUtils;

import soltator.web.app.R;

public class SelectWineTypeActivity extends BaseFragmentActivity {
	
	public ListView listView;
	public WineTypeAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_winetype);
		listView = (ListView) findViewById(R.id.listViewSelectVintage);
		listView.setOnItemClickListener(new WineTypeItemClickListener(this));

		// hasExtra checks only the key, so a key present with a null value still takes the first
		// constructor.
		if (getIntent().hasExtra("wine_type")) {
			WineType wineType = (WineType) getIntent().getSerializableExtra("wine_type");
			adapter = new WineTypeAdapter(this, wineType);
		} else {
			adapter = new WineTypeAdapter(this);
		}
		
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		// Action bar
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		ViewUtils.setActionBarTypeface(this);
	}

	@Override
	public void finish() {
		super.finish();
		String deviceInfo = ProfileUtils.deviceInfo;
		// Called after super.finish, so these animations replace the default exit transition.
		overridePendingTransition(
			R.anim.in_from_left_animation,
			R.anim.out_from_right_animation);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Finishing here rather than in the superclass keeps the custom exit animation.
			finish();
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onJsonResult(JSONObject json, boolean b) { }
}
