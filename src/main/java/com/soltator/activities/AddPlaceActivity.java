/*
 * Shows a screen where the user names a place, picks its category and has a map point, then saves
 * it as a Place and queues an AddPlaceJob to sync it. Coordinates come in through the "latitude"
 * and "longitude" intent extras, and the category comes back from SelectCategoryActivity under
 * request code 1. The add menu item saves only when the name and category are non-blank and
 * markerPlaced is true. On success it returns the name and local id with RESULT_OK. The public
 * fields are shared with the map callback, text watcher and keyboard listener, which each receive
 * this activity.
 */
package com.soltator.activities;

import androidx.core.app.ActivityOptionsCompat;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import app.jobs.AddPlaceJob;
import app.listeners2.AddPlaceMapCallback;
import app.listeners2.AddPlaceTextWatcher;
import app.listeners2.KeyboardVisibilityListener;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.requestbodies.AddPlaceBody;
import com.soltator.views.ViewUtils;

import soltator.database.DatabaseHelper;

import org.json.JSONObject;

import soltator.web.app.R;

public class AddPlaceActivity extends BaseFragmentActivity implements View.OnClickListener
{
	/**
	 * Zero marks a coordinate as not supplied, so a point at exactly 0,0 counts as no location.
	 */
	public static final int DEFAULT_VALUE = 0;

