/*
 * Wraps a GarvoDexFilter in a section of at most one row. start and pause set expanded, which
 * makes getItemCount return one or zero. enqueue reports success at once because there is nothing
 * to load. The filter view is set up from search only when a holder is created.
 */
package filter.binders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.GarvoDexSearch;
import com.soltator.garvodex.R;

import app.garvodex.filter.SliderTouchListener;
import app.garvodex.filter.GarvoDexFilter;
import network.callbacks.Request;
import network.callbacks.ResponseCallback;
import sections.SectionAdapter;
import sections.SectionHost;

/**
 * Single-row section wrapping a GarvoDexFilter; the row exists only while the section is
 * started.
 */
public class SearchFilterAdapter extends SectionAdapter implements Request {

	public static final int DEFAULT_VALUE = 0;
	public final String title;
	public GarvoDexSearch search;
	/**
	 * Each new FilterViewHolder creates this, so it refers to the filter of the most recently
	 * created row.
	 */
	public GarvoDexFilter filterHelper;
	public boolean expanded = true;
	public final boolean showTitle;


	public SearchFilterAdapter(SectionHost parent, GarvoDexSearch search, boolean showTitle) {
		super(parent);
		this.search = search;
		this.title = null;
		this.showTitle = showTitle;
	}

	@Override
	public void start() {
		expanded = true;
	}

	@Override
	public void pause() {
		expanded = false;
	}

	@Override
	public void enqueue(ResponseCallback responseListener) {
		responseListener.onSuccess();
	}

	@Override
	public void cancel() {
		// Nothing to cancel
	}

	@Override
	public void setRetryCount(int retryCount) {
		// Nothing to retry
	}

	/**
	 * Inner rather than static because it writes the adapter's filterHelper and reads search and
	 * showTitle.
	 */
	public class FilterViewHolder extends RecyclerView.ViewHolder {
		public TextView titleView;

		public FilterViewHolder(View itemView) {
			super(itemView);
			filterHelper = new GarvoDexFilter(itemView, null);
			filterHelper.applySearch(search, showTitle);
			SliderTouchListener sliderTouchListener = new SliderTouchListener(filterHelper);
			// The touch listener is attached only when the layout has a price slider.
			if (filterHelper.priceSlider != null) {
				filterHelper.priceSlider.setOnTouchListener(sliderTouchListener);
			}
			titleView = itemView.findViewById(R.id.title);
		}
	}

	/**
	 * Only the title is set on bind; a search changed after the holder was made is not applied
	 * again here.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		// Fill main info
		FilterViewHolder filterHolder = (FilterViewHolder) holder;

		// Filter Title
		if (title != null) {
			filterHolder.titleView.setText(title);
			filterHolder.titleView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public int getItemCount() {
		return expanded ? 1 : 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wine_explorer_filter_basic, parent, false);
		return new FilterViewHolder(v);
	}

}
