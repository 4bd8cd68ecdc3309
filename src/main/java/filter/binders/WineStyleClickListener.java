/*
 * Handles a tap on a wine style row in one of two ways, chosen by whether the listener reports
 * conflicting filters for the style. With none, it toggles the style's id in the search's style id
 * list and rebinds that row. With some, it posts a FilterChangeEvent for the STYLES category on
 * the default EventBus, with the row position and the conflicts, and leaves the selection
 * unchanged. In both cases a SearchRefreshEvent follows.
 */
package filter.binders;

import android.view.View;

import app.explore.FacetCategory;
import app.filter.GarvoDexFilterAdapter.WineStyleFilterListener;

import com.soltator.databasemanager.vivinomodels.WineStyle;

import org.greenrobot.eventbus.EventBus;

import events.FilterChangeEvent;
import events.SearchRefreshEvent;

import java.util.ArrayList;

public class WineStyleClickListener implements View.OnClickListener {
    public final WineStyleAdapter2.WineStyleViewHolder holder;
    public final WineStyle wineStyle;

    public WineStyleClickListener(WineStyleAdapter2.WineStyleViewHolder wineStyleViewHolder, WineStyle wineStyle) {
        this.holder = wineStyleViewHolder;
        this.wineStyle = wineStyle;
    }

    @Override
    public void onClick(View view) {
        if (((WineStyleFilterListener) this.holder.adapter.listener).getConflictingFilters(this.wineStyle).isEmpty()) {
            WineStyle wineStyle2 = this.wineStyle;
            ArrayList<Long> wine_style_ids = ((WineStyleFilterListener) this.holder.adapter.listener).search.getWine_style_ids();
            // A selected style is removed and an unselected one is added, so repeated taps
            // alternate.
            if (wine_style_ids.contains(wineStyle2.getId())) {
                wine_style_ids.remove(wineStyle2.getId());
            } else {
                wine_style_ids.add(wineStyle2.getId());
            }
            this.holder.adapter.notifyItemChanged(this.holder.adapter.styles.indexOf(this.wineStyle));
        } else {
            WineStyleAdapter2.WineStyleListener wineStyleListener = this.holder.adapter.listener;
            int adapterPosition = this.holder.getAdapterPosition();
            WineStyle wineStyle = this.wineStyle;
            WineStyleFilterListener wineStyleFilterListener = (WineStyleFilterListener) wineStyleListener;
            // The conflicting filters are copied into a new ArrayList, so the event carries its
            // own list.
            EventBus.getDefault().post(new FilterChangeEvent(FacetCategory.STYLES, adapterPosition, new ArrayList<>(wineStyleFilterListener.getConflictingFilters(wineStyle))));
        }
        // Posted on both paths after the toggle or the change event, so subscribers refresh the
        // search once per tap.
        EventBus.getDefault().post(new SearchRefreshEvent());
    }
}
