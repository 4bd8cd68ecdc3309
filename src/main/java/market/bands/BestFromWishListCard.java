/*
 * Shows the wish-list super card: a fixed band type and a title taken from string resources. The
 * subtitle comes from a resource string unless the test-environment check for the
 * best_from_your_wish_list flag passes.
 */
package market.bands;

import androidx.fragment.app.FragmentActivity;

import com.soltator.elbevik.R;
import sections.AdapterContext;
import app.explore.SuperCardType;
import app.feed.FeatureFlag;

public class BestFromWishListCard extends SuperCardAdapter {

    public BestFromWishListCard(AdapterContext dataSource, FragmentActivity activity) {
        super(dataSource, activity);
    }

    @Override
    public SuperCardType getBandType() {
        return SuperCardType.SUPER_CARD_BEST_FROM_YOUR_WISH_LIST;
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.supercard_title_best_from_your_wish_list);
    }

    @Override
    public String getSubtitle() {
        // When the flag check passes, a hard-coded two-line subtitle replaces the localized
        // resource string.
        if (isTestEnvironment(FeatureFlag.best_from_your_wish_list)) {
            return "From your wishlist\nBuy now while it's in stock";
        }
        return activity.getString(R.string.supercard_headline_best_from_your_wish_list);
    }
}
