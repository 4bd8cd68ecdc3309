package com.soltator.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.ObjectTypeId;

import java.util.List;

import adapters.TasteProfileAdapter;

import app.vintage.ui.PreferenceQueries;

import market.WineStyleSelection;

import soltator.web.app.R;

/**
 * All the wine styles, regions or grapes a user has rated, as the taste profile's "show all"
 * opens them (its page lists only the first three).
 */
public class WineStyleActivity extends BaseActivity {
    public long userId;
    public ObjectTypeId objectType;

    public static Intent newIntent(Context context, long userId, ObjectTypeId objectType) {
        Intent intent = new Intent(context, WineStyleActivity.class);
        intent.putExtra("arg_user_id", userId);
        intent.putExtra("object_type", objectType);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wine_style);
        userId = getIntent().getLongExtra("arg_user_id", 0);
        objectType = (ObjectTypeId) getIntent().getSerializableExtra("object_type");
        if (objectType == null) {
            finish();
            return;
        }
        List<WineStyleSelection> items;
        switch (objectType) {
            case REGION:
                items = PreferenceQueries.listUserRatedRegions(userId);
                break;
            case GRAPE:
                items = PreferenceQueries.listUserRatedGrapes(userId);
                break;
            default:
                items = PreferenceQueries.listUserWineStyles(userId);
                break;
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        TasteProfileAdapter adapter = new TasteProfileAdapter(this, items, userId);
        adapter.objectType = objectType;
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
