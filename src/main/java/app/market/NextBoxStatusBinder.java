/*
 * Fills the action area of a subscription card from the status of the next box. It picks one of
 * three layouts: scheduled, skipped, or a box-generation issue. bindActions reads subscriptionInfo
 * and activity from the IxdaTixBinder superclass. When there is no next box, or its status is
 * anything else, the holder is left unchanged.
 */
package app.market;

import android.text.format.DateFormat;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.BoxStatus;
import com.soltator.jsonModels.IxdaTix;
import com.soltator.jsonModels.IxdaTixSubscriptionInfo;
import com.soltator.elbevik.R;

import java.text.SimpleDateFormat;

import adapters.ClubSubscriptionSections;
import sections.SectionHost;

public class NextBoxStatusBinder extends IxdaTixBinder {

    public NextBoxStatusBinder(SectionHost context, AppCompatActivity activity, IxdaTix ixdaTix, IxdaTixSubscriptionInfo subscriptionInfo, ClubSubscriptionSections.Callback listener) {
        super(context, activity, ixdaTix, subscriptionInfo, listener);
    }

    @Override
    public void bindActions(IxdaTixViewHolder holder) {
        // A null next box means no branch runs and no view is touched.
        if (subscriptionInfo.boxNext != null) {
            // Calling equals on the constant means a null status simply fails each check.
            if (BoxStatus.SCHEDULED.equals(subscriptionInfo.boxNext.status)) {
                // The date string stays empty when scheduledFor is null, so both messages below
                // are formatted with an empty string in place of a date.
                String dateString = "";
                if (subscriptionInfo.boxNext.scheduledFor != null) {
                    // getBestDateTimePattern turns the "MMM d" skeleton into the pattern the app
                    // locale prefers for an abbreviated month with a day of the month, including
                    // the order of those two parts.
                    SimpleDateFormat formatter = new SimpleDateFormat(DateFormat.getBestDateTimePattern(CoreApplication.locale, "MMM d"), CoreApplication.locale);
                    dateString = formatter.format(subscriptionInfo.boxNext.scheduledFor);
                }
                // The same date string fills both the scheduled message and the skip-deadline text
                // below.
                CharSequence requestText = activity.getString(R.string.box_status_scheduled_message, dateString);
                holder.messageText.setText(requestText);
                holder.messageText.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.setImageResource(R.drawable.ic_vwc_box);
                holder.skipDeliveryView.setVisibility(View.VISIBLE);

                CharSequence dateText = activity.getString(R.string.you_have_until_x_to_skip, dateString);
                holder.untilText.setText(dateText);
                holder.untilText.setVisibility(View.VISIBLE);

            } else if (BoxStatus.SKIPPED.equals(subscriptionInfo.boxNext.status)) {
                // A skipped box shows the message with the cork colours and offers the unskip
                // action.
                bindMessage(holder, R.string.you_skipped_this_box, R.color.cork_bright, R.color.cork_bold, R.string.next_box_status_skipped_message);
                holder.unskipDeliveryView.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.setImageResource(R.drawable.ic_on_hold);
            }
            else if (BoxStatus.ISSUE_GENERATION.equals(subscriptionInfo.boxNext.status)) {
                // A generation issue offers the contact action in addition to the delay message.
                bindMessage(holder, R.string.your_box_is_delayed, R.color.cork_bright, R.color.cork_bold, R.string.box_status_issue_generation);
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.setImageResource(R.drawable.ic_no_match);
                holder.contactSoltatorView.setVisibility(View.VISIBLE);
            }
        }
    }
}
