/*
 * Binds explore band items: each item's vintages go into a nested list through a
 * PerfectBottleAdapter. A loading view stays visible until vintages arrive or the item's call has
 * completed, and a show-all button dispatches a click for the band.
 */
package adventure.binders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.models.ExploreBand;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.wine_adventure.R;

import app.feed.AnalyticsScreen;

import app.vintage.ui.SearchConfig;

import java.util.List;

import app.listeners2.ClickDispatcher;

import adapters.PerfectBottleAdapter;

import sections.SectionHost;

public class ExploreBandBinder extends OptionsBinder<RecyclerView.ViewHolder> {

	public final String bandKey;

	public ExploreBandBinder(SectionHost adapter, Context context, FragmentManager fragmentManager, AnalyticsScreen callbacks, SearchConfig options, String bandKey) {
		super(adapter, context, fragmentManager, callbacks, options);
		this.bandKey = bandKey;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
		LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
		View view = layoutInflater.inflate(R.layout.explore_band_binder_item, viewGroup, false);
		ExploreBandViewHolder exploreBandViewHolder = new ExploreBandViewHolder(view);
		return exploreBandViewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolderGeneric, int position) {
		ExploreBandViewHolder viewHolder = (ExploreBandViewHolder) viewHolderGeneric;
		ExploreBand exploreBand = getItem(position);
		// Clearing the adapter first keeps a recycled holder from showing the previous band's
		// wines while this band has none yet.
		viewHolder.recycler.setAdapter(null);
		if (!exploreBand.vintageBackendList.isEmpty()) {
			viewHolder.loading.setVisibility(View.GONE);
			// The binder's context must be a FragmentActivity, or this cast throws.
			FragmentActivity activity = (FragmentActivity) context;
			FragmentManager fragmentManager = this.fragmentManager;

			// A positive numberOfWines caps the list: with 5 and 8 vintages the first 5 are shown,
			// and with 10 and 3 all 3 are shown; zero or less shows the whole list. subList is a
			// view on the item's list, not a copy.
			List<VintageBackend> vbs = exploreBand.numberOfWines > 0 ?
			                           exploreBand.vintageBackendList.subList(0,
			                                                                  Math.min(exploreBand.numberOfWines, exploreBand.vintageBackendList.size())) :
			                           exploreBand.vintageBackendList;

			PerfectBottleAdapter adapter = new PerfectBottleAdapter(activity, fragmentManager, vbs, false, callbacks, options);
			viewHolder.recycler.setAdapter(adapter);
		} else {
			viewHolder.loading.setVisibility(View.VISIBLE);
		}

		// A finished call hides the loader even when the list is still empty, so an empty band
		// does not keep spinning.
		if (exploreBand.callComplete) {
			viewHolder.loading.setVisibility(View.GONE);
		}

		viewHolder.showAllButton.setOnClickListener(new ClickDispatcher(this, exploreBand, 18));

		// The button shows only when the band allows show-all and has at least one vintage.
		viewHolder.showAllButton.setVisibility(exploreBand.showAll && !exploreBand.vintageBackendList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	public static class ExploreBandViewHolder extends RecyclerView.ViewHolder {
		public final RecyclerView recycler;
		public final View loading;
		public final Button showAllButton;

		public ExploreBandViewHolder(View itemView) {
			super(itemView);
			recycler = itemView.findViewById(R.id.explore_band_recycler_view);
			loading = itemView.findViewById(R.id.wine_card_loading);
			showAllButton = itemView.findViewById(R.id.show_all);
		}
	}
}
