/*
 * Closing card of the market list. It is active from construction, so it shows its one row without
 * waiting for start, and enqueue reports success at once because there is nothing to load. The
 * card's button posts a TabSelectEvent through the EventBus and tracks the action. Creating the
 * holder tracks a band impression together with the band's current position.
 */
package app.market;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.R;

import java.io.IOException;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;
import events.TabSelectEvent;
import org.greenrobot.eventbus.EventBus;
import network.callbacks.ResponseCallback;
import sections.SectionHost;

public class MarketLastCardBinder extends MarketBinder {

    public static final int DEFAULT_VIEW_TYPE = 0;

    public MarketLastCardBinder(SectionHost context, FragmentActivity activity) {
        super(context);
        active = true;
    }

    @Override
    public synchronized void enqueue(ResponseCallback callback) throws IOException {
        // Clearing canceled before storing the callback lets a band reused after cancel report
        // success again; otherwise notifySuccess would only log.
        canceled = false;
        this.callback = callback;
        notifySuccess();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LastCardViewHolder lastCardViewHolder = (LastCardViewHolder) holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LastCardViewHolder holder = new LastCardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.market_last_card, parent, false));
        // "Show me" switches to the explore tab (index 1) through an event, as the other WE search
        // card does.
        holder.showMe.setOnClickListener(v -> {
            EventBus.getDefault().post(new TabSelectEvent(1));
            Analytics.getInstance().track(AnalyticsEvent.MARKET_ACTION_BAND, "Band type", "WE search",
                    "Action", "Show me", "Position of the band", getBandPosition());
        });
        // The impression is tracked when a holder is created, not on each bind.
        Analytics.getInstance().trackEvent(AnalyticsEvent.MARKET_SHOW_BAND, "Band type", "WE search", "Position of the band", getBandPosition());
        return holder;
    }

    public static class LastCardViewHolder extends RecyclerView.ViewHolder {

        public View showMe;
        public LastCardViewHolder(View itemView) {
            super(itemView);
            this.showMe = itemView.findViewById(R.id.show_me);
        }
    }
}
