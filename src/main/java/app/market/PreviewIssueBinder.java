/*
 * Fills a subscription card's action area for a preview problem. Unlike the payment and shipping
 * binders, bindActions checks no status itself: on every call it shows the attention message in
 * the cork colours, an on-hold icon, a button for seeing a new selection and a contact button.
 */
package app.market;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.soltator.jsonModels.IxdaTix;
import com.soltator.jsonModels.IxdaTixSubscriptionInfo;
import com.soltator.elbevik.R;

import app.click.ActionClickListener;
import adapters.ClubSubscriptionSections;
import sections.SectionHost;

public class PreviewIssueBinder extends IxdaTixBinder {

    public PreviewIssueBinder(SectionHost context, AppCompatActivity activity, IxdaTix ixdaTix, IxdaTixSubscriptionInfo subscriptionInfo, ClubSubscriptionSections.Callback listener) {
        super(context, activity, ixdaTix, subscriptionInfo, listener);
    }

    @Override
    public void bindActions(IxdaTixViewHolder holder) {
        bindMessage(holder, R.string.attention_required, R.color.cork_bright, R.color.cork_bold, R.string.preview_issue_message);
        holder.imageView.setVisibility(View.VISIBLE);
        holder.imageView.setImageResource(R.drawable.ic_on_hold);
        holder.seeNewSelectionView.setVisibility(View.VISIBLE);
        // The click listener is created anew on every bind and receives this binder along with a
        // fixed integer.
        holder.seeNewSelectionView.setOnClickListener(new ActionClickListener(this, 10));
        holder.contactSoltatorView.setVisibility(View.VISIBLE);
    }
}
