/*
 * Base view holder that carries a selected flag, false when created, for subclasses and adapters
 * to set.
 */
package app.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SelectableViewHolder extends RecyclerView.ViewHolder {
    public boolean selected;

    public SelectableViewHolder(View itemView) {
        super(itemView);
        selected = false;
    }
}
