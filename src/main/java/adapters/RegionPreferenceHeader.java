/*
 * Tab header texts for the region preference pager, built on the pager base class set to regions.
 * Titles and subtitles are string resources chosen by tab ordinal. The tried tab's subtitle is
 * filled from region rating counts for the current user, queried on each call.
 */
package adapters;

import android.content.Context;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

import app.vintage.ui.PreferenceQueries;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.elbevik.R;

public class RegionPreferenceHeader extends TastingPagerAdapter {
    public final Context context;

    public RegionPreferenceHeader(FragmentActivity fa) {
        super(fa, ObjectTypeId.REGION);
        // Keeps the activity's base context for string lookups.
        context = fa.getBaseContext();
    }

    // Tab ordinals: 2 = liked, 3 = not for you, others = tried
    @Override
    public String getTitle(TastingPagerAdapter.TastingTabType tabType) {
        switch (tabType.ordinal()) {
            case 2:
                return context.getString(R.string.regions_you_like);
            case 3:
                return context.getString(R.string.not_for_you);
            default:
                return context.getString(R.string.regions_you_tried);
        }
    }

    @Override
    public String getSubtitle(TastingPagerAdapter.TastingTabType tabType) {
        switch (tabType.ordinal()) {
            case 2:
                return context.getString(R.string.you_like_sub);
            case 3:
                return context.getString(R.string.regions_not_for_you_sub);
            default:
                // The pair's two values fill the tried subtitle's two format arguments, in order.
                Pair ratingPair = PreferenceQueries.getRegionRatingCounts(CoreApplication.getUserId());

                return context.getString(R.string.regions_you_tried_sub, ratingPair.first, ratingPair.second);
        }
    }
}
