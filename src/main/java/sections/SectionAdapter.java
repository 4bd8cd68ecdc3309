package sections;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One section of a list that a {@link SectionHost} shows: it makes and binds its own rows, counted
 * from 0 within the section; the host maps them to the list's positions.
 */
public abstract class SectionAdapter<T extends RecyclerView.ViewHolder> {
    public final SectionHost sectionHost;

    public SectionAdapter(SectionHost sectionHost) {
        this.sectionHost = sectionHost;
    }

    public abstract T onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(T holder, int position);

    public abstract int getItemCount();

    public void notifyDataSetChanged() {
        sectionHost.notifyDataSetChanged();
    }

    public void notifyItemChanged(int position) {
        sectionHost.notifyItemChanged(sectionHost.getGlobalPosition(this, position));
    }

    public void notifyItemInserted(int position) {
        sectionHost.notifyItemInserted(sectionHost.getGlobalPosition(this, position));
    }

    public void notifyItemRemoved(int position) {
        sectionHost.notifyItemRemoved(sectionHost.getGlobalPosition(this, position));
    }
}
