/*
 * RecyclerView adapter that shows search filters as tappable rows, each labelled with a name taken
 * from the local database or from resources according to the filter's category type. It keeps a
 * snapshot of item order in positionItems. When updateItems receives a new list, it either
 * rebuilds the snapshot from that list or reorders the list to match the snapshot, then reports
 * the change as range notifications. Exclusive items get the selected colour and background.
 */
package app.wine.list;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.explore.FilterCategory;
import app.search.FilterItem;
import app.ui.wine.WineTypeUtils;
import com.soltator.databasemanager.vivinomodels.Food;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.Volume;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.databasemanager.vivinomodels.WineType;
import com.soltator.views.R;
import com.soltator.views.SpannableTextView;
import locale.LocaleProvider;
import soltator.database.DatabaseHelper;

import java.util.List;
import java.util.Locale;

public class SearchFilterAdapter extends RecyclerView.Adapter {
    public final FragmentActivity activity;
    public List<FilterItem> items;

    public final FilterListener listener;
    /**
     * Maps positions 0 to n-1 to the item that held each one when rebuildPositions last ran;
     * reorderToPositions reads it to restore that order.
     */
    public final SparseArray<FilterItem> positionItems = new SparseArray<>();

    public int getLayoutResId() {
        return R.layout.search_filter_item;
    }

