/*
 * Shows wine style filter rows, binding each item's style name and count with the same wine style
 * icon on every row.
 */
package app.sortfilter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import soltator.web.app.R;
import app.wine.filter.WineCategoryType;
import sections.SectionHost;
import app.wine.list.FilterItem;

public class WineStyleFilterAdapter extends FilterAdapter {
    public static final int ITEM_TYPE = 0;

    public WineStyleFilterAdapter(SectionHost host, SelectionListener l, String title) {
        super(host, l, title);
    }

    /**
     * The cast requires a WineStyleViewHolder from this adapter's onCreateViewHolder; position
     * indexes items directly.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((WineStyleViewHolder) holder).bind(items.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new WineStyleViewHolder(parent);
    }

    public class WineStyleViewHolder extends FilterViewHolder {
        public WineStyleViewHolder(ViewGroup parent) {
            super(parent, WineCategoryType.CATEGORYTYPE_WINES_STYLE);
        }

        @Override
        public void bind(FilterItem item, int position) {
            // The base bind runs first, so the check mark and click handler are set before the
            // style text.
            super.bind(item, position);
            int itemType = ITEM_TYPE;
            nameText.setText(item.styleName);
            countText.setText(String.valueOf(item.styleCount));
            icon.setImageResource(R.drawable.icon_winestyle);
        }
    }
}
