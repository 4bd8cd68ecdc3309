/*
 * Signup-flow card about controlling the subscription. It supplies only the image, intro, title
 * and button resources and leaves the row itself to SignupFlowBaseAdapter, which also receives the
 * click listener.
 */
package app.market;

import android.view.View;

import com.soltator.elbevik.R;

import sections.SectionHost;

public class PromoSubscriptionBinder extends SignupFlowBaseAdapter {

    public PromoSubscriptionBinder(SectionHost context, View.OnClickListener clickListener) {
        super(context, clickListener);
    }

    @Override
    public int getImageRes() {
        return R.drawable.ic_vwc_phonestar;
    }

    @Override
    public int getIntroRes() {
        return R.string.skip_cancel_any_time;
    }

    @Override
    public int getTitleRes() {
        return R.string.youre_in_control;
    }

    @Override
    public int getButtonRes() {
        return R.string.see_your_first_box;
    }
}
