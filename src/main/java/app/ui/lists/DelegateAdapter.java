/*
 * Lets a plain class supply a RecyclerView adapter's behavior through the abstract methods whose
 * names end in 2. The constructor builds an AdapterBridge, which is the actual adapter to give a
 * RecyclerView, and points it back at this object. The bridge then forwards counts, ids, view
 * types, binding and view creation here.
 */
package app.ui.lists;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

public abstract class DelegateAdapter<T extends RecyclerView.ViewHolder> {

    public final AdapterBridge<T> bridge;

    public DelegateAdapter() {
        bridge = new AdapterBridge<>();
        bridge.owner = this;
    }

    public abstract int getItemCount2();

    public abstract int getItemViewType2(int position);

    /**
     * Returns NO_ID unless overridden, so stable ids require an override.
     */
    public long getItemId2(int position) {
        return RecyclerView.NO_ID;
    }

    public abstract void bindViewHolder(T holder, int position);

    public abstract T createViewHolder(ViewGroup parent, int viewType);

    /**
     * Forwards the adapter callbacks to the owning DelegateAdapter.
     */
    public static class AdapterBridge<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

        /**
         * Must be set before the RecyclerView calls the bridge; the DelegateAdapter constructor
         * sets it.
         */
        public DelegateAdapter<T> owner;

        @Override
        public int getItemCount() {
            return owner.getItemCount2();
        }

        @Override
        public long getItemId(int position) {
            return owner.getItemId2(position);
        }

        @Override
        public int getItemViewType(int position) {
            return owner.getItemViewType2(position);
        }

        @Override
        public void onBindViewHolder(T holder, int position) {
            owner.bindViewHolder(holder, position);
        }

        @Override
        public T onCreateViewHolder(ViewGroup parent, int viewType) {
            return owner.createViewHolder(parent, viewType);
        }

        @Override
        public void onViewRecycled(T holder) {
            // Only checks that an owner is set; a null owner throws here.
            Objects.requireNonNull(owner);
        }

        @Override
        public void setHasStableIds(boolean hasStableIds) {
            super.setHasStableIds(hasStableIds);
        }
    }

}
