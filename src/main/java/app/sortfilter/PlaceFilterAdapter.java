/*
 * Shows place filter rows with name and count, choosing between a web store icon and a place icon
 * from the item's source string.
 */
package app.sortfilter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import soltator.web.app.R;
import app.wine.filter.WineCategoryType;
import sections.SectionHost;
import app.wine.list.FilterItem;

public class PlaceFilterAdapter extends FilterAdapter {
    public static final int ITEM_TYPE = 0;

    public PlaceFilterAdapter(SectionHost host, SelectionListener l, String title) {
        super(host, l, title);
    }

    /**
     * The cast requires a PlaceViewHolder from this adapter's onCreateViewHolder; position indexes
     * items directly.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PlaceViewHolder) holder).bind(items.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new PlaceViewHolder(parent);
    }

    public class PlaceViewHolder extends FilterViewHolder {
        public PlaceViewHolder(ViewGroup parent) {
            super(parent, WineCategoryType.CATEGORYTYPE_PLACE);
        }

        @Override
        public void bind(FilterItem item, int position) {
            super.bind(item, position);
            int itemType = ITEM_TYPE;
            nameText.setText(item.placeName);
            countText.setText(String.valueOf(item.placeCount));
            setIconForPlace(item.source, icon);
        }
    }

    /**
     * Only the exact lower-case string "online" picks the web store icon. Any other value,
     * including null, gets the place icon, because equals is called on the literal.
     */
    void setIconForPlace(String placeType, ImageView view) {
            if ("online".equals(placeType)) {
                view.setImageResource(R.drawable.icon_webstore);
            } else {
                view.setImageResource(R.drawable.icon_place);
            }
    }
}
