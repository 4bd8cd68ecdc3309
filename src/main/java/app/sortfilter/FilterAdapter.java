/*
 * Base for the filter sections: holds a list of FilterItems, shows at most three of them while
 * collapsed, and lets the user check one row at a time. Subclasses create their own holder and
 * fill in name, count and icon after calling FilterViewHolder.bind, which handles the check mark,
 * the cellar count and clicks. A click stores the row in selectedPosition, refreshes the
 * previously checked row and reports the choice to the listener, which must be a
 * SortFilterController.
 */
package app.sortfilter;

import android.view.LayoutInflater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.wine.filter.WineCategoryType;
import app.wine.list.FilterItem;
import sections.SectionAdapter;
import sections.SectionHost;
import soltator.web.app.R;

public abstract class FilterAdapter extends SectionAdapter<RecyclerView.ViewHolder> {
    public static final int NO_POSITION = 0;
    public List<FilterItem> items = new ArrayList<>();
    public SelectionListener listener;
    // boolean to check if it has items or not
    public boolean hasItems = true;
    /**
     * Section-local index of the checked row, or null when nothing is selected.
     */
    public Integer selectedPosition;
    public String title;
    /**
     * While this is false and there are more than three items, getItemCount reports only three;
     * for example, 7 collapsed items show rows 0 to 2.
     */
    public boolean expanded = true;

    public FilterAdapter(SectionHost host, SelectionListener l, String title) {
        super(host);
        listener = l;
        this.title = title;
    }

    @Override
    public int getItemCount() {
        int numItemToShow = items.size();
        if (numItemToShow > 3 && !expanded) {
            numItemToShow = 3;
        }
        return numItemToShow;
    }

    /**
     * Appends to the existing items rather than replacing them. A total of three or fewer leaves
     * the section expanded, since nothing would be hidden; more than three starts it collapsed.
     */
    public void setItems(List<FilterItem> items) {
        this.items.addAll(items);
        expanded = this.items.size() <= 3;
        this.hasItems = this.items.size() > 0;

        notifyDataSetChanged();
    }

    /**
     * Refreshes row 3 and reports items.size() - 4 rows inserted or removed starting at the
     * section's row 4, which the host maps to adapter positions. With 6 items, that is 2 rows
     * starting at the global position of row 4.
     */
    public void setExpanded(boolean newExpanded) {
        this.expanded = newExpanded;
        int numHiddenItem = items.size() - 4;
        notifyItemChanged(3);
        if (newExpanded) {
            sectionHost.notifyItemRangeInserted(sectionHost.getGlobalPosition(this, 4), numHiddenItem);
        } else {
            sectionHost.notifyItemRangeRemoved(sectionHost.getGlobalPosition(this, 4), numHiddenItem);
        }
    }

    public interface SelectionListener {
    }

    public abstract class FilterViewHolder<T extends WineCategoryType> extends RecyclerView.ViewHolder {
        public final WineCategoryType category;
        public final TextView countText;
        public final TextView nameText;
        public final CheckedTextView checkBox;
        public final TextView collectionCount;
        public final ImageView icon;
        public final ImageView collectionIcon;
        /**
         * Application context taken from CoreApplication, used in bind to read string resources.
         */
        public Context context = CoreApplication.instance.getApplicationContext();

        public FilterViewHolder(ViewGroup parent, WineCategoryType category) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_item, parent, false));
            this.category = category;
            icon = (ImageView) itemView.findViewById(R.id.imgView);
            countText = (TextView) itemView.findViewById(R.id.no_of_items_TextView);
            checkBox = (CheckedTextView) itemView.findViewById(R.id.checked_mark);
            nameText = (TextView) itemView.findViewById(R.id.item_name_TextView);
            collectionCount = (TextView) itemView.findViewById(R.id.my_collection_count_TextView);
            collectionIcon = (ImageView) itemView.findViewById(R.id.my_collection_ImageView);
        }

        public void bind(FilterItem item, final int position) {
            // The check mark follows selectedPosition, so a recycled holder shows the right state
            // for its new position.
            checkBox.setChecked(selectedPosition != null && selectedPosition.equals(position));
            // In a section whose title matches the my_cellar string, ignoring case, rows also show
            // the item's cellar count and icon.
            if (title.equalsIgnoreCase(context.getString(R.string.my_cellar))) {
                collectionCount.setVisibility(View.VISIBLE);
                collectionIcon.setVisibility(View.VISIBLE);
                collectionCount.setText(String.valueOf(item.cellarCount));
            }

            // The listener captures this bind's position and item, so a click reports the row as
            // it was last bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int noPosition = NO_POSITION;
                    Objects.toString(item);
                    // Clicking a checked row clears the selection and reports a null category and
                    // item to the controller.
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                        selectedPosition = null;
                        ((SortFilterController) listener).onFilterSelected(null, null);
                    } else {
                        checkBox.setChecked(true);
                        // The old position is captured before selectedPosition is overwritten, and
                        // that row is then refreshed so its bind unchecks it, keeping a single
                        // selection.
                        Integer oldPos = selectedPosition;
                        selectedPosition = position;

                        if (oldPos != null) {
                            notifyItemChanged(oldPos);
                        }

                        ((SortFilterController) listener).onFilterSelected(category, item);
                    }
                }
            });
        }
    }
}
