/*
 * Shows the list of choices for one form field. The choices are parsed from JSON in the intent and
 * handed, with the selected key, to FieldTypeListAdapter. Subclasses build the views in initViews,
 * which onCreate calls before reading the extras, so recyclerView must be set there. The screen
 * closes when the field key is empty or no entries parse.
 */
package com.soltator.checkout.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soltator.activities.BaseActivity;

import adapters.FieldTypeListAdapter;

import java.util.List;
import java.util.Map;

public abstract class BaseFieldTypeListActivity extends BaseActivity {
    public FieldTypeListAdapter adapter;
    public String fieldKey;
    public String fieldTitle;
    public List<Map<String, String>> entries = null;
    public String selectedKey = null;
    public RecyclerView recyclerView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first so that recyclerView exists before the adapter is attached.
        initViews();
        this.fieldKey = getIntent().getStringExtra("ARG_FIELD_KEY");
        this.fieldTitle = getIntent().getStringExtra("ARG_FIELD_TITLE");
        this.selectedKey = getIntent().getStringExtra("ARG_SELECTED_KEY");
        try {
            // A missing extra parses to null, which also closes the screen.
            this.entries = (List) new Gson().fromJson(getIntent().getStringExtra("ARG_LIST_ENTRIES"), new TypeToken<List<Map<String, String>>>() {
            }.getType());
        } catch (Exception unused) {
            // Unparsable entries leave the list empty, which closes the screen below
        }
        if (!TextUtils.isEmpty(this.fieldKey)) {
            List<Map<String, String>> list = this.entries;
            if (list != null && !list.isEmpty()) {
                // The adapter is told whether this is the bottom-sheet subclass.
                this.adapter = new FieldTypeListAdapter(this, this instanceof FieldTypeListActivityWithBottomSheetBehaviour, this.fieldTitle, this.fieldKey, this.entries, this.selectedKey);
                this.recyclerView.setAdapter(this.adapter);
                return;
            }
        }
        // Reached with an empty key, or with a null or empty list.
        supportFinishAfterTransition();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up arrow.
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public abstract void initViews();
}
