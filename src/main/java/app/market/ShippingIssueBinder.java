/*
 * Fills a subscription card's action area when the subscription status is a shipping issue. It
 * shows an attention message in the ruby colours, a delivery-problem icon, an emptied deadline
 * line and a button for editing the address. For any other status it changes nothing.
 */
package app.market;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.soltator.jsonModels.SubscriptionStatus;
import com.soltator.jsonModels.IxdaTix;
import com.soltator.jsonModels.IxdaTixSubscriptionInfo;
import com.soltator.elbevik.R;

import app.market.handlers.ClickDispatcher;

import adapters.ClubSubscriptionSections;
import sections.SectionHost;

public class ShippingIssueBinder extends IxdaTixBinder {

    public ShippingIssueBinder(SectionHost context, AppCompatActivity activity, IxdaTix ixdaTix, IxdaTixSubscriptionInfo subscriptionInfo, ClubSubscriptionSections.Callback listener) {
        super(context, activity, ixdaTix, subscriptionInfo, listener);
    }

    @Override
    public void bindActions(IxdaTixViewHolder holder) {
        // Calling equals on the constant means a null status simply fails the check.
        if (SubscriptionStatus.ISSUE_SHIPPING.equals(subscriptionInfo.status)) {
            bindMessage(holder, R.string.attention_required, R.color.ruby_bright, R.color.ruby_bold, R.string.there_was_a_problem_with_your_chosen_delivery_address);
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageResource(R.drawable.ic_delivery_problem);
            // The text is emptied while the view stays visible, so no deadline text shows for this
            // issue.
            holder.untilText.setText("");
            holder.untilText.setVisibility(View.VISIBLE);
            holder.editAddressView.setVisibility(View.VISIBLE);
            // The click handler is built from this binder and a fixed integer, and it is set again
            // on each bind.
            holder.editAddressView.setOnClickListener(new ClickDispatcher(this, 4));
        }
    }
}
