/*
 * Shows a list of vintage years to choose from, and in one case returns an empty year right away.
 * onCreate gathers context from the intent extras: a stored vintage whose local wine gives the
 * vintage type, a type extra as fallback, a local wine id, a wine type and a vintage used as a
 * mask. With a mask the years come from l_2. Without one the list is 0 followed by every year from
 * the current one down to 1790. Taps go to VintageItemClickListener.
 */
package com.soltator.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import app.wine.list.VintageListAdapter;

import com.google.common.collect.l_2;
import com.soltator.databasemanager.othermodels.VintageType;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.views.ViewUtils;

import soltator.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

import app.listeners2.VintageItemClickListener;

import soltator.web.app.R;

public class SelectVintageActivity extends BaseFragmentActivity {
	
	public ListView listView;
	public VintageListAdapter adapter;
	public SharedPreferences prefs;
	public WineType wineType = null;

	public String vintageName;
	public Vintage vintage;
	public VintageType vintageType;
	public Vintage maskVintage;
	public long localWineId;
	public List<Integer> years = new ArrayList<>();


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();

		if (extras.containsKey("vintage_id")) {
			long id =  extras.getLong("vintage_id");
			vintage = DatabaseHelper.getVintageDao2().load(id);
			if (vintage == null || vintage.getLocal_wine() == null) {
				vintageType = null;
			} else {
				vintageType = vintage.getLocal_wine().getVintage_type();
			}
		}

		// The type taken from the database wins. The VINTAGE_TYPE extra is read only when no
		// stored vintage with a local wine supplied a type.
		if (vintageType == null && extras.containsKey("VINTAGE_TYPE")) {
			vintageType = (VintageType)extras.getSerializable("VINTAGE_TYPE");
		}

		if(extras.containsKey("local_wine_id")) {
			localWineId = extras.getLong("local_wine_id", 0);
		}

		if(extras.containsKey("wine_type")){
			wineType = (WineType)extras.getSerializable("wine_type");
		}

		if (extras.containsKey("ARG_VINTAGE_ID_FOR_MASK")) {
			long vintageIdForMask =  extras.getLong("ARG_VINTAGE_ID_FOR_MASK");
			// A missing row leaves maskVintage null, which takes the full-year branch below.
			maskVintage = DatabaseHelper.getVintageDao2().load(vintageIdForMask);
		}

		setContentView(R.layout.select_vintage);
		prefs = getSharedPreferences("wine_list", Context.MODE_PRIVATE);
		this.vintageName = getIntent().getStringExtra("vintage_name");
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new VintageItemClickListener(this));
		if (maskVintage != null) {
			List mask = l_2.getVintageMask(null, maskVintage, false);
			// A mask containing the string ">0" sets an OK result with an empty vintage_year and
			// echoes back local_wine_id and wine_type.
			if (mask!=null && mask.contains(">0")) {
				Intent returnIntent = new Intent();
				returnIntent.putExtra("vintage_year", "");
				returnIntent.putExtra("local_wine_id", localWineId);
				returnIntent.putExtra("wine_type", wineType);
				setResult(Activity.RESULT_OK, returnIntent);
				supportFinishAfterTransition();
			}
			years = l_2.buildYearList(mask);
		} else {
			// 0 comes before the years. The do-while always adds the current year, so a current
			// year Y gives Y − 1790 + 2 entries in all.
			years.add(Integer.valueOf(0));
			int year = Calendar.getInstance().get(Calendar.YEAR);
			do {
				years.add(Integer.valueOf(year));
				year--;
			} while (year >= 1790);
		}
		adapter = new VintageListAdapter(this, years, vintageName, vintageType);
		if (!TextUtils.isEmpty(vintageName)) {
			// A non-empty vintage_name is written to the wine_list preferences under vintage_year
			// before the list is shown.
			prefs.edit().putString("vintage_year", vintageName).apply();
		}
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		// Action bar
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		ViewUtils.setActionBarTypeface(this);
	}
	
	@Override
	public void onJsonResult(JSONObject json,boolean b) {}
}
