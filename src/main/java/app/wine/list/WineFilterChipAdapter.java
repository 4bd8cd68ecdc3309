/*
 * Styles the filter chips of the wine explorer search; SearchFilterAdapter supplies the rows and
 * calls back here for the layout and for each chip's look. An exclusive filter gets the selected
 * colors and background. The chip's icon or title is then chosen by category from the filter's
 * string value, which goes to the country flag lookup or is parsed as a taste dimension name, a
 * wine type number or a food id.
 */
package app.wine.list;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.search.FilterItem;
import androidx.core.content.ContextCompat;

import com.soltator.databasemanager.othermodels.StructureDimension;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.views.R;
import com.soltator.views.ViewUtils;

import java.util.List;

public class WineFilterChipAdapter extends SearchFilterAdapter {

    public WineFilterChipAdapter(FragmentActivity activity, List<FilterItem> filterItems,  FilterListener listener) {
        super(activity, filterItems, listener);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.wine_explorer_search_filter_item;
    }

    @Override
    public void updateSelectionStyle(FilterViewHolder holder, FilterItem filter) {
        if (filter.exclusive) {
            holder.title.setTextColor(ContextCompat.getColor(activity, R.color.glass_bright));
            holder.container.setBackgroundResource(R.drawable.filter_chip_selected_background);
        } else {
            holder.title.setTextColor(ContextCompat.getColor(activity, R.color.smoke));
            holder.container.setBackgroundResource(R.drawable.filter_chip_background);
        }

        // Made visible first so that a recycled chip that had hidden its icon shows it again;
        // taste chips and other categories hide it below.
        holder.imageView.setVisibility(View.VISIBLE);

        try {
            switch (filter.category) {
                case COUNTRY:
                    holder.imageView.setImageDrawable(ViewUtils.getCountryFlagDrawable(activity, filter.value));
                    break;
                case TASTE:
                    holder.imageView.setVisibility(View.GONE);
                    // valueOf throws for a name outside StructureDimension; the icon is already
                    // hidden at that point and the title keeps its earlier text.
                    StructureDimension dimension = StructureDimension.valueOf(filter.value);
                    switch (dimension) {
                        // Each taste dimension replaces the chip title with its own fixed string.
                        case SWEETNESS:
                            holder.title.setText(R.string.dry_sweet);
                            break;
                        case ACIDITY:
                            holder.title.setText(R.string.soft_acidic);
                            break;
                        case FIZZINESS:
                            holder.title.setText(R.string.gentle_fizzy);
                            break;
                        case INTENSITY:
                            holder.title.setText(R.string.light_bold);
                            break;
                        case TANNIN:
                            holder.title.setText(R.string.smooth_tannic);
                            break;
                    }
                    break;
                case TYPE:
                    // parseInt throws on a non-numeric value, leaving whatever icon the view
                    // already held.
                    WineType type = WineType.get(Integer.parseInt(filter.value));
                    // Exclusive chips take the white icon variant, matching the selected style set
                    // above.
                    holder.imageView.setImageResource(filter.exclusive ? ViewUtils.getWineTypeDrawableWhite20(type) : ViewUtils.getWineTypeDrawable20(type));
                    break;
                case PAIRING:
                    long foodTagId = Long.parseLong(filter.value);

                    holder.imageView.setImageResource(filter.exclusive ? ViewUtils.getFoodDrawableWhite20(foodTagId) : ViewUtils.getFoodDrawableVector20(foodTagId));
                    break;
                default:
                    holder.imageView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // values that cannot be parsed keep the default chip look
        }
    }
}
