/*
 * Band container with three fixed bands in this order: the box binder wired to the start listener,
 * the ratings signup band, and the promo binder wired to the stop listener. getHeaderTitle maps a
 * band position to a fixed section title, chosen by the band's class.
 */
package adapters;

import android.view.View;

import com.soltator.jsonModels.IxdaTix;

import app.market.PromoSubscriptionBinder;
import app.market.RatingsSignupAdapter;
import app.market.TasteProfileBand;
import app.market.IxdaTixBoxBinder;
import bands.BandContainer;
import sections.SectionAdapter;

public class IxdaTixSectionAdapter extends BandContainer {

    public IxdaTixSectionAdapter(IxdaTix ixdaTix, View.OnClickListener startListener, View.OnClickListener stopListener) {
        IxdaTixBoxBinder supportXclub = new IxdaTixBoxBinder(this, ixdaTix, startListener);

        bands.add(supportXclub);

        RatingsSignupAdapter ratingsXclub = new RatingsSignupAdapter(this);
        bands.add(ratingsXclub);

        PromoSubscriptionBinder promoXclub = new PromoSubscriptionBinder(this, stopListener);
        bands.add(promoXclub);
    }

    public String getHeaderTitle(int position) {
        // Any exception from the lookup is swallowed and, like an unmatched band type, yields
        // null. Position 0 gives "Get to know the basics" and position 2 gives "You’re in
        // control".
        try {
            SectionAdapter bandTypeResolver = bands.get(position);

            if (bandTypeResolver instanceof TasteProfileBand) {
                return "Works for you";
            } else if (bandTypeResolver instanceof IxdaTixBoxBinder) {
                return "Get to know the basics";
            } else if (bandTypeResolver instanceof RatingsSignupAdapter) {
                return "Sip. Rate. Love.";
            } else if (bandTypeResolver instanceof PromoSubscriptionBinder) {
                return "You’re in control";
            }
        } catch (Exception e) {
        }

        return null;
    }
}
