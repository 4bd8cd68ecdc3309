/*
 * Orders filter items so they follow the order of a given list of key strings. The category chosen
 * at construction decides how each item's value becomes a key: a country code, the id of a grape,
 * style, region, volume or food, or the value's own string form. Items are then compared by the
 * index of their keys in the list.
 */
package app.listeners2;

import app.explore.FilterCategory;
import com.soltator.activities.FilterSelectActivity;
import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.Food;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.Volume;
import com.soltator.databasemanager.vivinomodels.WineStyle;

import java.util.Comparator;
import java.util.List;
import java.util.Random;

import crash.CrashReporter;

public final class FilterItemComparator implements Comparator {
    public final FilterCategory sortField;
    /**
     * Key strings in the wanted order; they must match the form produced for the category, such as
     * ids written as decimal strings.
     */
    public final List items;

    public FilterItemComparator(FilterCategory filterCategory, List list) {
        this.sortField = filterCategory;
        this.items = list;
    }

    @Override
    public final int compare(Object first, Object second) {
        String firstKey;
        String secondKey;
        FilterCategory filterCategory = this.sortField;
        List list = this.items;
        FilterSelectActivity.FilterItem filterItem = (FilterSelectActivity.FilterItem) first;
        FilterSelectActivity.FilterItem filterItem2 = (FilterSelectActivity.FilterItem) second;
        Random random = FilterSelectActivity.random;
        int compare;
        try {
            // Switches on the enum's ordinal, so reordering FilterCategory's constants changes
            // which branch each category takes.
            switch (filterCategory.ordinal()) {
                case 1:
                    firstKey = ((Country) filterItem.value).getCode();
                    secondKey = ((Country) filterItem2.value).getCode();
                    // A key missing from the list has index -1 and so sorts ahead of every listed
                    // key; with list ["FR", "IT"], IT (1) sorts after FR (0) and after any
                    // unlisted country (-1).
                    compare = Integer.compare(list.indexOf(firstKey), list.indexOf(secondKey));
                    break;
                case 2:
                    firstKey = String.valueOf(((Grape) filterItem.value).getId());
                    secondKey = String.valueOf(((Grape) filterItem2.value).getId());
                    compare = Integer.compare(list.indexOf(firstKey), list.indexOf(secondKey));
                    break;
                case 3:
                    firstKey = String.valueOf(((WineStyle) filterItem.value).getId());
                    secondKey = String.valueOf(((WineStyle) filterItem2.value).getId());
                    compare = Integer.compare(list.indexOf(firstKey), list.indexOf(secondKey));
                    break;
                case 4:
                case 7:
                case 8:
                default:
                    // These categories report every pair as equal, which leaves items in their
                    // current relative order under a stable sort.
                    return 0;
                case 5:
                    firstKey = String.valueOf(((Region) filterItem.value).getId());
                    secondKey = String.valueOf(((Region) filterItem2.value).getId());
                    compare = Integer.compare(list.indexOf(firstKey), list.indexOf(secondKey));
                    break;
                case 6:
                    firstKey = String.valueOf(((Volume) filterItem.value).getId());
                    secondKey = String.valueOf(((Volume) filterItem2.value).getId());
                    compare = Integer.compare(list.indexOf(firstKey), list.indexOf(secondKey));
                    break;
                case 9:
                    firstKey = String.valueOf(filterItem.value);
                    secondKey = String.valueOf(filterItem2.value);
                    compare = Integer.compare(list.indexOf(firstKey), list.indexOf(secondKey));
                    break;
                case 10:
                    firstKey = String.valueOf(((Food) filterItem.value).getId());
                    secondKey = String.valueOf(((Food) filterItem2.value).getId());
                    compare = Integer.compare(list.indexOf(firstKey), list.indexOf(secondKey));
                    break;
            }
            return compare;
        } catch (Exception e) {
            CrashReporter.getInstance().recordException(e);
            return 0;
        }
    }
}
