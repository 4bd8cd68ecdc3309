/*
 * Shows a fixed closing card at the end of the market list. load reports a plain placeholder
 * object at once, so the band always has one item and needs no network data. onCreateViewHolder
 * inflates the card and wires its show-me button to an ActionClickListener, and onBindViewHolder
 * only records that the band was shown.
 */
package market.bands;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.R;

import app.click.ActionClickListener;
import app.explore.SuperCardType;
import app.market.MarketBandAdapter;
import sections.AdapterContext;
import network.callbacks.TaskCallback;

import java.io.IOException;

public class LastCardBand extends MarketBandAdapter {

    public static final int VIEW_TYPE = 0;

    public LastCardBand(AdapterContext adapterContext, FragmentActivity activity) {
        super(adapterContext);
    }

    @Override
    public SuperCardType getBandType() {
        return SuperCardType.LAST_CARD;
    }

    @Override
    public synchronized void load(TaskCallback callback) throws IOException {
        // The new Object is only a non-null marker; binding never reads it.
        callback.onProgress(new Object());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LastCardHolder h2 = (LastCardHolder) holder;
        trackBandShown(getPositionInSection());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LastCardHolder lastCardHolder = new LastCardHolder(inflate(R.layout.market_last_card, parent));
        // The listener is attached once per created holder, not per bind, so a recycled card keeps
        // the same click handler.
        lastCardHolder.showMeButton.setOnClickListener(new ActionClickListener(lastCardHolder, 12));
        return lastCardHolder;
    }

    @Override
    public String getBandName() {
        return "WE search";
    }

    public static class LastCardHolder extends RecyclerView.ViewHolder {
        public View showMeButton;

        public LastCardHolder(View itemView) {
            super(itemView);
            showMeButton = itemView.findViewById(R.id.show_me);
        }
    }
}
