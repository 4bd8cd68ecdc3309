package events;

import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;

import app.explore.SuperCardType;

/**
 * Posted on the EventBus when a wine's price is tapped in a list shown without a fragment manager,
 * so the screen hosting it opens the quantity picker for that price.
 */
public class PriceTappedEvent {
    public final CheckoutPriceBackend checkoutPrice;
    public final long vintageId;
    public final long requestedVintageId;
    public final Long merchantId;
    public final String sourceString;
    public final SuperCardType bandType;

    public PriceTappedEvent(CheckoutPriceBackend checkoutPrice, long vintageId, long requestedVintageId, Long merchantId, String sourceString, SuperCardType bandType) {
        this.checkoutPrice = checkoutPrice;
        this.vintageId = vintageId;
        this.requestedVintageId = requestedVintageId;
        this.merchantId = merchantId;
        this.sourceString = sourceString;
        this.bandType = bandType;
    }
}
