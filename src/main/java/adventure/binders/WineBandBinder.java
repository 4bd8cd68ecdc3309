/*
 * Binds a headed wine band: it sets the heading text, fills a nested RecyclerView with a
 * PerfectBottleAdapter, and adjusts the card area. Every bind first resets the card group to
 * visible with a 16dp top margin. An empty band then hides the card group, removes the margin and
 * shows the loading view. The loading view is hidden again once callComplete is true, and the
 * adjusted margins are applied last.
 */
package adventure.binders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.PerfectBottleAdapter;

import app.feed.AnalyticsScreen;
import sections.SectionHost;
import app.vintage.ui.SearchConfig;

import com.soltator.views.ViewUtils;
import com.soltator.wine_adventure.R;
import com.soltator.wine_adventure.models.WineBand;

public class WineBandBinder extends OptionsBinder<RecyclerView.ViewHolder> {


    public WineBandBinder(SectionHost sectionHost, Context context, FragmentManager fragmentManager, AnalyticsScreen bandSource, SearchConfig searchConfig) {
        super(sectionHost, context, fragmentManager, bandSource, searchConfig);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final WineBandHolder viewHolder = (WineBandHolder) holder;
        WineBand band = (WineBand) getItem(position);

        // The adapter is cleared so a recycled holder shows no stale wines before this band's list
        // is checked.
        viewHolder.wineRecycler.setAdapter(null);

        // Visibility and margin are reset to their defaults on every bind, because a recycled
        // holder may still carry the collapsed empty-band state.
        viewHolder.cardItemsGroup.setVisibility(View.VISIBLE);
        // This cast assumes the container's parent is a FrameLayout. The same params object is
        // edited in both branches and is applied only at the end.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewHolder.containerLayout.getLayoutParams();
        // The top margin is given in dp and converted to pixels for the current display.
        layoutParams.setMargins(0, (int) ViewUtils.dipToPixelNew(context, 16), 0, 0);

        if (band.vintageBackendList != null && !band.vintageBackendList.isEmpty()) {
            viewHolder.loadingView.setVisibility(View.GONE);

            // The offer flag is always false here, unlike the top-list binder, which takes it from
            // the band.
            PerfectBottleAdapter adapter = new PerfectBottleAdapter(
                    (FragmentActivity)context,
                    fragmentManager,
                    band.vintageBackendList,
                    false,
                    callbacks,
                    options);

            viewHolder.wineRecycler.setAdapter(adapter);
        } else {
            viewHolder.loadingView.setVisibility(View.VISIBLE);

            // No wines: hide the card items and drop the top margin
            viewHolder.cardItemsGroup.setVisibility(View.GONE);
            layoutParams.setMargins(0, 0, 0, 0);
        }

        viewHolder.headingView.setText(band.headline);

        // With callComplete true and an empty list, the band ends up with no spinner, no card
        // items and zero margin.
        if (band.callComplete) {
            viewHolder.loadingView.setVisibility(View.GONE);
        }

        // Margins edited on existing params only take effect once they are set back on the view,
        // which also requests a new layout.
        viewHolder.containerLayout.setLayoutParams(layoutParams);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wine_band_binder_item, parent, false);
        return new WineBandHolder(view);
    }

    public static class WineBandHolder extends RecyclerView.ViewHolder {
        public final TextView headingView;
        public final RecyclerView wineRecycler;
        public final View loadingView;
        /**
         * Unlike the other views, these fields are not final, though only the constructor assigns
         * them.
         */
        public ConstraintLayout containerLayout;
        public Group cardItemsGroup;

        public WineBandHolder(View v) {
            super(v);
            headingView = v.findViewById(R.id.heading);
            wineRecycler = v.findViewById(R.id.wine_band_recycler_view);
            loadingView = v.findViewById(R.id.wine_card_loading);
            containerLayout = v.findViewById(R.id.band_container);
            cardItemsGroup = v.findViewById(R.id.card_items);
        }
    }
}
