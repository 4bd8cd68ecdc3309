package com.soltator.elbevik.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.databasemanager.vivinomodels.WinePreferenceGroup;
import com.soltator.elbevik.R;

import java.util.Collections;
import java.util.List;

import adapters.WineTasteSearchAdapter;
import app.vintage.ui.PreferenceQueries;
import app.wine.WineCategory;

/**
 * Search for one more style, region or grape (extra "object_type") to declare a wine preference
 * of the group in extra "wine_preference_group". The preference screens' add button opens it for
 * result (request 10). The tapped row goes to the server (SendWinePreferenceWorker) and is kept as
 * the user's declared preference; the screen then closes with RESULT_OK.
 */
public class UserPreferenceStyleSearchActivity extends BaseActivity implements WineTasteSearchAdapter.SelectionListener {
    public ObjectTypeId objectType;
    public WinePreferenceGroup winePreferenceGroup;
    public WineTasteSearchAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taste_profile_search);
        objectType = (ObjectTypeId) getIntent().getSerializableExtra("object_type");
        winePreferenceGroup = (WinePreferenceGroup) getIntent().getSerializableExtra("wine_preference_group");
        WineCategory category = ObjectTypeId.REGION.equals(objectType) ? WineCategory.REGION
                : ObjectTypeId.GRAPE.equals(objectType) ? WineCategory.GRAPE : WineCategory.WINE_STYLE;
        List<WineCategory> types = Collections.singletonList(category);

        adapter = new WineTasteSearchAdapter(WineTasteSearchAdapter.queryForTypes(types), this, true, types);
        adapter.setPreferences(PreferenceQueries.listWinePreferences(CoreApplication.getUserId(), objectType));
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);

        EditText searchText = findViewById(R.id.search_text);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.getFilter().filter(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onDestroy() {
        adapter.changeCursor(null);
        super.onDestroy();
    }

    @Override
    public void onItemSelected(WineCategory wc, long id, TypeOf type, String name) {
        TasteProfileSearchUserWinePreferenceActivity.declarePreference(objectType, id, winePreferenceGroup);
        setResult(Activity.RESULT_OK);
        supportFinishAfterTransition();
    }
}
