package app.feed;

import com.soltator.jsonModels.ActivityItem;

import java.util.Comparator;

/**
 * Sorts activity items by time, newest first.
 */
public class ActivityTimeComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        // Arguments are swapped to sort newest first; a null occurred_at throws.
        return ((ActivityItem) rhs).occurred_at.compareTo(((ActivityItem) lhs).occurred_at);
    }
}
