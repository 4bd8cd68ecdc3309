package explorer;

import androidx.fragment.app.FragmentActivity;

import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.WineStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.explore.FacetCategory;
import filter.binders.WineStyleAdapter;

/**
 * Listener of the regional style list: the screen, the style ids the rows toggle (or, in find
 * wines mode, the style whose wines a tap opens), the user's own rating of each style, and the
 * other filter categories a style conflicts with.
 */
public abstract class WineStyleSelectionListener implements WineStyleAdapter.WineStyleListener {
    public final FragmentActivity activity;
    public final ArrayList<Long> selectedStyleIds;
    public final boolean findWinesMode;
    public final Map<Long, UserWineStyle> userStylesById;

    public WineStyleSelectionListener(FragmentActivity activity, ArrayList<Long> selectedStyleIds, boolean findWinesMode, Map<Long, UserWineStyle> userStylesById) {
        this.activity = activity;
        this.selectedStyleIds = selectedStyleIds;
        this.findWinesMode = findWinesMode;
        this.userStylesById = userStylesById;
    }

    /** The user's average rating of wines of this style, null when the user rated none. */
    public Float getRating(WineStyle wineStyle) {
        UserWineStyle userWineStyle = userStylesById.get(wineStyle.getId());
        return userWineStyle != null ? userWineStyle.getRatings_average() : null;
    }

    /** The chosen filter categories (countries, wine types) that leave this style out. */
    public abstract List<FacetCategory> matchingSelections(WineStyle wineStyle);
}
