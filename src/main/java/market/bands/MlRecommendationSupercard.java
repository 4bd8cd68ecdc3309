package market.bands;

import androidx.fragment.app.FragmentActivity;

import com.soltator.elbevik.R;

import sections.AdapterContext;
import app.explore.SuperCardType;

/**
 * Supercard of the SUPER_CARD_ML_RECOMMENDATION type whose title and subtitle are both fixed
 * localized strings from the activity's resources, independent of the card items.
 */
public class MlRecommendationSupercard extends SuperCardAdapter {
    public MlRecommendationSupercard(AdapterContext ctx, FragmentActivity activity) {
        super(ctx, activity);
    }

    @Override
    public SuperCardType getBandType() {
        return SuperCardType.SUPER_CARD_ML_RECOMMENDATION;
    }

    @Override
    public String getSubtitle() {
        return activity.getString(R.string.supercard_headline_ml_recommendation);
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.supercard_title_ml_recommendation);
    }
}