    public SearchFilterAdapter(FragmentActivity activity, List<FilterItem> items, FilterListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
        // The first snapshot comes from the starting list, so a later reorder has an order to
        // follow.
        rebuildPositions(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, since RecyclerView attaches the view
        // itself.
        View view = LayoutInflater.from(activity).inflate(getLayoutResId(), parent, false);

        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FilterViewHolder holder = (FilterViewHolder) viewHolder;

        FilterItem item = items.get(position);

        String fileName = getDisplayName(item, activity.getResources());

        holder.title.setText(fileName);

        // A new listener is made on each bind so it holds this position's item and holder.
        holder.title.setOnClickListener(new RowActionClickListener(this, item, holder, 1));

        updateSelectionStyle(holder, item);
    }

    public void updateSelectionStyle(FilterViewHolder holder, FilterItem item) {
        // Both branches set colour and background, so a reused holder drops the earlier item's
        // look.
        if (item.exclusive) {
            holder.title.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.glass_bright));
            holder.title.setBackgroundResource(R.drawable.search_filter_item_selected_background);
        } else {
            holder.title.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.smoke));
            holder.title.setBackgroundResource(R.drawable.search_filter_item_background);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static String getDisplayName(FilterItem item, Resources resources) {
        // A missing item, type or value, or a value holding the text "null", yields the generic
        // error string.
        if ((item == null) || "null".equals(item.value) || (item.value == null) || (item.type == null)) {
            return resources.getString(R.string.error);
        }
        switch (item.type) {
            // Database-backed types treat value as a numeric row id, and Long.valueOf throws
            // NumberFormatException for anything else; an unknown id or a row without a name
            // breaks out to the error string at the end.
            case CATEGORYTYPE_PLACE:
                Place place = DatabaseHelper.getPlaceDao2().load(Long.valueOf(item.value));
                if ((place != null) && (place.getName() != null)) {
                    return place.getName();
                }
                break;
            case CATEGORYTYPE_COUNTRY:
                // Value serves as the country code of a Locale; getDisplayCountry() names it in
                // the default display locale, for example FR gives France in English, and an empty
                // result falls through to the error string.
                Locale locale = new Locale(LocaleProvider.getInstance().getCurrentLocale().getLanguage(), item.value);
                String country = locale.getDisplayCountry();
                if (TextUtils.isEmpty(country) == false) {
                    return country;
                }
                break;
            case CATEGORYTYPE_GRAPE:
                Grape grape = DatabaseHelper.getGrapeDao2().load(Long.valueOf(item.value));
                if ((grape != null) && (grape.getName() != null)) {
                    return grape.getName();
                }
                break;
            case CATEGORYTYPE_FOOD:
                Food food = DatabaseHelper.getFoodDao2().load(Long.valueOf(item.value));
                if ((food != null) && (food.getName() != null)) {
                    return food.getName();
                }
                break;
            case CATEGORYTYPE_WINES_TYPE:
                WineType wineType = DatabaseHelper.getWineTypeDao2().load(Long.valueOf(item.value));
                if ((wineType != null) && (wineType.getId() != null)) {
                    // Wine types are labelled from their id through WineTypeUtils, not from a
                    // stored name.
                    String displayName = WineTypeUtils.getWineTypeLabel(
                            com.soltator.databasemanager.othermodels.WineType.get(wineType.getId().intValue()), resources);

                    return displayName;
                }
                break;
            case CATEGORYTYPE_WINES_STYLE:
                WineStyle wineStyle = DatabaseHelper.getWineStyleDao2().load(Long.valueOf(item.value));
                if ((wineStyle != null) && (wineStyle.getName() != null)) {
                    return wineStyle.getName();
                }
                break;
            case CATEGORYTYPE_REGION:
                Region region = DatabaseHelper.getRegionDao2().load(Long.valueOf(item.value));
                if ((region != null) && (region.getName() != null)) {
                    return region.getName();
                }
                break;
            case CATEGORYTYPE_BOTTLE_SIZE:
                Volume volume = DatabaseHelper.getVolumeDao2().load(Long.valueOf(item.value));
                if ((volume != null) && (volume.getName() != null)) {
                    return volume.getName();
                }
                break;
            case TASTE:
                // Naming a taste filter also sets its category to TASTE.
                item.category = FilterCategory.TASTE;
                if (item.value != null) {
                    return item.value;
                }
                break;
            case YEAR:
                if (item.value != null) {
                    return item.value;
                }
                break;
            // These types need no lookup; WSA_YEAR appends a space and the value to the WSA label.
            case WSA:
                return resources.getString(R.string.filter_wsa);
            case WSA_YEAR:
                return resources.getString(R.string.filter_wsa) + " " + item.value;
            case NATURAL:
                return resources.getString(R.string.filter_natural);
        }
        return resources.getString(R.string.error);
    }

    /**
     * Reorders allItems in place, walking recorded indexes upward and moving each recorded item
     * still present to its recorded index by removing and reinserting it. Example: recorded A, B,
     * C and allItems C, A, B, D: index 0 gives A, C, B, D, index 1 gives A, B, C, D, and index 2
     * already holds C. Matching uses equals, and indexOf takes the first match.
     */
    public final synchronized void reorderToPositions(List<FilterItem> allItems) {
        if (positionItems.size() > 0) {
            for (int i = 0; i < positionItems.size(); i++) {
                FilterItem filterItem = positionItems.get(i);
                if ((filterItem != null) && allItems.contains(filterItem)) {
                    int oldPosition = allItems.indexOf(filterItem);
                    if (oldPosition != i) {
                        FilterItem removed = allItems.get(oldPosition);
                        allItems.remove(removed);
                        allItems.add(i, removed);
                    }
                }
            }
        }
    }

    public final synchronized void rebuildPositions(List<FilterItem> allItems) {
        // Clearing first drops entries left from a longer list; appending with the current size as
        // key gives keys 0, 1, 2 in list order.
        positionItems.clear();

        for (FilterItem item : allItems) {
            positionItems.append(positionItems.size(), item);
        }
    }

    /**
     * With alwaysRebuild the new list's order becomes the snapshot; otherwise the new list is
     * reordered to the kept snapshot. The list is then held by reference.
     */
    public synchronized void updateItems(List<FilterItem> allitems, boolean alwaysRebuild) {
        int oldCount = items == null ? 0 : items.size();

        if (alwaysRebuild) {
            rebuildPositions(allitems);
        } else {
            reorderToPositions(allitems);
        }

        items = allitems;

        // Only the size difference is signalled as inserted or removed at the end. Every old slot
        // that still exists is then marked changed, because items may have moved.
        if (oldCount > allitems.size()) {
            // Example: 5 old rows and 3 new report 2 removed from index 3 and 3 changed from 0; 2
            // old and 4 new report 2 inserted at index 2 and 2 changed from 0.
            notifyItemRangeRemoved(allitems.size(), oldCount - allitems.size());
        } else if (allitems.size() > oldCount) {
            notifyItemRangeInserted(oldCount, allitems.size() - oldCount);
        }

        if (Math.min(oldCount, allitems.size()) > 0) {
            notifyItemRangeChanged(0, Math.min(oldCount, allitems.size()));
        }
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final SpannableTextView title;
        public final View container;

        /**
         * Looks up the container, left image and title views once per inflated row.
         */
        public FilterViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.container);
            imageView = (ImageView) view.findViewById(R.id.image_view_left);
            title = (SpannableTextView) view.findViewById(R.id.title);
        }
    }

    public interface FilterListener {
        public void onItemsChanged(List<FilterItem> items);
        public void onItemClicked(FilterItem item);
    }
}
