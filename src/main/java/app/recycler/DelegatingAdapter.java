/*
 * RecyclerView adapter that forwards each AdapterContract method to a replaceable delegate,
 * checking first that it is non-null. The delegate must be set before the RecyclerView queries the
 * adapter; if it is null, the first call throws NullPointerException at once. Swapping the
 * delegate does not by itself notify the RecyclerView.
 */
package app.recycler;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

public class DelegatingAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements AdapterContract<VH> {

    /**
     * Public and mutable; it is read on every call, so a new delegate takes effect at the next
     * query.
     */
    public AdapterContract<VH> delegate;

    @Override
    public int getItemCount() {
        Objects.requireNonNull(delegate);
        return delegate.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        Objects.requireNonNull(delegate);
        return delegate.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        Objects.requireNonNull(delegate);
        return delegate.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        Objects.requireNonNull(delegate);
        delegate.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        Objects.requireNonNull(delegate);
        delegate.onBindViewHolder(holder, position);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Objects.requireNonNull(delegate);
        return delegate.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        Objects.requireNonNull(delegate);
        delegate.onDetachedFromRecyclerView(recyclerView);
    }
}
