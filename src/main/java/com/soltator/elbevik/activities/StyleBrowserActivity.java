/*
 * Lists wine styles grouped by country, with a search box that filters the list and a message when
 * nothing matches; tapping a style opens a detail screen. onCreate stops unless the intent asks
 * for the style object type. It then builds a StyleSearchAdapter over a cursor for the wine style
 * category and the user's current style selections, and adds country section headers and dividers
 * to the recycler view. The header callbacks move the adapter's own cursor and put it back after
 * each lookup. The search text is saved across recreation and restored without submitting.
 */
package com.soltator.elbevik.activities;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import app.vintage.ui.PreferenceQueries;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.elbevik.R;
import com.soltator.models.ColorSet;
import com.soltator.views.AnimationUtils;
import com.soltator.views.ViewUtils;

import app.feed.CountryRepository;

import analytics.Analytics;

import app.market.handlers.StyleBrowserMenuListener;

import app.wine.WineCategory;

import adapters.StyleSearchAdapter;

import decoration.SectionHeaderDecoration;

import java.util.Collections;
import java.util.List;

import market.WineStyleSelection;

public class StyleBrowserActivity extends BaseActivity implements StyleSearchAdapter.OnItemClickListener {
    public SearchView searchView;
    public RecyclerView recyclerView;
    public StyleSearchAdapter adapter;
    public ObjectTypeId objectType;
    public TextView subtitleView;
    public Group noResultsGroup;
    public final static int DEFAULT_MODE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style_browser);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setElevation(0);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar menu must already hold action_done, whose clicks go to a
        // StyleBrowserMenuListener bound to this activity.
        toolbar.getMenu().findItem(R.id.action_done).setOnMenuItemClickListener(new StyleBrowserMenuListener(this));

        ViewUtils.setActionBarTypeface(this, toolbar);

        objectType = (ObjectTypeId) getIntent().getSerializableExtra("object_type");

        // Calling equals on the constant also covers a missing extra: a null objectType closes the
        // screen as well.
        if (!ObjectTypeId.STYLE.equals(objectType)) {
            // Only support styles at the moment!
            supportFinishAfterTransition();
            return;
        }

        Analytics.getInstance().track(Analytics.AnalyticsEvent.PROFILE_TASTE_ACTION, "Action", "See all", "Tab", "Styles");

        // unionQuery is static, so it is cleared before the adapter is built, and no value set by
        // an earlier use carries into this list.
        StyleSearchAdapter.unionQuery = null;

        WineCategory wineCategory = WineCategory.WINE_STYLE;

        // The current user's selected styles go to the adapter together with a cursor for the
        // single WINE_STYLE category.
        List<WineStyleSelection> selected = PreferenceQueries.listUserWineStyles(CoreApplication.getUserId());
        adapter = new StyleSearchAdapter(StyleSearchAdapter.getCursorForTypes(Collections.singletonList(wineCategory)), this, true, wineCategory, selected);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);

        // Add section headers to the recycler view
        SectionHeaderDecoration decoration = new SectionHeaderDecoration(getResources().getDimensionPixelSize(R.dimen.section_header_top_height), true, new SectionHeaderDecoration.Callbacks() {
            @Override
            public boolean isSectionStart(int itemPosition) {
                // NO_POSITION is returned for a view that is not bound to an item, and it gets an
                // answer without touching the cursor.
                if (itemPosition == RecyclerView.NO_POSITION) {
                    return false;
                }
                // The adapter reads the same cursor, so its position is saved here and restored
                // after the lookup. Without that, rows the adapter binds later would read the
                // wrong record.
                Cursor cursor = StyleBrowserActivity.this.adapter.cursor;
                int cursorPosition = cursor.getPosition();

                cursor.moveToPosition(itemPosition);
                String cursorCountry = cursor.getString(6);

                // The first row compares with itself, so only the itemPosition == 0 check marks it
                // as a start. For column 6 values A, A, B at positions 0 to 2, sections start at 0
                // and 2.
                String prevCountry = cursorCountry;
                if (!cursor.isFirst()) {
                    cursor.moveToPrevious();
                    prevCountry = cursor.getString(6);
                }
                cursor.moveToPosition(cursorPosition);
                // A null country compares equal only to another null country.
                return itemPosition == 0 || !TextUtils.equals(cursorCountry, prevCountry);
            }

            @Override
            public int getSectionPadding(int itemPosition) {
                return 0;
            }

            @Override
            public SpannableString getSectionTitle(int itemPosition) {
                if (itemPosition == RecyclerView.NO_POSITION) {
                    return new SpannableString("");
                }

                Cursor cursor = StyleBrowserActivity.this.adapter.cursor;
                int cursorPosition = cursor.getPosition();

                cursor.moveToPosition(itemPosition);
                String cursorCountry = cursor.getString(6);
                cursor.moveToPosition(cursorPosition);

                // Two leading spaces are added so the ImageSpan can replace the first character
                // with the flag, while the second keeps a gap before the text. A null country
                // gives an empty title with no flag.
                SpannableString headerText = new SpannableString("");

                if (cursorCountry != null) {
                    if (objectType == ObjectTypeId.STYLE) {
                        headerText = new SpannableString("  " + getString(R.string.styles_from_country, CountryRepository.getCountryName(cursorCountry)));
                    }

                    Drawable flag = ViewUtils.getCountryFlagDrawable(getBaseContext(), cursorCountry);
                    // An ImageSpan draws nothing unless its drawable has bounds, so the flag's
                    // intrinsic size is used.
                    flag.setBounds(0, 0, flag.getIntrinsicWidth(), flag.getIntrinsicHeight());
                    ImageSpan span = new ImageSpan(flag, ImageSpan.ALIGN_CENTER);
                    headerText.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }

                return headerText;
            }

            @Override
            public ColorSet getSectionColor(int itemPosition) {
                return null;
            }

        });

        recyclerView.addItemDecoration(decoration);

        DividerItemDecoration dividerDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.glass_backdrop_divider));
        recyclerView.addItemDecoration(dividerDecoration);

        searchView = findViewById(R.id.taste_profile_search);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                onQueryTextChange(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Trimming means leading or trailing spaces never change the filter result. A
                // submitted query is filtered the same way as a typed one.
                StyleBrowserActivity.this.adapter.filter.filter(newText.trim());
                return true;
            }
        });

        subtitleView = findViewById(R.id.subtitle);
        noResultsGroup = findViewById(R.id.no_results_group);

        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // When the filter leaves no items, the list is hidden and the message quotes the
                // current query; otherwise the list is shown and the message hidden. Only
                // onChanged is observed.
                if (StyleBrowserActivity.this.adapter.getItemCount() == 0) {
                    AnimationUtils.hideView(recyclerView);
                    subtitleView.setText(getString(R.string.we_salute_your_narrow_taste_but_cant_find_anything_matching_x, searchView.getQuery()));
                    AnimationUtils.showView(noResultsGroup);
                } else {
                    AnimationUtils.showView(recyclerView);
                    AnimationUtils.hideView(noResultsGroup);
                }

            }
        });

        if (savedInstanceState != null) {
            // Restoring the query does not submit it, but SearchView reports the text change, so
            // the filter runs again on the restored text.
            searchView.setQuery(savedInstanceState.getString("text searched"), false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (searchView != null) {
            // Clears focus from the search field each time the screen comes back to the
            // foreground.
            searchView.clearFocus();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same key that onCreate reads back.
        outState.putString("text searched", searchView.getQuery().toString());
        super.onSaveInstanceState(outState);
    }

    /**
     * item click listener as required by implementing {@link StyleSearchAdapter.OnItemClickListener}
     */
    @Override
    public void onItemClick(WineStyleSelection wineStyle, long soltatorId) {
        if (objectType == ObjectTypeId.STYLE) {
            Intent intent;
            // A null wineStyle opens StylePageDetailActivity and any other opens
            // StyleDetailActivity. Both receive soltatorId under "object_id".
            if (wineStyle == null) {
                intent = new Intent(this, StylePageDetailActivity.class);
            } else {
                intent = new Intent(this, StyleDetailActivity.class);
            }

            intent.putExtra("object_id", soltatorId);
            // After 200 ms the adapter is detached from the list, the detail screen is started and
            // this activity finishes.
            recyclerView.postDelayed(() -> {
                recyclerView.setAdapter(null);
                startActivity(intent);
                finish();
            }, 200);
        }
    }
}
