/*
 * Comparator with three fixed behaviours chosen by mode and exposed as shared instances: Integers
 * in descending order, IcePacksBackend prices by ascending bottles_ceiling, and critic items by
 * ascending rank.
 */
package app.listeners2;

import app.wine.sections.CriticsAdapter;

import com.soltator.activities.FilterSelectActivity;
import com.soltator.restmanager.vivinomodels.IcePacksBackend;

import java.util.Comparator;
import java.util.Random;

public final class SortOrderComparator implements Comparator {
    public static final SortOrderComparator descending = new SortOrderComparator(0);
    public static final SortOrderComparator byPrice = new SortOrderComparator(1);
    public static final SortOrderComparator byCount = new SortOrderComparator(2);
    public final int mode;

    public SortOrderComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (mode) {
            case 0:
                Integer firstValue = (Integer) first;
                Integer secondValue = (Integer) second;
                Random random = FilterSelectActivity.random;
                // The arguments are swapped to get descending order; compare(3, 5) returns 1, so 5
                // sorts before 3.
                return Integer.compare(secondValue, firstValue);
            case 1:
                IcePacksBackend.Price price = (IcePacksBackend.Price) first;
                IcePacksBackend.Price price2 = (IcePacksBackend.Price) second;
                // A null on either side counts as equal instead of throwing.
                if (price == null || price2 == null) {
                    return 0;
                }
                return Integer.compare(price.bottles_ceiling, price2.bottles_ceiling);
            // Mode 2 and any other mode land here and cast both arguments to CriticItem.
            default:
                CriticsAdapter.CriticItem criticItem = (CriticsAdapter.CriticItem) first;
                CriticsAdapter.CriticItem criticItem2 = (CriticsAdapter.CriticItem) second;
                // Rank difference decides the order; ranks 2 and 5 give -3, so rank 2 comes first.
                return criticItem.getRank() - criticItem2.getRank();
        }
    }
}