	public double latitude;
	public double longitude;
	public EditText nameInput;
	/**
	 * These hold the coordinates that the add action stores on the Place; onCreate copies them
	 * from the same extras as latitude and longitude.
	 */
	public double latitudeValue = DEFAULT_VALUE;
	public double longitudeValue = DEFAULT_VALUE;
	/**
	 * Set once a marker is on the map; both the add action and the category result require it
	 * before saving or enabling.
	 */
	public boolean markerPlaced = false;
	public TextView nameLabel;
	public TextView categoryLabel;
	public GoogleMap map;
	public BitmapDescriptor markerIcon;
	public Button categoryButton;
	public boolean keyboardVisible;
	public MenuItem addMenuItem;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the one used when SelectCategoryActivity is started in onClick; a
		// null data intent leaves the category unchanged.
		if (requestCode == 1)
		{
			if (data != null)
			{
				// Set category
				String category = data.getStringExtra("categoryName");
				categoryButton.setText(category);
				// The category was just set, so only the name and marker are rechecked before
				// enabling the add item.
				if (nameInput.getText().toString().trim().length() > 0 && markerPlaced)
				{
					addMenuItem.setEnabled(true);
				}
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		Intent returnIntent = new Intent();
		setResult(Activity.RESULT_CANCELED, returnIntent);
		finish();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.txtCategory:
			case R.id.btnCategory:
				((InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(categoryButton.getWindowToken(), 0);
				Intent intent = new Intent(this, SelectCategoryActivity.class);
				// The "from" extra tells SelectCategoryActivity which screen launched it.
				intent.putExtra("from", "AddPlaceActivity");

				Bundle transitionBundle = ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle();
				startActivityForResult(intent, 1, transitionBundle);
				break;
			case R.id.txtName:
				nameInput.requestFocus();
				nameInput.performClick();
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.add_place);

		// Each coordinate is read only if its key is present, so a missing one stays at
		// DEFAULT_VALUE.
		Bundle extras = getIntent().getExtras();

		if (extras != null)
		{
			if (extras.containsKey("latitude"))
			{
				latitude = extras.getDouble("latitude");
				latitudeValue = latitude;
			}
			if (extras.containsKey("longitude"))
			{
				longitude = extras.getDouble("longitude");
				longitudeValue = longitude;
			}
		}

		try
		{
			MapsInitializer.initialize(this);
		}
		catch (Exception e)
		{
			Log.e("AddPlaceActivity", "Exception: ", e);
		}

		nameInput = (EditText)findViewById(R.id.edtName);
		categoryButton = (Button)findViewById(R.id.btnCategory);
		nameLabel = (TextView)findViewById(R.id.txtName);
		categoryLabel = (TextView)findViewById(R.id.txtCategory);

		SupportMapFragment supportMapFragment =(SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
		// The map arrives asynchronously through AddPlaceMapCallback, which is handed this
		// activity.
		supportMapFragment.getMapAsync(new AddPlaceMapCallback(this));

		try
		{
			MapsInitializer.initialize(getApplicationContext());
		}
		catch (Exception e)
		{
			Log.e("AddPlaceActivity", "Exception: ", e);
		}

		try
		{
			// If the pin resource fails to load, markerIcon stays null and markers use the default
			// icon.
			markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_pin);
		}
		catch (Exception e)
		{
			Log.e("AddPlaceActivity", "Exception: ", e);
		}

		// A true "my_home" preference hides the keyboard; otherwise the name field takes focus.
		boolean myHome = preferences.getBoolean("my_home", false);

		if (myHome)
		{
			// Make sure keyboard is hidden
			((InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(categoryButton.getWindowToken(), 0);
			// addMenuItem is set only in onCreateOptionsMenu, so it may still be null here, and
			// then nothing is enabled.
			if (addMenuItem != null)
			{
				addMenuItem.setEnabled(true);
			}
		}
		else
		{
			nameInput.requestFocus();
			nameInput.performClick();
		}

		categoryLabel.setOnClickListener(this);
		nameLabel.setOnClickListener(this);

		nameInput.requestFocus();
		nameInput.performClick();
		nameInput.addTextChangedListener(new AddPlaceTextWatcher(this));

		categoryButton.setOnClickListener(this);

		// Runs only when map is already set and at least one coordinate is nonzero. For example,
		// latitude 0 and longitude 12.5 still places a marker.
		if (map != null && (latitude != DEFAULT_VALUE || longitude != DEFAULT_VALUE))
		{
			map.clear();
			MarkerOptions markerOptions = new MarkerOptions();
			markerOptions.position(new LatLng(latitude, longitude));

			if (markerIcon != null)
			{
				markerOptions.icon(markerIcon);
			}

			map.addMarker(markerOptions);

			// Jumps to zoom 15 on the point, then animates in to zoom 17 over 2000 ms.
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15));
			map.animateCamera(CameraUpdateFactory.zoomTo(17), 2000, null);
			markerPlaced = true;
		}

		final View activityRootView = getWindow().getDecorView().findViewById(android.R.id.content);
		ViewTreeObserver vto = activityRootView.getViewTreeObserver();
		// The listener gets the content root view so it can track the keyboard's visibility from
		// layout changes.
		vto.addOnGlobalLayoutListener(new KeyboardVisibilityListener(this, activityRootView));
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
			ViewUtils.setActionBarTypeface(this);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.add_place, menu);
		// Kept so that other code can enable or disable the add action later.
		addMenuItem = menu.findItem(R.id.action_add);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.action_add: // add location
				String locationName = nameInput.getText().toString();
				String locationCategory = categoryButton.getText().toString();

				// All three conditions must hold; otherwise the tap is still consumed by returning
				// true, and the screen stays open.
				if (locationName.trim().length() > 0 && locationCategory.trim().length() > 0 && markerPlaced)
				{
					// Create a new location from given input.
					Place place = new Place();
					place.setName(locationName);
					place.setCategory(locationCategory);
					place.setLat(latitudeValue);
					place.setLng(longitudeValue);
					// Insert place
					DatabaseHelper.getPlaceDao2().insert(place);
					// Sync place
					long location_id = place.getLocal_id();
					jobManager.addJobInBackground(new AddPlaceJob(location_id, AddPlaceBody.Type.location));
					Intent returnIntent = new Intent();
					returnIntent.putExtra("location_name", locationName);
					returnIntent.putExtra("location_id", location_id);
					setResult(Activity.RESULT_OK, returnIntent);
					finish();
				}
				return true;

			case android.R.id.home:
				Intent returnIntent = new Intent();
				setResult(Activity.RESULT_CANCELED, returnIntent);
				finish();
				return true;


			default:
				return super.onOptionsItemSelected(item);
		}

	}

	public void onResponseReceived(JSONObject jsonObject, boolean isNetwork)
	{

	}
}
