/*
 * Builds a sectioned list out of bands. Each added section appends, in this order, a header band,
 * an optional switch band, the filter list band and, for long lists, a show-all band. getSelection
 * later walks those same bands to collect the checked item keys for each filter list. Item ids mix
 * view type and position so that stable ids differ across band kinds.
 */
package app.wine.list;

import android.text.TextUtils;

import app.explore.SearchFilter;
import app.checkout.ui.HeaderAdapter;
import scheduling.RowCallback;
import bands.BandContainer;
import app.ui.binder.FilterListAdapter;
import sections.SectionAdapter;
import app.ui.binder.SwitchAdapter;
import network.callbacks.ShowAllAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SectionListAdapter extends BandContainer {

	public final static int TYPE_HEADER = 0;

	public SectionListAdapter() {
		setHasStableIds(true);
	}

	@Override
	public long getItemId(int position) {
		// Example: view type 2 at position 5 gives id 2005, so ids stay distinct only while
		// positions are below 1000.
		return getItemViewType(position) * 1000 + position;
	}

	public final void addSection(String section, String text, boolean enabled, List<FilterItem> localList, List<FilterItem> apiList, boolean features, SearchFilter searchFilter, Integer maxImageHeight) {
		SectionAdapter headerAdapter = new HeaderAdapter(this, section, null);
		bands.add(headerAdapter);

		FilterListAdapter filterAdapter = new FilterListAdapter(this, localList, apiList, features, searchFilter, enabled);
		filterAdapter.imageHeight = maxImageHeight;

		// The switch row is added only when there is label text. addItemsLimited always passes
		// null here, so its sections never get a switch.
		if (!TextUtils.isEmpty(text)) {
			SwitchAdapter switchAdapter = new SwitchAdapter(this, text, enabled, new RowCallback(filterAdapter, 0)); // the switch filters filterAdapter (CheckedChangeListener kind 1)
			bands.add(switchAdapter);
		}

		bands.add(filterAdapter);

		// A show-all row appears when either list has more than three items, for example four
		// local items. apiList may be null and is checked first, but localList must not be null.
		if (localList.size() > 3 || apiList != null && apiList.size() > 3) {
			ShowAllAdapter adapter = new ShowAllAdapter(this);
			// The lambda captures both this filter band and the show-all row, so a tap toggles
			// that list's expansion and passes the row along.
			adapter.showAllClickListener = view -> filterAdapter.toggleShowAll(adapter);
			bands.add(adapter);
		}
	}

	public void addItems(String section, List<FilterItem> items, boolean features, SearchFilter searchFilter) {
		addItemsLimited(section, items, features, searchFilter, null);
	}

	public void addItemsLimited(String section, List<FilterItem> items, boolean features, SearchFilter filter, Integer maxImageHeight) {
		String text = null;
		List<FilterItem> emptyList = null;
		boolean enabled = false;
		addSection(section, text, enabled, items, emptyList, features, filter, maxImageHeight);
	}

	/** The keys of the checked items of each filter list, by the list's filter. */
	public HashMap<SearchFilter, ArrayList<String>> getSelection() {
		HashMap<SearchFilter, ArrayList<String>> selection = new HashMap<>();
		for (SectionAdapter band : bands) {
			if (band instanceof FilterListAdapter) {
				FilterListAdapter list = (FilterListAdapter) band;
				ArrayList<String> keys = new ArrayList<>();
				for (FilterItem item : list.visibleItems) {
					if (item.checked) {
						keys.add(item.key);
					}
				}
				// Lists with nothing checked are left out, so an empty map means no selection.
				// Only visibleItems are read.
				if (!keys.isEmpty()) {
					// The key is the list's listener field, which holds a SearchFilter. Two lists
					// that share one filter overwrite each other here, and the later band wins.
					selection.put(list.listener, keys);
				}
			}
		}
		return selection;
	}
}
