package com.soltator.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.soltator.wine_adventure.activities.WineAdventureActivity;

/**
 * Opens the adventure of a link https://wineapp.example/adventures/ID (RedirectActivity's
 * "adventure_id" deep link) and closes; a link without a numeric id only closes.
 */
public class WineAdventureIntermediateActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        if (data != null && data.getLastPathSegment() != null) {
            try {
                long adventureId = Long.parseLong(data.getLastPathSegment());
                Intent intent = new Intent(this, WineAdventureActivity.class);
                intent.putExtra("ARG_ADVENTURE_ID", adventureId);
                startActivity(intent);
            } catch (NumberFormatException e) {
                Log.e("WineAdventureIntermediate", "no adventure id in " + data);
            }
        }
        finish();
    }
}
