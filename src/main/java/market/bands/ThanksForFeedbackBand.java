/*
 * Defines a market band for a thanks-for-your-feedback card that never loads content, because load
 * always reports an error to the callback. It inflates the thanks_for_your_feedback layout into a
 * plain view holder and binds no data to it.
 */
package market.bands;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.explore.SuperCardType;
import app.market.MarketBandAdapter;

import com.soltator.elbevik.R;

import sections.AdapterContext;
import network.callbacks.TaskCallback;

import java.io.IOException;

public class ThanksForFeedbackBand extends MarketBandAdapter {

    public ThanksForFeedbackBand(AdapterContext adapterContext) {
        super(adapterContext);
    }

    @Override
    public SuperCardType getBandType() {
        return SuperCardType.THANKS_FOR_YOUR_FEEDBACK;
    }

    /**
     * Calls onError at once without any request, so this band never hands an item to the callback.
     */
    @Override
    public synchronized void load(TaskCallback taskCallback) throws IOException {
        taskCallback.onError();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThanksViewHolder thanksViewHolder = (ThanksViewHolder) holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        // Inflates with attachToRoot false, leaving the RecyclerView to attach the view itself.
        ThanksViewHolder holder = new ThanksViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.thanks_for_your_feedback, viewGroup, false));
        return holder;
    }

    @Override
    public String getBandName() {
        return "Thanks for your feedback";
    }

    /**
     * Holds only the inflated root view and has no fields to bind.
     */
    public static class ThanksViewHolder extends RecyclerView.ViewHolder {
        public ThanksViewHolder(View itemView) {
            super(itemView);
        }
    }
}
