/*
 * Lists wine-type filter options as rows that show a name, a count and an icon picked from the
 * item's wine type. onCreateViewHolder makes a WineTypeViewHolder for each row. onBindViewHolder
 * takes the FilterItem at that position from the inherited items list and passes it to the
 * holder's bind, which runs the base binding before filling in the row.
 */
package app.sortfilter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.othermodels.WineType;

import app.wine.filter.WineCategoryType;
import app.wine.list.FilterItem;
import sections.SectionHost;
import soltator.web.app.R;

public class WineTypeBandAdapter extends FilterAdapter {
    public static final String TAG = WineStyleFilterAdapter.class.getSimpleName();

    public WineTypeBandAdapter(SectionHost sectionHost, SelectionListener selectionListener, String type) {
        super(sectionHost, selectionListener, type);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position must lie within items, or get throws IndexOutOfBoundsException; the cast below
        // holds for every holder this adapter creates, since onCreateViewHolder only makes
        // WineTypeViewHolder.
        FilterItem item = items.get(position);
        ((FilterViewHolder) holder).bind(item, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new WineTypeViewHolder(parent);
    }

    public class WineTypeViewHolder extends FilterViewHolder {

        public WineTypeViewHolder(ViewGroup parent) {
            // Every holder of this adapter is tied to the wine-type category in the base holder.
            super(parent, WineCategoryType.CATEGORYTYPE_WINES_TYPE);
        }

        @Override
        public void bind(FilterItem item, int position) {
            super.bind(item, position);
            nameText.setText(item.name);
            // String.valueOf turns the count into text, since a bare int given to setText would be
            // read as a string resource id.
            countText.setText(String.valueOf(item.count));
            setWineTypeIcon(item.wineType, icon);
        }

        private void setWineTypeIcon(WineType type, ImageView icon) {
            try {
                switch (type) {
                    case RED:
                        icon.setImageResource(R.drawable.winetype_red);
                        break;
                    case WHITE:
                        icon.setImageResource(R.drawable.winetype_white);
                        break;
                    case SPARKLING:
                        icon.setImageResource(R.drawable.winetype_sparkling);
                        break;
                    case ROSE:
                        icon.setImageResource(R.drawable.winetype_rose);
                        break;
                    case FORTIFIED:
                        icon.setImageResource(R.drawable.winetype_fortified);
                        break;
                    case DESSERT:
                        icon.setImageResource(R.drawable.winetype_dessert);
                        break;
                    // Any wine type other than the six listed above gets the generic icon.
                    default:
                        icon.setImageResource(R.drawable.winetype_other);
                        break;
                }
            } catch (NumberFormatException e) {
                // Ignore
            }
        }

    }
}
