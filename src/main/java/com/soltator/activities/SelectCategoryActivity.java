/*
 * Shows a list of categories in two titled sections and leaves tap handling to
 * CategoryItemClickListener. onCreate sets bottom slide transitions for entering and returning,
 * fills a SectionedAdapter with a private-places section and a wine-selling-places section, each
 * read from a string array resource, and then sets up the action bar with a close icon as its home
 * indicator.
 */
package com.soltator.activities;

import android.os.Bundle;
import android.transition.Slide;
import android.view.Gravity;
import android.widget.ListView;

import app.wine.list.CategoryListAdapter;
import app.wine.list.SectionedAdapter;

import com.soltator.views.ViewUtils;

import org.json.JSONObject;

import ui.CategoryItemClickListener;

import soltator.web.app.R;

public class SelectCategoryActivity extends BaseFragmentActivity {

	public SectionedAdapter adapter;
	public ListView listView;

	@Override
	public void onJsonResult(JSONObject json,boolean b) { }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The status bar and navigation bar backgrounds are excluded, so they do not move with the
		// slide. The return transition needs its own Slide instance with the same exclusions.
		Slide slide = new Slide(Gravity.BOTTOM);
		slide.excludeTarget(android.R.id.statusBarBackground, true);
		slide.excludeTarget(android.R.id.navigationBarBackground, true);
		getWindow().setEnterTransition(slide);
		Slide returnSlide = new Slide(Gravity.BOTTOM);
		returnSlide.excludeTarget(android.R.id.statusBarBackground, true);
		returnSlide.excludeTarget(android.R.id.navigationBarBackground, true);
		getWindow().setReturnTransition(returnSlide);
		// Both transitions are set before setContentView, so they apply to the content being
		// inflated.
		setContentView(R.layout.select_category);
		listView = (ListView) findViewById(R.id.listViewCategory);
		adapter = new SectionedAdapter(this);
		listView.setOnItemClickListener(new CategoryItemClickListener(this));
		// Sections appear in the order they are added, so private places come first. Each
		// CategoryListAdapter holds the strings of its own array resource.
		adapter.addSection(getString(R.string.private_places_caps),
				new CategoryListAdapter(this, getResources().getStringArray(R.array.category_private_list)));
		adapter.addSection(getString(R.string.wine_sellings_places_caps),
				new CategoryListAdapter(this, getResources().getStringArray(R.array.category_public_list)));
		listView.setAdapter(adapter);
		// The adapter is already attached, so this notify refreshes a list that has every section.
		adapter.notifyDataSetChanged();

		// Action bar
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		// The close icon replaces the default up arrow, which suits a screen that slides up from
		// the bottom.
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);

		ViewUtils.setActionBarTypeface(this);
	}
}
