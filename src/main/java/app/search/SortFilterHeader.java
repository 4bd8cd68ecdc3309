package app.search;

import android.view.LayoutInflater;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import soltator.web.app.R;

/**
 * Section that always shows exactly one row, a title taken from a string resource.
 */
public class SortFilterHeader extends sections.SectionAdapter {

    /**
     * Read on every bind, so changing it takes effect the next time the row is rebound.
     */
    public int titleResId;

    public SortFilterHeader(sections.SectionHost section, int titleResId) {
        super(section);
        this.titleResId = titleResId;
    }

    /**
     * Bind your ViewHolder implementation in this method.
     *
     * @param viewHolder An instance of the ViewHolder you returned from {@link #onCreateViewHolder(ViewGroup)}.
     * @param position   The position of the view holder related to this section.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds only because createItemHolder always returns a TitleViewHolder.
        TitleViewHolder amViewHolder = (TitleViewHolder) viewHolder;
        amViewHolder.titleView.setText(titleResId);
    }

    /**
     * Return the number of items in this section.
     */
    @Override
    public int getItemCount() {
        // A header is a single row no matter what section follows it.
        return 1;
    }

    /**
     * Return new ViewHolder(s) specific for this section.
     *
     * @param parent The {@link ViewGroup} the new view is inflated into.
     * @return A new view holder that wraps the inflated view.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new TitleViewHolder(parent);
    }

    /**
     * Holds the title text view of the inflated sort_filter_title layout.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;

        public TitleViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.sort_filter_title, parent, false));
            titleView = itemView.findViewById(R.id.sort_filter_title);
        }
    }
}
