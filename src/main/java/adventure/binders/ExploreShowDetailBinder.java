/*
 * Binds explore detail items. Each shows a see-all label with the matched count when allowed and,
 * when the item has a vintage, a nested list holding only that vintage, filled with the item's
 * prices, currency, reviews and failed-review ids. The shared exploreData tracks which vintage ids
 * have been queued for an update, so each is queued once.
 */
package adventure.binders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.models.ExploreShowDetail;
import com.soltator.wine_adventure.R;

import app.feed.AnalyticsScreen;

import app.vintage.ui.SearchConfig;

import java.util.Collections;

import app.cytato.VintageExploreLoader;

import app.listeners.ClickHandler;

import adapters.ExploreResultsAdapter;

import sections.SectionHost;

public class ExploreShowDetailBinder extends OptionsBinder<RecyclerView.ViewHolder> {
	public ExploreShowDetailBinder(SectionHost adapter, Context context, FragmentManager fragmentManager, AnalyticsScreen callbacks, SearchConfig options, VintageExploreLoader.ExploreData exploreData) {
		super(adapter, context, fragmentManager, callbacks, options);
		this.exploreData = exploreData;
	}

	/**
	 * Shared with the loader; its vintageIds set is read and extended on every bind.
	 */
	public VintageExploreLoader.ExploreData exploreData;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
		LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
		View view = layoutInflater.inflate(R.layout.explore_show_detail_binder_item, viewGroup, false);
		ExploreShowDetailViewHolder exploreShowDetailViewHolder = new ExploreShowDetailViewHolder(view);
		return exploreShowDetailViewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolderGeneric, int position) {
		ExploreShowDetailViewHolder viewHolder = (ExploreShowDetailViewHolder) viewHolderGeneric;
		ExploreShowDetail detail = getItem(position);
		viewHolder.seeAll.setOnClickListener(new ClickHandler(this, detail, 21));
		// Visibility is reset before the checks because holders are recycled and would otherwise
		// keep the previous item's state.
		viewHolder.seeAll.setVisibility(View.GONE);

		if (detail.showAll) {
			viewHolder.seeAll.setVisibility(View.VISIBLE);
			// recordsMatched is passed twice, once to pick the plural form and once as the format
			// argument, so 1 gives the singular text and 12 gives the plural with 12 filled in.
			viewHolder.seeAll.setText(context.getResources().getQuantityString(R.plurals.see_all_wines, detail.recordsMatched, detail.recordsMatched));
		}

		viewHolder.recycler.setVisibility(View.GONE);
		if (detail.vintage != null) {
			viewHolder.recycler.setVisibility(View.VISIBLE);
			// A fresh adapter on each bind holds only this item's vintage; checkboxes are on and
			// market prices are not loaded.
			ExploreResultsAdapter adapter = new ExploreResultsAdapter((FragmentActivity) context, fragmentManager, callbacks);
			adapter.mixedCaseHelper = options;
			synchronized (adapter) {
				adapter.appendVintages(Collections.singletonList(detail.vintage));
			}
			adapter.setPriceAvailabilities(detail.priceMap);
			adapter.currency = detail.currency;
			if (detail.reviewMap != null) {
				adapter.reviewCache.putAll(detail.reviewMap);
			}

			if (detail.failedReviews != null) {
				adapter.noReviewIds.addAll(detail.failedReviews);
			}

			adapter.showCheckboxes = true;
			adapter.loadMarketPrices = false;
			viewHolder.recycler.setAdapter(adapter);

			// Only vintage ids not yet in exploreData are queued, so rebinding the same item does
			// not queue it again.
			if (!exploreData.vintageIds.contains(detail.vintage.getId())) {
				exploreData.vintageIds.add(detail.vintage.getId());
				VintageExploreLoader.queueVintageUpdate(detail.vintage, exploreData);
			}
		}
	}

	public static class ExploreShowDetailViewHolder extends RecyclerView.ViewHolder {
		public final RecyclerView recycler;
		public final TextView seeAll;

		public ExploreShowDetailViewHolder(View itemView) {
			super(itemView);
			recycler = itemView.findViewById(R.id.explore_recycler_view);
			seeAll = itemView.findViewById(R.id.explore_see_all);
		}
	}
}
