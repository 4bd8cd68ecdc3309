package app.search;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import search.SearchItem2;

import sections.AdapterContext;
import sections.SectionAdapter;

import androidx.collection.SparseArrayCompat;

import java.util.Map;

public class SearchResultsAdapter extends AdapterContext<SearchResultsAdapter.ViewType> {

	public final List<SearchItem2> items;
	public final AppCompatActivity activity;
	public String query;
	public final boolean showAll;
	public Listener listener;
	public ViewType currentViewType;
	public LoadingAdapter loadingAdapter;

	/**
	 * Ordinals of these values are used as view type ids, so getViewTypeEnum depends on this
	 * order.
	 */
	public enum ViewType {
		BASIC, COLLAPSED, FULL, LOADING
	}

	public final SparseArrayCompat<Long> selectedIds = new SparseArrayCompat<>(10);
	/** The sections by view type (AdapterContext.sections). */
	public final Map<ViewType, SectionAdapter> adapters = sections;

	@Override
	public Enum getSectionType(int viewType) {
		return ViewType.values()[viewType];
	}

	@Override
	public Enum getSectionForPosition(int position) {
		/** check if current item was selected to be opened */
		//if the current view type is collapsed then check if wine at this position must be shown in it's FULL open mode
		if (ViewType.COLLAPSED.equals(currentViewType) && items.size() > position) {
			long itemId = items.get(position).getId();

			boolean isSelected = false;
			//go through all selected items and search for member which as the same ID as the one at current position
			for (int i = 0; i < selectedIds.size(); i++) {
				if (itemId == selectedIds.valueAt(i)) {
					if (selectedIds.keyAt(i) >= 0) {
						isSelected = true;
					}
					break;
				}
			}

			//if current item is selected then show it in FULL open mode
			//otherwise in collapsed mode
			return isSelected ? ViewType.FULL : currentViewType;
		}

		//add loading item if any
		if(position == items.size() && loadingAdapter.loading.get()){
			return ViewType.LOADING;
		}

		return currentViewType;
	}


	/**
	 * Callback, not currently used
	 */
	public interface Listener {}

	/**
	 * Hiding the spinner before appending keeps the loading row from being counted at the position
	 * of the new items.
	 */
	public void addItems(List<SearchItem2> items) {
		synchronized (this) {
			//Hide spinner
			loadingAdapter.setLoading(false);

			//Add items to list and update view
			this.items.addAll(items);
			updateViewType(currentViewType, true);
		}
	}

	/**
	 * Constructor for {@link SearchResultsAdapter}
	 *
	 * @param activity The activity which contains this resultsAdapter
	 * @param items    The search results settings items
	 * @param listener Callback for different events
	 */
	public SearchResultsAdapter(AppCompatActivity activity, List<SearchItem2> items, String query, ViewType viewType, boolean showAll, SearchResultsAdapter.Listener listener) {
		this.items = items;
		this.activity = activity;
		this.query = query;
		this.showAll = showAll;
		this.listener = listener;

		BasicResultsAdapter search1ItemAdapter = new BasicResultsAdapter(this, activity, Collections.<SearchItem2>emptyList(), this.query, showAll);
		adapters.put(ViewType.BASIC, search1ItemAdapter);
		SearchItemAdapter search2ItemAdapter = new SearchItemAdapter(this, activity, Collections.<SearchItem2>emptyList(), this.query, showAll);
		adapters.put(ViewType.COLLAPSED, search2ItemAdapter);
		FullResultsAdapter search3ItemAdapter = new FullResultsAdapter(this, activity, Collections.<SearchItem2>emptyList(), this.query, showAll);
		adapters.put(ViewType.FULL, search3ItemAdapter);
		loadingAdapter = new LoadingAdapter(this, activity);
		adapters.put(ViewType.LOADING, loadingAdapter);

		synchronized (this) {
			updateViewType(viewType, false);
		}
	}

	public void setHighlightId(long highlightId) {
		for (SectionAdapter sectionAdapter : adapters.values()) {
			if (sectionAdapter instanceof SearchItemAdapter) {
				((SearchItemAdapter) sectionAdapter).highlightId = highlightId;
			}
		}
	}

	/**
	 * Every section except the chosen one is emptied and the selection is cleared, so all results
	 * come from a single section; when the count shrinks, the tail is reported removed before the
	 * rest is marked changed.
	 */
	public final void updateViewType(ViewType viewType, boolean forceUpdate) {
		synchronized (this) {
			if (currentViewType != viewType || forceUpdate) {
				int oldCount = getItemCount();
				currentViewType = viewType;

				//Set correct query on code and clear all old view elements
				for (ViewType key : adapters.keySet()) {
					if (adapters.get(key) instanceof SearchItemAdapter) {
						((SearchItemAdapter) adapters.get(key)).query = query;
						//clear old items from adapters that shouldn't have items now
						if (!key.equals(viewType)) {
							SearchItemAdapter adapter = ((SearchItemAdapter) adapters.get(key));
							synchronized (adapter) {
								adapter.items.clear();
							}
						}
					}
				}

				//clear selection list
				selectedIds.clear();

				// A copy is handed over so later additions to the shared list do not reach the
				// section without a notify.
				ArrayList<SearchItem2> currentItems = new ArrayList<>(items);
				//Update the correct adapter with new items!
				((SearchItemAdapter) adapters.get(viewType)).items = currentItems;

				//Remove old items
				if (oldCount > currentItems.size()) {
					notifyItemRangeRemoved(currentItems.size(), oldCount - currentItems.size());
				}
				//Change the others to new
				notifyItemRangeChanged(0, getItemCount());
			}
		}
	}
}
