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

/**
 * Orders filter items by where their key appears in the given list; the category picks how the key
 * is read from each value.
 */
public final class FilterItemComparator implements Comparator {
    public final FilterCategory sortField;
    public final List items;

    public FilterItemComparator(FilterCategory filterCategory, List list) {
        this.sortField = filterCategory;
        this.items = list;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        String str;
        String str2;
        FilterCategory filterCategory = this.sortField;
        List list = this.items;
        FilterSelectActivity.FilterItem filterItem = (FilterSelectActivity.FilterItem) obj;
        FilterSelectActivity.FilterItem filterItem2 = (FilterSelectActivity.FilterItem) obj2;
        Random random = FilterSelectActivity.random;
        int compare;
        try {
            switch (filterCategory.ordinal()) {
                case 1:
                    str = ((Country) filterItem.value).getCode();
                    str2 = ((Country) filterItem2.value).getCode();
                    // indexOf gives -1 for a key not in the list, so unknown items sort before all
                    // listed ones.
                    compare = Integer.compare(list.indexOf(str), list.indexOf(str2));
                    break;
                case 2:
                    str = String.valueOf(((Grape) filterItem.value).getId());
                    str2 = String.valueOf(((Grape) filterItem2.value).getId());
                    compare = Integer.compare(list.indexOf(str), list.indexOf(str2));
                    break;
                case 3:
                    str = String.valueOf(((WineStyle) filterItem.value).getId());
                    str2 = String.valueOf(((WineStyle) filterItem2.value).getId());
                    compare = Integer.compare(list.indexOf(str), list.indexOf(str2));
                    break;
                // These categories and any new ones have no list order and compare equal.
                case 4:
                case 7:
                case 8:
                default:
                    return 0;
                case 5:
                    str = String.valueOf(((Region) filterItem.value).getId());
                    str2 = String.valueOf(((Region) filterItem2.value).getId());
                    compare = Integer.compare(list.indexOf(str), list.indexOf(str2));
                    break;
                case 6:
                    str = String.valueOf(((Volume) filterItem.value).getId());
                    str2 = String.valueOf(((Volume) filterItem2.value).getId());
                    compare = Integer.compare(list.indexOf(str), list.indexOf(str2));
                    break;
                case 9:
                    // This category's value is used through its string form rather than an id.
                    str = String.valueOf(filterItem.value);
                    str2 = String.valueOf(filterItem2.value);
                    compare = Integer.compare(list.indexOf(str), list.indexOf(str2));
                    break;
                case 10:
                    str = String.valueOf(((Food) filterItem.value).getId());
                    str2 = String.valueOf(((Food) filterItem2.value).getId());
                    compare = Integer.compare(list.indexOf(str), list.indexOf(str2));
                    break;
            }
            return compare;
        } catch (Exception e) {
            CrashReporter.getInstance().recordException(e);
            return 0;
        }
    }
}
