/*
 * Lists the RecyclerView.Adapter methods a delegate must supply, so DelegatingAdapter can forward
 * each one to an object that is not itself an Adapter.
 */
package app.recycler;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public interface AdapterContract<VH extends RecyclerView.ViewHolder> {

    int getItemCount();

    long getItemId(int position);

    int getItemViewType(int position);

    void onAttachedToRecyclerView(RecyclerView recyclerView);

    void onBindViewHolder(@NonNull VH holder, int position);

    @NonNull
    VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType);

    void onDetachedFromRecyclerView(RecyclerView recyclerView);

}
