/*
 * Fills a subscription card's action area when the subscription status is a payment issue. It
 * shows an attention message in the ruby colours, an icon, an emptied deadline line and a button
 * for editing the payment method. For any other status it changes nothing.
 */
package app.market;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.soltator.jsonModels.SubscriptionStatus;
import com.soltator.jsonModels.IxdaTix;
import com.soltator.jsonModels.IxdaTixSubscriptionInfo;
import com.soltator.elbevik.R;

import adapters.ClubSubscriptionSections;
import app.market.handlers.ActionClickListener2;
import sections.SectionHost;

public class PaymentIssueBinder extends IxdaTixBinder {

    public PaymentIssueBinder(SectionHost context, AppCompatActivity activity, IxdaTix ixdaTix, IxdaTixSubscriptionInfo subscriptionInfo, ClubSubscriptionSections.Callback listener) {
        super(context, activity, ixdaTix, subscriptionInfo, listener);
    }

    @Override
    public void bindActions(IxdaTixViewHolder holder) {
        // Calling equals on the constant means a null status just fails the check.
        if (SubscriptionStatus.ISSUE_PAYMENT.equals(subscriptionInfo.status)) {
            bindMessage(holder, R.string.attention_required, R.color.ruby_bright, R.color.ruby_bold, R.string.there_was_a_problem_with_your_chosen_payment_method);
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageResource(R.drawable.ic_cancelled);
            holder.editPaymentView.setVisibility(View.VISIBLE);
            // The text is emptied but the view stays visible, so no deadline text is shown in this
            // state.
            holder.untilText.setText("");
            holder.untilText.setVisibility(View.VISIBLE);
            // The listener is built from this binder and a fixed integer, and it is set again on
            // every bind.
            holder.editPaymentView.setOnClickListener(new ActionClickListener2(this, 3));
        }
    }
}
