/*
 * Shows a searchable list of vintage years, from the current year back to 1790, and returns the
 * years the user picked. Years already selected arrive as an intent extra. The search box narrows
 * the adapter's list to years whose digits contain the query. Done sends selectedVintages back
 * under the same key it arrived with.
 */
package com.soltator.garvodex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.activities.BaseActivity;
import com.soltator.views.ViewUtils;
import com.soltator.garvodex.R;

import java.util.ArrayList;
import java.util.Calendar;

import app.filter.VintageFilterAdapter;

public class FilterSelectVintageActivity extends BaseActivity {

    public RecyclerView recyclerView;

	/**
	 * Counts down from the current calendar year, adding each year while the decremented value
	 * stays at or above 1790. The list is therefore newest first and ends with 1790.
	 */
	public static ArrayList<Integer> buildVintageYears(){
		final ArrayList<Integer> vintages = new ArrayList<>();

		int currentYear = Calendar.getInstance().get(Calendar.YEAR);

		do {
			vintages.add(currentYear);
		}
		while(--currentYear >= 1790);

		return vintages;
	}
	public   ArrayList<Integer> vintages;
    /**
     * Years reported back on Done; replaced by the incoming extra when one is present.
     */
    public ArrayList<Integer> selectedVintages = new ArrayList<>();

    public VintageFilterAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.filter_select_vintage_activity);

        ActionBar support = getSupportActionBar();
        if (support != null) {
            support.setHomeButtonEnabled(true);
            support.setDisplayHomeAsUpEnabled(true);
            support.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        }
        ViewUtils.setActionBarTypeface(this);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);

        vintages = buildVintageYears();
        // Each check guards the next call, so a missing intent, missing extras or missing key
        // keeps the empty default.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("selected_vintage_years")) {
            selectedVintages = getIntent().getIntegerArrayListExtra("selected_vintage_years");
        }

        adapter = new VintageFilterAdapter(vintages, new VintageListener());
        recyclerView.setAdapter(adapter);
    }

    /** The rows' listener: this screen, whose selected vintages the rows toggle. */
    public class VintageListener implements VintageFilterAdapter.Listener {
        public final FilterSelectVintageActivity activity = FilterSelectVintageActivity.this;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filter_search_menu, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setQueryHint(getString(R.string.search_vintage));
        // Brings up a numeric keyboard, since queries are matched against a year's digits.
        searchView.setInputType(InputType.TYPE_CLASS_NUMBER);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                ArrayList<Integer> filteredVintages;
                // Matching is a substring test on the year's digits. Example: "99" keeps 1799,
                // 1899 and 1990 through 1999, and an empty or null query restores the full list.
                if (s != null && !s.isEmpty()) {
                    filteredVintages = new ArrayList<>();
                    for (Integer vintageYear : vintages) {
                        if (vintageYear.toString().contains(s)) {
                            filteredVintages.add(vintageYear);
                        }
                    }
                } else {
                    // With no query the adapter receives the full list object itself rather than a
                    // filtered copy.
                    filteredVintages = vintages;
                }
                adapter.vintages = filteredVintages;
                adapter.notifyDataSetChanged();
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (android.R.id.home == item.getItemId()) {
            // Closing without setResult gives the caller RESULT_CANCELED, so its vintage selection
            // stays as it was.
            supportFinishAfterTransition();

            return true;
        }
        if (R.id.action_done == item.getItemId()) {
            Intent intent = new Intent();
            // MoreFiltersActivity reads this key in its request-code 3 branch and replaces the
            // search's wine years with it.
            intent.putIntegerArrayListExtra("selected_vintage_years", selectedVintages);
            setResult(RESULT_OK, intent);
            supportFinishAfterTransition();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
