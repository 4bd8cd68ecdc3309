/*
 * Supplies grape-specific titles and subtitles for the tasting tabs. It builds a
 * TastingPagerAdapter bound to the grape object type and resolves strings through the activity's
 * base context, which is captured at construction.
 */
package adapters;

import android.content.Context;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.elbevik.R;

import app.vintage.ui.PreferenceQueries;

public class GrapeTastingPagerAdapter extends TastingPagerAdapter {

    public final Context context;

    public GrapeTastingPagerAdapter(FragmentActivity activity) {
        super(activity, ObjectTypeId.GRAPE);
        this.context = activity.getBaseContext();
    }

    @Override
    public String getTitle(TastingTabType tabType) {
        switch (tabType) {
            case LIKE:
                return context.getString(R.string.grapes_you_like);
            case DISLIKE:
                return context.getString(R.string.not_for_you);
            case TRIED:
                return context.getString(R.string.grapes_you_tried);
        }
        // Reached only when the switch matches no case, such as ACHIEVEMENTS, which then shares
        // the tried title.
        return context.getString(R.string.grapes_you_tried);
    }

    @Override
    public String getSubtitle(TastingTabType tabType) {
        switch (tabType) {
            case LIKE:
                return context.getString(R.string.you_like_sub);
            case DISLIKE:
                return context.getString(R.string.grapes_not_for_you_sub);
            default:
                // Every tab other than LIKE and DISLIKE lands here, ACHIEVEMENTS included. The two
                // counts from the rating query fill the tried subtitle's two format arguments in
                // order, first then second.
                final Pair<Long, Long> ratingCounts = PreferenceQueries.getGrapeRatingCounts(CoreApplication.getUserId());
                return context.getString(R.string.grapes_you_tried_sub, ratingCounts.first, ratingCounts.second);
        }
    }
}
