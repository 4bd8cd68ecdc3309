/*
 * Turns the keyboard's Done action on the promo input into a click on the apply button, so both
 * paths share the same apply handler. Done is consumed by returning true; any other action returns
 * false and keeps its default handling.
 */
package app.checkout2;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class PromoCodeEditorListener implements TextView.OnEditorActionListener {
    public final OrderSummaryPresenter owner;

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        OrderSummaryPresenter presenter = this.owner;
        boolean ret = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            ret = true;
            presenter.applyPromoCode.performClick();
        }
        return ret;
    }

    public PromoCodeEditorListener(OrderSummaryPresenter owner) {
        this.owner = owner;
    }
}
