/*
 * Holds a row inflated from the summary layout without attaching it to the parent, and exposes the
 * nested RecyclerView found in that row.
 */
package app.wine.sections;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import soltator.web.app.R;

public class SummaryViewHolder extends RecyclerView.ViewHolder {
    public final RecyclerView recyclerView;

    public SummaryViewHolder(ViewGroup parent) {
        super(android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.summary_recycler_view, parent, false));
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
    }
}
