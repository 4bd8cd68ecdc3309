package menuscan;

import android.graphics.Rect;

import java.util.ArrayList;

/**
 * A match found on a scanned wine menu, as the menu scan screens draw it over the photo.
 */
public interface ActivityItemHelper {

    ArrayList<ArrayList<Float>> getBoundingArea();

    int getRankColor();

    void setRankColor(int rankColor);

    String getBadgeText();

    void setBadgeText(String badgeText);

    Float getRating();

    Rect getRect();

    void setRect(Rect rect);
}
