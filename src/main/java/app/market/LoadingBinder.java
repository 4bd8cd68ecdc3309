/*
 * Spinner row for paged market lists. The row exists only while loading is true, and loading is
 * set from outside this class. Each bind fires loadingCallback.onSuccess. Whoever changes loading
 * reports the change through notifyBinderItemInserted or notifyBinderItemRemoved, and enqueue
 * fails every request at once.
 */
package app.market;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.R;

import java.io.IOException;

import network.callbacks.ResponseCallback;
import sections.SectionHost;

public class LoadingBinder extends MarketBinder {

    public ResponseCallback loadingCallback;
    // Whether the spinner row is shown (one row) or not (none).
    public boolean loading;

    public LoadingBinder(SectionHost host, ResponseCallback callback) {
        super(host);
        this.loadingCallback = callback;
    }

    @Override
    public synchronized void enqueue(ResponseCallback callback) throws IOException {
        // The callback passed in, not loadingCallback, receives the error.
        callback.onError();
    }

    @Override
    public int getItemCount() {
        return loading ? 1 : 0;
    }

    /** 1 while the spinner row is shown, 0 while it is not. */
    public int getState() {
        return getItemCount();
    }

    /** Binds the shown spinner row again, which asks for the next page once more. */
    public void bump() {
        notifyItemChanged(0);
    }

    public void notifyBinderItemInserted(int position) {
        notifyItemInserted(position);
    }

    public void notifyBinderItemRemoved(int position) {
        notifyItemRemoved(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
        // Every bind, including a rebind from bump, fires loadingCallback.onSuccess; the holder
        // has no views to fill.
        loadingCallback.onSuccess();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.market_loading, parent, false);
        LoadingViewHolder holder = new LoadingViewHolder(itemView);
        return holder;
    }

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }
}
