/*
 * Orders top lists by ascending level. When reading a level throws, the error is logged and
 * reported, and the pair is treated as first-before-second. The loader passed to the constructor
 * is not kept.
 */
package app.click;

import android.util.Log;

import com.soltator.databasemanager.vivinomodels.TopList;
import com.soltator.fragments.TopListsFragment;

import crash.CrashReporter;

import java.util.Comparator;

public class TopListLevelComparator implements Comparator {
    public TopListLevelComparator(TopListsLoader topListsLoader) {
    }

    @Override
    public int compare(Object first, Object second) {
        TopList list1 = (TopList) first;
        TopList list2 = (TopList) second;
        // The starting value of -1 is the result when the first level is lower, which is why that
        // branch is empty.
        int compare = -1;

        try {
            // Equal levels give 0, so the comparison is symmetric for ties.
            if (list1.getLevel().intValue() < list2.getLevel().intValue()) {
            } else if (list1.getLevel().intValue() > list2.getLevel().intValue()) {
                compare = 1;
            } else {
                compare = 0;
            }
            return compare;
        } catch (Exception e) {
            Log.e("TopListsFragment", "Exception: " + e);
            CrashReporter.getInstance().recordException(e);
            return -1;
        }
    }
}
