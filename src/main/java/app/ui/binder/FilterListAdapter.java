/*
 * A section adapter for checkable filter items. It shows either the full list or the filtered
 * list, and copies check states between them by key whenever it switches. It shows at most three
 * rows until toggleShowAll flips collapsed. A tap either flips one item or, when check marks are
 * off, makes the tapped item the only checked one.
 */
package app.ui.binder;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.explore.SearchFilter;
import app.feed.ColorUtils;
import app.wine.list.FilterItem;

import sections.SectionAdapter;
import sections.SectionHost;

import java.util.List;

import network.callbacks.ShowAllAdapter;

import soltator.web.app.R;

public class FilterListAdapter extends SectionAdapter {
    public final SectionHost adapterHost;
    public boolean collapsed;
    /**
     * Always points at allItems or filteredItems themselves, so checking a row changes the
     * caller's FilterItem objects.
     */
    public List<FilterItem> visibleItems;
    public final List<FilterItem> allItems;
    public final List<FilterItem> filteredItems;
    public SearchFilter listener;
    public boolean filtered;
    public boolean showChecked;
    /**
     * Icon height in dp; null leaves the icon at wrap_content.
     */
    public Integer imageHeight;


    public FilterListAdapter(SectionHost adapterHost,
                             List<FilterItem> allItems,
                             List<FilterItem> filteredItems,
                             boolean showChecked,
                             SearchFilter listener, boolean initialFiltered) {
        super(adapterHost);
        this.adapterHost = adapterHost;
        this.allItems = allItems;
        this.visibleItems = allItems;
        this.filteredItems = filteredItems;
        this.showChecked = showChecked;
        this.listener = listener;
        // The field starts false and visibleItems starts as allItems, so only a true value
        // switches lists here.
        setFiltered(initialFiltered);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CheckableViewHolder vh = (CheckableViewHolder) holder;

        final FilterItem item = visibleItems.get(position);
        // The divider is hidden above the first row only.
        vh.divider.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
        if (item.count > 0) {
            String color = ColorUtils.getHexString(vh.itemView.getContext(), R.color.smoke_backdrop);
            // An item named Red with count 12 shows "Red (12)", with the count part in the
            // smoke_backdrop color; a count of zero or less shows the name alone.
            vh.label.setText(Html.fromHtml(item.name + " <font color=" + color + ">(" + item.count + ")</font>"));
        } else {
            vh.label.setText(item.name);
        }
        if (item.icon != null) {
            vh.icon.setImageDrawable(item.icon);
        } else if (item.iconResId != null) {
            vh.icon.setImageResource(item.iconResId);
        }
        ViewGroup.LayoutParams lp = vh.icon.getLayoutParams();
        // The dp value is converted to pixels, e.g. 24 dp at density 2.0 gives 48 px.
        lp.height = imageHeight != null ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, imageHeight, vh.itemView.getContext().getResources().getDisplayMetrics()) : ViewGroup.LayoutParams.WRAP_CONTENT;
        vh.label.setChecked(item.checked);
    }

    @Override
    public int getItemCount() {
        // With collapsed true every visible item gets a row; otherwise 10 items show 3 rows and 2
        // items show 2.
        return collapsed ? visibleItems.size() : Math.min(visibleItems.size(), 3);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        final CheckableViewHolder holder = new CheckableViewHolder(android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.binder_element, parent, false));
        // A tap checks or unchecks the row's item.
        holder.itemView.setOnClickListener(view -> {
            // The host's adapter position is mapped to this section's position; positions outside
            // visibleItems, such as -1 for a row being removed, are ignored.
            int position = sectionHost.getPositionInSection(holder.getAdapterPosition());
            if (position >= 0 && position < visibleItems.size()) {
                FilterItem item = visibleItems.get(position);
                // A list without check marks (the sort options) is a single choice.
                if (!showChecked) {
                    for (FilterItem other : visibleItems) {
                        other.checked = false;
                    }
                    item.checked = true;
                    // A full refresh is needed so the rows that were just unchecked redraw too.
                    notifyDataSetChanged();
                } else {
                    // With check marks on only the tapped row changes, so updating its label below
                    // is enough.
                    item.checked = !item.checked;
                }
                holder.label.setChecked(item.checked);
            }
        });
        return holder;
    }

    /**
     * For each source item, the first dest item with an equal key takes its checked value; source
     * items with no match are skipped. Source keys must be non-null, since equals is called on
     * them.
     */
    public final void copySelections(List<FilterItem> source, List<FilterItem> dest) {
        for (FilterItem item : source) {
            for (FilterItem destItem : dest) {
                if (item.key.equals(destItem.key)) {
                    destItem.checked = item.checked;
                    break;
                }
            }
        }
    }

    public void setFiltered(boolean filtered) {
        // Returning early avoids recopying selections and refreshing the host when nothing
        // changes.
        if (this.filtered == filtered) {
            return;
        }
        this.filtered = filtered;
        if (filtered) {
            visibleItems = filteredItems;
            // Selections move from the list being left into the list now shown, so switching keeps
            // what the user checked.
            copySelections(allItems, visibleItems);
        } else {
            visibleItems = allItems;
            copySelections(filteredItems, visibleItems);
        }
        sectionHost.notifyDataSetChanged();
    }

    /**
     * The show-all row's tap: shows every item (collapsed set) or the first three again; the
     * show-all row stays only while the list is cut.
     */
    public void toggleShowAll(ShowAllAdapter showAllAdapter) {
        collapsed = !collapsed;
        // The show-all row is visible only while collapsed is false.
        showAllAdapter.visible.set(!collapsed);
        sectionHost.notifyDataSetChanged();
    }

    public static class CheckableViewHolder extends RecyclerView.ViewHolder {
        public final CheckedTextView label;
        public final ImageView icon;
        public final View divider;

        public CheckableViewHolder(View view) {
            super(view);
            label = view.findViewById(android.R.id.text1);
            icon = view.findViewById(R.id.icon);
            divider = view.findViewById(R.id.divider);
        }
    }
}
