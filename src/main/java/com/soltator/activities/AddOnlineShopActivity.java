package com.soltator.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.requestbodies.AddPlaceBody;

import app.jobs.AddPlaceJob;
import app.listeners2.AddOnlineShopHintTouchListener;
import app.listeners2.AddOnlineShopSearchWatcher;
import app.listeners2.AddOnlineShopTextTouchListener;
import app.listeners2.AddOnlineShopTextWatcher;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/**
 * Screen for adding an online shop that is not listed: its name and web address. Add (enabled for
 * a non-blank name) stores the shop as an online place, queues its upload and returns its name and
 * local id ("location_name", "location_id") with RESULT_OK; back returns RESULT_CANCELED.
 */
public class AddOnlineShopActivity extends BaseFragmentActivity {
    public EditText nameField;
    public EditText urlField;
    public View nameClearButton;
    public View urlClearButton;
    public MenuItem addMenuItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_online_shop);
        nameField = findViewById(R.id.online_shop_name);
        urlField = findViewById(R.id.online_shop_url);
        nameClearButton = findViewById(R.id.online_shop_name_clear);
        urlClearButton = findViewById(R.id.online_shop_url_clear);
        nameField.addTextChangedListener(new AddOnlineShopTextWatcher(this));
        urlField.addTextChangedListener(new AddOnlineShopSearchWatcher(this));
        nameField.setOnTouchListener(new AddOnlineShopTextTouchListener(this));
        urlField.setOnTouchListener(new AddOnlineShopHintTouchListener(this));
        nameClearButton.setOnClickListener(v -> nameField.setText(""));
        urlClearButton.setOnClickListener(v -> urlField.setText(""));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_place, menu);
        addMenuItem = menu.findItem(R.id.action_add);
        addMenuItem.setEnabled(nameField.getText().toString().trim().length() > 0);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            String name = nameField.getText().toString();
            if (name.trim().length() > 0) {
                Place place = new Place();
                place.setName(name);
                place.setOnline(true);
                place.setWebsite(urlField.getText().toString());
                DatabaseHelper.getPlaceDao2().insert(place);
                long locationId = place.getLocal_id();
                jobManager.addJobInBackground(new AddPlaceJob(locationId, AddPlaceBody.Type.onlineshop));
                Intent returnIntent = new Intent();
                returnIntent.putExtra("location_name", name);
                returnIntent.putExtra("location_id", locationId);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            setResult(Activity.RESULT_CANCELED, new Intent());
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
