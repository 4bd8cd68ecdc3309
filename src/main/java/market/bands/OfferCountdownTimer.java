/*
 * Counts down to a deal's end and refreshes one wine card's timer text on each tick. Each tick
 * formats the text from the offer end date through the owner's formatCountdown, not from
 * millisUntilFinished. The metadata chain down to offer_end_date must be non-null, or onTick
 * throws.
 */
package market.bands;

import android.os.CountDownTimer;

import holders.WineCardViewHolder;

public class OfferCountdownTimer extends CountDownTimer {
    public final SuperCardAdapter owner;
    public final WineCardViewHolder holder;
    public final SuperCardAdapter.CardItem data;

    /**
     * As with any CountDownTimer, the first value is the total duration and the second the tick
     * spacing, both in milliseconds, and nothing happens until start() is called.
     */
    public OfferCountdownTimer(SuperCardAdapter superCardAdapter, long millisInFuture, long countDownInterval, WineCardViewHolder holder, SuperCardAdapter.CardItem data) {
        super(millisInFuture, countDownInterval);

        this.owner = superCardAdapter;
        this.holder = holder;
        this.data = data;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        this.holder.offerTimer.setText(owner.formatCountdown(this.data.metadata.checkout_price.deal.promo_page_information.offer_end_date.getTime()));
        this.holder.offerTimer.invalidate();
    }

    @Override
    public void onFinish() {
    }
}
