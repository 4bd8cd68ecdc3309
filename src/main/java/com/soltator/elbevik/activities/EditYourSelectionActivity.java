package com.soltator.elbevik.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.soltator.activities.BaseActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import soltator.web.app.R;

/**
 * Edits a selection of wines, regions and grapes ("vintage_ids", "region_ids", "grape_ids"): shows
 * how many of each are chosen, their ids on a tap of the summary, and hands the selection back to
 * the caller on save.
 */
public class EditYourSelectionActivity extends BaseActivity {
    public static final String EXTRA_VINTAGE_IDS = "vintage_ids";
    public static final String EXTRA_REGION_IDS = "region_ids";
    public static final String EXTRA_GRAPE_IDS = "grape_ids";

    public final Set<Long> vintageIds = new LinkedHashSet<>();
    public final Set<Long> regionIds = new LinkedHashSet<>();
    public final Set<Long> grapeIds = new LinkedHashSet<>();
    View loading;
    TextView summary;
    TextView details;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_your_selection);
        loading = findViewById(R.id.edit_your_selection_loading);
        summary = findViewById(R.id.edit_your_selection_summary);
        details = findViewById(R.id.edit_your_selection_details);
        addIds(vintageIds, EXTRA_VINTAGE_IDS);
        addIds(regionIds, EXTRA_REGION_IDS);
        addIds(grapeIds, EXTRA_GRAPE_IDS);
        summary.setOnClickListener(v -> openSelection());
        findViewById(R.id.edit_your_selection_save).setOnClickListener(v -> onSaveClicked());
        refreshSelection(this, vintageIds, regionIds, grapeIds);
    }

    @SuppressWarnings("unchecked")
    void addIds(Set<Long> ids, String extra) {
        List<Long> given = (List<Long>) getIntent().getSerializableExtra(extra);
        if (given != null) {
            ids.addAll(given);
        }
    }

    public void setLoading(boolean isLoading) {
        loading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    /** Shows how many wines, regions and grapes are chosen, and their ids. */
    public static void refreshSelection(EditYourSelectionActivity activity, Collection<Long> vintageIds,
            Collection<Long> regionIds, Collection<Long> grapeIds) {
        activity.summary.setText(activity.getString(R.string.edit_your_selection_summary,
                vintageIds.size(), regionIds.size(), grapeIds.size()));
        activity.details.setText(activity.getString(R.string.edit_your_selection_details,
                TextUtils.join(", ", vintageIds), TextUtils.join(", ", regionIds), TextUtils.join(", ", grapeIds)));
    }

    /** Shows the chosen ids (a second tap hides them again). */
    public void openSelection() {
        details.setVisibility(details.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /** Hands the selection back to the caller and closes. */
    public void onSaveClicked() {
        Intent result = new Intent();
        result.putExtra(EXTRA_VINTAGE_IDS, new ArrayList<>(vintageIds));
        result.putExtra(EXTRA_REGION_IDS, new ArrayList<>(regionIds));
        result.putExtra(EXTRA_GRAPE_IDS, new ArrayList<>(grapeIds));
        setResult(Activity.RESULT_OK, result);
        finish();
    }
}
