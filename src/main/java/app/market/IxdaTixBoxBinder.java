/*
 * Signup-flow card that introduces the box subscription. The base adapter uses the image, title,
 * intro and button resource ids returned here, and onBindViewHolder then lets IxdaTixHelper write
 * the intro text using the given IxdaTix.
 */
package app.market;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

import com.soltator.jsonModels.IxdaTix;
import com.soltator.elbevik.R;

import sections.SectionHost;
import app.checkout2.IxdaTixHelper;

public class IxdaTixBoxBinder extends SignupFlowBaseAdapter {

    public final IxdaTix ixdaTix;

    public IxdaTixBoxBinder(SectionHost context, IxdaTix club, View.OnClickListener clickListener) {
        super(context, clickListener);
        this.ixdaTix = club;
    }

    @Override
    public int getImageRes() {
        return R.drawable.ic_vwc_box;
    }

    @Override
    public int getIntroRes() {
        return R.string.six_bottles_every_6_weeks_pick_price_range;
    }

    @Override
    public int getTitleRes() {
        return R.string.get_to_know_the_basics;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The helper runs after the base bind, so its text for introView is the one left showing.
        super.onBindViewHolder(holder, position);
        SignupFlowViewHolder viewHolder = (SignupFlowViewHolder) holder;
        IxdaTixHelper.bindSendBoxInterval(viewHolder.introView, R.string.six_bottles_every_6_weeks_pick_price_range, ixdaTix);
    }

    @Override
    public int getButtonRes() {
        return R.string.tell_me_more;
    }
}
