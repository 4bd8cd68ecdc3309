/*
 * Tab header texts for the style preference pager, built on the pager base class set to styles,
 * plus a static check for ranked styles. Titles and subtitles are string resources chosen by tab
 * ordinal. The tried tab's subtitle is filled from style rating counts for the current user.
 */
package adapters;

import android.content.Context;
import android.database.DatabaseUtils;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

import app.vintage.ui.PreferenceQueries;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.elbevik.R;
import soltator.database.DatabaseHelper;

public class StylePreferenceHeader extends TastingPagerAdapter {
    public final Context context;

    public StylePreferenceHeader(FragmentActivity fa) {
        super(fa, ObjectTypeId.STYLE);
        context = fa.getBaseContext();
    }

    /**
     * Counts the current user's styles that have a ranking with current rank at most 10 or have
     * level id 4, and returns true when at least one matches. Because the ranking is left joined,
     * a style with no ranking row still counts when its level is 4.
     */
    public static boolean hasRankedStyles() {
        String sql = "SELECT count(*) FROM USER_WINE_STYLE UWS JOIN WINE_STYLE WS ON WS.ID = UWS.STYLE_ID LEFT JOIN RANKING R ON UWS.RANKING_COUNTRY_ID = R._id " +
                "WHERE (R.CURRENT_RANK <= 10 OR UWS.LEVEL_ID = 4) " +
                "AND UWS.USER_ID = " + CoreApplication.getUserId();

        // Runs on the shared database helper's connection and reads the single count value.
        long count = DatabaseUtils.longForQuery(DatabaseHelper.getInstance().db, sql, null);
        return count > 0;
    }

    // Tab ordinals: 1 = tried, 2 = liked, 3 = not for you, others = achievements
    @Override
    public String getTitle(TastingPagerAdapter.TastingTabType tabType) {
        switch (tabType.ordinal()) {
            case 2:
                return context.getString(R.string.styles_you_like);
            case 3:
                return context.getString(R.string.not_for_you);
            case 1:
                return context.getString(R.string.styles_you_tried);
            default:
                return context.getString(R.string.your_achievements);
        }
    }

    @Override
    public String getSubtitle(TastingPagerAdapter.TastingTabType tabType) {
        switch (tabType.ordinal()) {
            case 2:
                return context.getString(R.string.you_like_sub);
            case 3:
                return context.getString(R.string.styles_not_for_you_sub);
            case 1:
                // Queried on each call; the pair's two values fill the subtitle's two format
                // arguments, in order.
                Pair ratingPair = PreferenceQueries.getStyleRatingCounts(CoreApplication.getUserId());

                return context.getString(R.string.styles_you_tried_sub, ratingPair.first, ratingPair.second);
            default:
                return context.getString(R.string.your_achievements_sub);
        }
    }
}
