/*
 * Super card for wines worth tasting again, with a resource-based title and subtitle.
 */
package market.bands;

import androidx.fragment.app.FragmentActivity;

import com.soltator.elbevik.R;

import app.explore.SuperCardType;
import app.feed.FeatureFlag;
import sections.AdapterContext;

public class WorthTastingAgainBand2 extends SuperCardAdapter {

    public WorthTastingAgainBand2(AdapterContext context, FragmentActivity activity) {
        super(context, activity);
    }

    @Override
    public SuperCardType getBandType() {
        return SuperCardType.SUPER_CARD_WORTH_TASTING_AGAIN;
    }

    @Override
    public String getTitle() {
            return activity.getString(R.string.supercard_title_worth_tasting_again);
    }

    @Override
    public String getSubtitle() {

            // When the worth_tasting_again flag marks a test environment, the subtitle is a fixed
            // two-line English text instead of the localized resource.
            if (isTestEnvironment(FeatureFlag.worth_tasting_again)) {
                return "Your highest-rated wines" + "\n" + "Ready to buy again";
            }
        return activity.getString(R.string.supercard_headline_worth_tasting_again);
    }
}
