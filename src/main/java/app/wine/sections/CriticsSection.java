/*
 * Supplies the critics section of a wine page by wrapping the wine's critic reviews and awards as
 * CriticItem rows and handing them to a CriticsAdapter when the nested list is built. Both lists
 * must be assigned before createAdapter runs, because buildItems iterates them directly.
 */
package app.wine.sections;

import androidx.fragment.app.FragmentActivity;

import com.soltator.databasemanager.vivinomodels.Award;
import com.soltator.databasemanager.vivinomodels.WineCriticReview;

import bands.BandContainer;

import java.util.ArrayList;
import java.util.List;

import soltator.web.app.R;

public class CriticsSection extends NestedListSection {
    public final FragmentActivity activity;
    public List<Award> awards;
    public List<WineCriticReview> wineCriticReviews;
    public CriticsAdapter criticsAdapter;

    public CriticsSection(FragmentActivity activity, BandContainer bandContainer) {
        super(bandContainer);
        this.activity = activity;
    }

    /**
     * Reviews are added before awards, but CriticsAdapter re-sorts the combined list, so this
     * order is not the order shown.
     */
    public final List<CriticsAdapter.CriticItem> buildItems() {
        List<CriticsAdapter.CriticItem> items = new ArrayList<>();
        for (final WineCriticReview review : wineCriticReviews) {
            items.add(new CriticsAdapter.CriticItem() {
                @Override
                public int getRank() {
                    // A review's rank comes from its critic and an award's from its competition,
                    // so each needs that object present.
                    return review.getWineCritic().getRank();
                }

                @Override
                public WineCriticReview getWineCriticReview() {
                    return review;
                }

                @Override
                public Award getAward() {
                    return null;
                }

                @Override
                public boolean isCriticReview() {
                    return true;
                }
            });
        }
        for (final Award award : awards) {
            items.add(new CriticsAdapter.CriticItem() {

                @Override
                public Award getAward() {
                    return award;
                }

                @Override
                public int getRank() {
                    return award.getCompetition().getRank();
                }

                @Override
                public WineCriticReview getWineCriticReview() {
                    return null;
                }

                @Override
                public boolean isCriticReview() {
                    return false;
                }
            });
        }
        return items;
    }

    @Override
    public LimitedAdapter createAdapter(BandContainer bandContainer) {
        // The created adapter is kept in criticsAdapter as well as being returned.
        return criticsAdapter = new CriticsAdapter(bandContainer, activity, buildItems());
    }

    @Override
    public int getTitleRes(Integer bandCount) {
        return R.string.critics_title;
    }
}
