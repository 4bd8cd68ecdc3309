package sorting;

import android.graphics.Rect;

import com.soltator.restmanager.jsonModels.MenuScanMatch;

import java.util.Comparator;

/**
 * Orders scanned menu matches as they stand on the page: top to bottom, then left to right.
 */
public class MatchComparator {

    public static final Comparator<MenuScanMatch> byPosition = new Comparator<MenuScanMatch>() {
        @Override
        public int compare(MenuScanMatch first, MenuScanMatch second) {
            Rect a = first.getRect();
            Rect b = second.getRect();
            if (a.top != b.top) {
                return Integer.compare(a.top, b.top);
            }
            return Integer.compare(a.left, b.left);
        }
    };
}
