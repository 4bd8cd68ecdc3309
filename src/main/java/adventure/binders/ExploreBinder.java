/*
 * Binds explore items by starting a one-off background load per item. The first bind of an item
 * records its localUniqueId and hands the item and its holder to a BackgroundTask on a fresh
 * single-thread executor. Later binds of the same id start nothing.
 */
package adventure.binders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.models.Explore;
import com.soltator.wine_adventure.R;

import app.feed.AnalyticsScreen;

import app.vintage.ui.SearchConfig;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import adventure.WineAdventureChapterAdapter;

import app.background.BackgroundTask;

import sections.SectionHost;

public class ExploreBinder extends OptionsBinder<RecyclerView.ViewHolder> {
	/**
	 * Ids whose load has been started; nothing here removes them, so each id is loaded at most
	 * once per binder.
	 */
	public final Set<Long> requestedIds = new HashSet<>(10);
	public final WineAdventureChapterAdapter.ChapterItemMarker renderer;

	public ExploreBinder(SectionHost adapter, Context context, FragmentManager fragmentManager, AnalyticsScreen callbacks, SearchConfig options, WineAdventureChapterAdapter.ChapterItemMarker renderer) {
		super(adapter, context, fragmentManager, callbacks, options);
		this.renderer = renderer;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
		LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
		View view = layoutInflater.inflate(R.layout.explore_binder_item, viewGroup, false);
		ExploreViewHolder vintageViewHolder = new ExploreViewHolder(view);
		return vintageViewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolderGeneric, int position) {
		ExploreViewHolder viewHolder = (ExploreViewHolder) viewHolderGeneric;
		Explore explore = getItem(position);
		if (!requestedIds.contains(explore.localUniqueId)) {
			requestedIds.add(explore.localUniqueId);
			// load the item once, on a background thread
			ExecutorService executor = Executors.newSingleThreadExecutor();
			// Each task gets its own executor; calling shutdown right after execute lets the
			// queued task run to completion and then ends the thread, so no pool outlives the
			// task.
			executor.execute(new BackgroundTask(this, explore, viewHolder, 5));
			executor.shutdown();
		}
	}

	public static class ExploreViewHolder extends RecyclerView.ViewHolder {
		public ExploreViewHolder(View itemView) {
			super(itemView);
			itemView.findViewById(R.id.wine_card_loading);
		}
	}
}
