/*
 * Shows another user's vintages of one wine style, or hands off to MyWineStyleActivity when the
 * user is the current one or is unknown. onCreate reads "style_id" and "userId" and loads the
 * WineStyle and the user's alias. It then either forwards all intent extras to MyWineStyleActivity
 * and finishes, or, when the device is online, requests the vintages through apiService with a
 * UserVintagesCallback. The action bar shows the style's regional name and varietal name.
 */
package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.views.ViewUtils;

import soltator.database.DatabaseHelper;

import java.util.ArrayList;

import app.listeners2.UserVintagesCallback;

import org.json.JSONObject;

import settings.NetworkUtils;

import app.feed.ProfileUtils;

import soltator.web.app.R;

public class AllUserWineStyleVintagesActivity extends BaseFragmentActivity {

    //UI
    public ProgressBar loadingBar;
    public RecyclerView vintagesList;
    //Data
    public long styleId;
    public WineStyle wineStyle;
    public String userAlias;
    public String userIdString;

    @Override
    public void finish() {
        super.finish();
        String tag = ProfileUtils.TAG;
        overridePendingTransition(R.anim.in_from_left_animation, R.anim.out_from_right_animation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_user_wine_styles_activity);
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        vintagesList = (RecyclerView) findViewById(R.id.listViewSelectCountry);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            styleId = b.getLong("style_id");
            wineStyle = DatabaseHelper.getWineStyleDao2().load(styleId);
            // getLong returns 0 for a missing key, so an absent "userId" becomes the string "0".
            userIdString = "" + b.getLong("userId");
            // userAlias stays null when the key is missing or no User row loads, which sends the
            // flow to MyWineStyleActivity below.
            if (b.containsKey("userId") && DatabaseHelper.getUserDao2().load(b.getLong("userId")) != null) {
                userAlias = DatabaseHelper.getUserDao2().load(b.getLong("userId")).getAlias();
            }
            // A missing alias or the current user's own id routes to MyWineStyleActivity with the
            // same extras. finish() then closes this activity, so Back skips it.
            if(TextUtils.isEmpty(userAlias) || Long.toString(CoreApplication.getUserId()).equals(userIdString) || TextUtils.isEmpty(userIdString)) {
                Intent intent= new Intent(this, MyWineStyleActivity.class);
                intent.putExtras(getIntent());
                startActivity(intent);
                finish();

            }
            else if (!TextUtils.isEmpty(userAlias) && !Long.toString(CoreApplication.getUserId()).equals(userIdString) && !TextUtils.isEmpty(userIdString) && NetworkUtils.isConnected()) {
                final ArrayList userWineStyleVintages = new ArrayList<>();
                final long userId = Long.parseLong(userIdString);

                // The callback receives the parsed user id and a new empty list along with this
                // activity.
                apiService.getUserWineStyleVintages(userId, styleId).enqueue(new UserVintagesCallback(this, userId,userWineStyleVintages));
            }
        }

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            // A style that failed to load leaves the title and subtitle unset, but the up button
            // is still enabled.
            if (wineStyle != null) {
                supportActionBar.setTitle(wineStyle.getRegional_name());
                supportActionBar.setSubtitle(wineStyle.getVarietal_name());
            }

            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeButtonEnabled(true);
            ViewUtils.setActionBarTypeface(this);
        }
    }

    @Override
    public void onJsonResult(JSONObject result, boolean isError) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
