/*
 * Binds a top-list band to a nested RecyclerView of wines with a loading placeholder. When the
 * band's vintage list has entries, a PerfectBottleAdapter is built from it, along with the band's
 * offer flag and the inherited callbacks and options. When the list is empty, the loading view
 * stays up until the band reports that its call is complete.
 */
package adventure.binders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.PerfectBottleAdapter;

import app.feed.AnalyticsScreen;
import sections.SectionHost;
import app.vintage.ui.SearchConfig;

import com.soltator.models.TopListBand;
import com.soltator.wine_adventure.R;

public class TopListBandBinder extends OptionsBinder<RecyclerView.ViewHolder> {

    public TopListBandBinder(SectionHost sectionHost, Context context, FragmentManager fragmentManager, AnalyticsScreen bandSource,
                             SearchConfig searchConfig) {
        super(sectionHost, context, fragmentManager, bandSource, searchConfig);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TopListHolder viewHolder = (TopListHolder) holder;
        TopListBand band = (TopListBand) getItem(position);

        // The adapter is cleared first so a recycled holder does not briefly show the previous
        // band's wines while this band is empty or loading.
        viewHolder.topListRecycler.setAdapter(null);

        if (band.vintageBackendList != null && !band.vintageBackendList.isEmpty()) {
            viewHolder.loadingView.setVisibility(View.GONE);

            // The context is cast to FragmentActivity, so this binder requires an activity
            // context. The band's isOffer flag is passed through to the adapter.
            PerfectBottleAdapter adapter = new PerfectBottleAdapter((FragmentActivity) context, fragmentManager, band.vintageBackendList,
                    band.isOffer, callbacks, options);

            viewHolder.topListRecycler.setAdapter(adapter);
        } else {
            viewHolder.loadingView.setVisibility(View.VISIBLE);
        }

        // This overrides the branch above. With an empty list and callComplete true, the loading
        // view is hidden and the recycler stays without an adapter, leaving the band blank rather
        // than spinning forever.
        if(band.callComplete) {
            viewHolder.loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.top_list_band_binder_item, parent, false);
        return new TopListHolder(view);
    }

    public static class TopListHolder extends RecyclerView.ViewHolder {
        public final RecyclerView topListRecycler;
        public final View loadingView;

        public TopListHolder(View v) {
            super(v);
            topListRecycler = v.findViewById(R.id.top_list_recycler_view);
            loadingView = v.findViewById(R.id.wine_card_loading);
        }
    }
}
