/*
 * Fills a subscription card's action area from the status of the previous box. A box that is being
 * built or is ready shares one "being prepared" layout, while skipped and generation-issue
 * statuses each get their own message and icon. When there is no previous box, or its status is
 * any other value, the holder is left unchanged.
 */
package app.market;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.soltator.jsonModels.BoxStatus;
import com.soltator.jsonModels.IxdaTix;
import com.soltator.jsonModels.IxdaTixSubscriptionInfo;
import com.soltator.elbevik.R;

import adapters.ClubSubscriptionSections;
import sections.SectionHost;

public class PreviousBoxStatusBinder extends IxdaTixBinder {

    public PreviousBoxStatusBinder(SectionHost context, AppCompatActivity activity, IxdaTix ixdaTix, IxdaTixSubscriptionInfo subscriptionInfo, ClubSubscriptionSections.Callback listener) {
        super(context, activity, ixdaTix, subscriptionInfo, listener);
    }

    @Override
    public void bindActions(IxdaTixViewHolder holder) {
        // A null previous box means nothing is bound.
        if (subscriptionInfo.boxPrevious != null) {

            // BUILDING and READY produce the same message, colours and box icon.
            if (BoxStatus.BUILDING.equals(subscriptionInfo.boxPrevious.status) || BoxStatus.READY.equals(subscriptionInfo.boxPrevious.status)) {
                bindMessage(holder, R.string.your_box_is_being_prepared, R.color.grapevine_bright, R.color.grapevine_bold, R.string.box_status_your_box_is_being_prepared_message);
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.setImageResource(R.drawable.ic_vwc_box);
            }
            else if (BoxStatus.SKIPPED.equals(subscriptionInfo.boxPrevious.status)) {
                // A skipped previous box gets a message only; unlike the next-box case, no action
                // button is shown.
                bindMessage(holder, R.string.you_skipped_your_previous_box, R.color.cork_bright, R.color.cork_bold, R.string.keep_rating_the_wines_you_drink_so_we_can_get_even_smarter);
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.setImageResource(R.drawable.ic_on_hold);
            }
            else if (BoxStatus.ISSUE_GENERATION.equals(subscriptionInfo.boxPrevious.status)) {
                // Uses the same message, colours, icon and contact action as the generation-issue
                // branch for the next box.
                bindMessage(holder, R.string.your_box_is_delayed, R.color.cork_bright, R.color.cork_bold, R.string.box_status_issue_generation);
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.setImageResource(R.drawable.ic_no_match);
                holder.contactSoltatorView.setVisibility(View.VISIBLE);
            }
        }
    }
}
