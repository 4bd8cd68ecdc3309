/*
 * Shows the deal super card, which has a fixed band type. Its title and subtitle are read from
 * string resources through the activity.
 */
package market.bands;

import androidx.fragment.app.FragmentActivity;

import com.soltator.elbevik.R;
import sections.AdapterContext;
import app.explore.SuperCardType;

public class BestSoltatorDealCard extends SuperCardAdapter {

    public BestSoltatorDealCard(AdapterContext dataSource, FragmentActivity activity) {
        super(dataSource, activity);
    }

    @Override
    public SuperCardType getBandType() {
        return SuperCardType.SUPER_CARD_BEST_SOLTATOR_DEAL;
    }

    @Override
    public String getTitle() {
        return activity.getString(R.string.supercard_title_best_soltator_deal);
    }

    @Override
    public String getSubtitle() {
        return activity.getString(R.string.supercard_headline_best_soltator_deal);
    }
}
