/*
 * Shows grape filter rows, binding each item's grape name and count with the same grape icon on
 * every row; selection and the three-row limit come from FilterAdapter.
 */
package app.sortfilter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import soltator.web.app.R;
import app.wine.filter.WineCategoryType;
import sections.SectionHost;
import app.wine.list.FilterItem;

public class GrapeFilterAdapter extends FilterAdapter {

    public static final String TAG = WineStyleFilterAdapter.class.getSimpleName();

    public GrapeFilterAdapter(SectionHost host, SelectionListener l, String title) {
        super(host, l, title);
    }

    /**
     * Position is a section-local index into items, kept in range by getItemCount; the holder must
     * be a GrapeViewHolder made by this adapter.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((GrapeViewHolder) holder).bind(items.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new GrapeViewHolder(parent);
    }

    public class GrapeViewHolder extends FilterViewHolder {

        public GrapeViewHolder(ViewGroup parent) {
            super(parent, WineCategoryType.CATEGORYTYPE_GRAPE);
        }

        @Override
        public void bind(FilterItem item, int position) {
            // Calling the base bind first sets the check mark and click handler before the grape
            // text.
            super.bind(item, position);
            String tag = TAG;
            String logTag = TAG;
            nameText.setText(item.grapeName);
            countText.setText(String.valueOf(item.grapeCount));
            icon.setImageResource(R.drawable.icon_grape);
        }
    }
}
