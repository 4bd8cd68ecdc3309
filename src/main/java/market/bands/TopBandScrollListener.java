/*
 * Watches the top band's inner list and, each time scrolling stops, compares the last visible
 * position with the adapter's last item. The band's scrollState serves as a counter shared by
 * every listener of that band. The posted BooleanHolder is false on the first arrival at the end
 * and true on the second.
 */
package market.bands;

import org.greenrobot.eventbus.EventBus;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import holders2.BooleanHolder;

public class TopBandScrollListener extends RecyclerView.OnScrollListener {
    public final TopBand.TopBandHolder holder;
    public final TopBand topBand;

    public TopBandScrollListener(TopBand topBand, TopBand.TopBandHolder topBandHolder) {
        this.topBand = topBand;
        this.holder = topBandHolder;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Posts an event the first and the second time the list comes to rest on its last item
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // The cast requires the inner list's layout manager to be a LinearLayoutManager.
            if (((LinearLayoutManager) this.holder.wines.getLayoutManager()).findLastVisibleItemPosition() == this.topBand.wineAdapter.getItemCount() - 1) {
                if (TopBand.NO_SCROLL == this.topBand.scrollState) {
                    EventBus.getDefault().post(new BooleanHolder(false));
                    this.topBand.scrollState++;
                } else if (1 == this.topBand.scrollState) {
                    EventBus.getDefault().post(new BooleanHolder(true));
                    this.topBand.scrollState++;
                }
            } else {
                // Example: coming to rest at the end three times in a row posts false, then true,
                // then nothing; stopping anywhere else resets the counter so both events can fire
                // again.
                this.topBand.scrollState = TopBand.NO_SCROLL;
            }
        }
    }
}
