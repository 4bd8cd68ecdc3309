/*
 * Acts as a loading row in the market list that tells its ResponseCallback to go on once the row
 * is bound. onBindViewHolder calls callback.onSuccess on every bind, so the callback can run again
 * each time the row is rebound. The holder carries no views of its own.
 */
package market.bands;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.R;

import adapters.ElbeVikAdapter;
import app.explore.SuperCardType;
import app.market.MarketBandAdapter;
import network.callbacks.ResponseCallback;

public class LoadingBand extends MarketBandAdapter {

    public ResponseCallback callback;

    public LoadingBand(ElbeVikAdapter sectionAdapter, ResponseCallback callback) {
        super(sectionAdapter);
        this.callback = callback;
    }

    @Override
    public SuperCardType getBandType() {
        return SuperCardType.LOADING;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LoadingHolder h2 = (LoadingHolder) holder;

        callback.onSuccess();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the item view to its parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.market_loading, parent, false);
        return new LoadingHolder(view);
    }

    @Override
    public String getBandName() {
        return null;
    }

    public static class LoadingHolder extends RecyclerView.ViewHolder {
        public LoadingHolder(View itemView) {
            super(itemView);
        }
    }
}
