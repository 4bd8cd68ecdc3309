package sections;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter made of sections: each view type stands for one {@link SectionAdapter},
 * which makes and binds the rows of its part of the list.
 */
public abstract class SectionHost extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The section that shows the rows of this view type. */
    public abstract SectionAdapter getSection(int viewType);

    /** The list position of a section's row. */
    public abstract int getGlobalPosition(SectionAdapter section, int positionInSection);

    /** The position within its section of the row at this list position. */
    public abstract int getPositionInSection(int position);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return getSection(viewType).onCreateViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        getSection(holder.getItemViewType()).onBindViewHolder(holder, getPositionInSection(position));
    }

    public void notifySectionItemRangeInserted(SectionAdapter section, int positionStart, int itemCount) {
        notifyItemRangeInserted(getGlobalPosition(section, positionStart), itemCount);
    }
}
