package app.search;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import soltator.web.app.R;

/**
 * Section of zero or one row that lets the user expand the recent searches list.
 */
public class ShowAllItem extends sections.SectionAdapter{
    public final ShowAllListener listener;
    public static final int DEFAULT_POSITION = 0;
    public boolean hasMore;

    public ShowAllItem(sections.SectionHost host, ShowAllListener listener) {
        super(host);
        this.listener = listener;
    }

    /**
     * Bind your ViewHolder implementation in this method.
     *
     * @param viewHolder An instance of the ViewHolder you returned from {@link #onCreateViewHolder(ViewGroup)}.
     * @param positionRelativeToSection   The position of the view holder related to this section.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int positionRelativeToSection) {
        ShowAllViewHolder showAllViewHolder = (ShowAllViewHolder) viewHolder;
        // A new listener is attached on every bind, replacing the one from any earlier binding of
        // a recycled holder.
        showAllViewHolder.placeholder.setOnClickListener(new ShowAllClickListener(showAllViewHolder, listener));
    }

    /**
     * Return the number of items in this section.
     */
    @Override
    public int getItemCount() {
        // The row exists only while hasMore is set; with hasMore false the section takes no space.
        return hasMore ? 1 : 0;
    }

    /**
     * Return new ViewHolder(s) specific for this section.
     *
     * @param parent The {@link ViewGroup} the new view is inflated into.
     * @return A new view holder that wraps the inflated view.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ShowAllViewHolder(parent);
    }

    public static class ShowAllViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout placeholder;

        /**
         * Inflates show_all_filter and keeps the clickable placeholder; the label view is looked
         * up but not stored.
         */
        public ShowAllViewHolder(ViewGroup parent) {
            super(android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.show_all_filter, parent, false));
            TextView label = itemView.findViewById(R.id.show_all_TextView);
            placeholder = itemView.findViewById(R.id.show_all_placeholder);
        }
    }
    public interface ShowAllListener {
    }
}
