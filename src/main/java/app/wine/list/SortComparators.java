/*
 * Provides one Comparator whose ordering is chosen by an integer code, with a shared instance for
 * each code. compare casts both arguments to the class its code expects, so mixing in another type
 * throws ClassCastException. Codes 0 to 2 sort ascending, and the others swap the arguments to put
 * the largest value first.
 */
package app.wine.list;

import com.soltator.databasemanager.vivinomodels.WineBandInteraction;
import com.soltator.jsonModels.Card;
import com.soltator.jsonModels.Flavor;
import com.soltator.jsonModels.FlavorKeyword;
import com.soltator.jsonModels.IxdaTixOptions;

import java.util.Comparator;

import app.feed.FeatureFlag;
import app.model.SearchFilter;

public final class SortComparators implements Comparator<Object> {

    public final static SortComparators BY_NAME = new SortComparators(0);
    public final static SortComparators BY_ORDER = new SortComparators(1);
    public final static SortComparators BY_POSITION = new SortComparators(2);
    public final static SortComparators BY_PRIORITY = new SortComparators(3);
    public final static SortComparators BY_WEIGHT = new SortComparators(4);
    /**
     * BY_COUNT has no case of its own and uses the default, comparing FlavorKeyword counts.
     */
    public final static SortComparators BY_COUNT = new SortComparators(5);
    public final static SortComparators FLAVOR_ORDER = new SortComparators(6);

    /**
     * 0 = FeatureFlag by name, 1 = SearchFilter rating, 2 = IxdaTixOptions position, 3 = Card
     * priority, 4 = WineBandInteraction weight. Any other value sorts FlavorKeyword by count.
     */
    public final int type;

    /**
     * Any code may be passed; codes without a case fall through to the FlavorKeyword comparison.
     */
    public SortComparators(int type) {
        this.type = type;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (type) {
            case 0:
                // Orders by the flags' string forms with String.compareTo, so letter case affects
                // the order.
                return ((FeatureFlag) o1).toString().compareTo(((FeatureFlag) o2).toString());
            case 1:
                return Integer.compare(((SearchFilter) o1).rating, ((SearchFilter) o2).rating);
            case 2:
                return Integer.compare(((IxdaTixOptions) o1).position, ((IxdaTixOptions) o2).position);
            case 3:
                // highest priority first
                return Integer.compare(((Card) o2).priority, ((Card) o1).priority);
            case 4:
                // highest weight first
                return Integer.compare(((WineBandInteraction) o2).getWeight(), ((WineBandInteraction) o1).getWeight());
            case 6:
                // Flavor groups: the one whose primary keywords were mentioned most in total first.
                return Float.compare(keywordTotal((Flavor) o2), keywordTotal((Flavor) o1));
            default:
                // highest count first
                return Float.compare(((FlavorKeyword) o2).count, ((FlavorKeyword) o1).count);
        }
    }

    /** The summed count of the flavor's primary keywords (0 without any). */
    public static float keywordTotal(Flavor flavor) {
        float total = 0f;
        if (flavor.primary_keywords != null) {
            for (FlavorKeyword keyword : flavor.primary_keywords) {
                total += keyword.count;
            }
        }
        return total;
    }
}
