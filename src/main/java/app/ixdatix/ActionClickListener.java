/*
 * Routes a row click to one of three actions, chosen by an integer kind. Each case casts the
 * untyped owner, item and holder fields to the types it expects. Kind 0 opens the FAQ screen for a
 * tapped FAQ row. Kind 1 opens subscription management from a profile band. Any other kind records
 * a positive preference signal and flips the suggestion card. Every branch logs an analytics event
 * before it starts an activity or changes a view.
 */
package app.ixdatix;

import android.content.Intent;
import android.view.View;

import com.soltator.jsonModels.SignalInput;
import com.soltator.jsonModels.SubscriptionStatus;
import com.soltator.jsonModels.IxdaTix;
import com.soltator.jsonModels.IxdaTixBox;
import com.soltator.jsonModels.IxdaTixSubscriptionInfo;
import com.soltator.elbevik.activities.IxdaTixSubscriptionManagementActivity;
import com.soltator.workers.SendSignalWorker;

import analytics.Analytics;

import app.click.ProfileHeaderAdapter;

import app.explore.SuperCardType;

import app.feed.SmartOrderHelper;

import faq.FaqItem;

import java.io.Serializable;

import market.bands.PreferenceSuggestionsBand;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Only 0 and 1 have their own cases, and every other value
     * falls to the preference suggestion branch. The three object fields must match the types that
     * branch casts to, or the click throws a ClassCastException.
     */
    public final int kind;
    public final Object owner;
    public final Object item;
    public final Object holder;

    public ActionClickListener(Object owner, Object item, Object holder, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
        this.holder = holder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Stays null unless the next box and its status are both present, and only kind 1 reads
        // it.
        String nextBoxStatus = null;
        switch (this.kind) {
            // Kind 0: FAQ row tapped; owner is a IxdaTixFaqAdapter, item a FaqItem, holder its
            // FaqViewHolder.
            case 0:
                IxdaTixFaqAdapter ixdaTixFaqAdapter = (IxdaTixFaqAdapter) this.owner;
                Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.WINE_CLUB_SIGNUP_ACTION, "Club ID", ixdaTixFaqAdapter.ixdaTixId, "Type", "Signup", "Page", "Price and payment", "Action", ((FaqItem) this.item).text);
                Intent intent = new Intent();
                intent.setClassName(((IxdaTixFaqAdapter.FaqViewHolder) this.holder).itemView.getContext(), "com.soltator.elbevik.activities.IxdaTixFAQActivity");
                intent.putExtra("wine_club_id", ixdaTixFaqAdapter.ixdaTixId);
                intent.putExtra("WINE_CLUB_FAQS", (Serializable) ixdaTixFaqAdapter.faqs);
                intent.putExtra("SELECTED_WINE_CLUB_FAQ", (FaqItem) this.item);
                ((IxdaTixFaqAdapter.FaqViewHolder) this.holder).itemView.getContext().startActivity(intent);
                return;
            // Kind 1: a profile band for a club was tapped. The owner is a ProfileHeaderAdapter,
            // the item an IxdaTix, and the holder slot carries the subscription info rather than a
            // view holder.
            case 1:
                ProfileHeaderAdapter profileHeaderAdapter = (ProfileHeaderAdapter) this.owner;
                IxdaTix ixdaTix = (IxdaTix) this.item;
                IxdaTixSubscriptionInfo ixdaTixSubscriptionInfo = (IxdaTixSubscriptionInfo) this.holder;
                // Holds alternating key and value entries for trackEvent: six keys, each followed
                // by its value, so twelve slots. A missing status leaves its value slot null, but
                // the key is still sent.
                Serializable[] properties = new Serializable[12];
                properties[0] = "Band type";
                properties[1] = "Wine Club";
                properties[2] = "Club ID";
                properties[3] = ixdaTix.id;
                properties[4] = "Subscription status";
                SubscriptionStatus subscriptionStatus = ixdaTixSubscriptionInfo.status;
                properties[5] = subscriptionStatus != null ? subscriptionStatus.getTrackingName() : null;
                properties[6] = "Previous box status";
                IxdaTixBox previousBox = ixdaTixSubscriptionInfo.boxPrevious;
                // Null when there is no previous box or the box has no status.
                properties[7] = (previousBox == null || previousBox.status == null) ? null : previousBox.status.getTrackingName();
                properties[8] = "Next box status";
                IxdaTixBox nextBox = ixdaTixSubscriptionInfo.boxNext;
                if (nextBox != null && nextBox.status != null) {
                    nextBoxStatus = nextBox.status.getTrackingName();
                }
                properties[9] = nextBoxStatus;
                properties[10] = "Action";
                properties[11] = "Open";
                Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.PROFILE_BAND_ACTION, properties);
                // Builds the intent from the fragment's context and starts it through the
                // fragment's activity. Both are read at click time, so the fragment must still be
                // attached when the row is tapped.
                Intent managementIntent = new Intent(profileHeaderAdapter.fragment.getContext(), IxdaTixSubscriptionManagementActivity.class);
                managementIntent.putExtra("wine_club_id", ixdaTix.id);
                profileHeaderAdapter.fragment.getActivity().startActivity(managementIntent);
                return;
            // Any kind other than 0 or 1 means a preference suggestion was accepted.
            default:
                PreferenceSuggestionsBand preferenceSuggestionsBand = (PreferenceSuggestionsBand) this.owner;
                PreferenceSuggestionsBand.SuggestionData suggestionData = (PreferenceSuggestionsBand.SuggestionData) this.item;
                PreferenceSuggestionsBand.SuggestionHolder suggestionHolder = (PreferenceSuggestionsBand.SuggestionHolder) this.holder;
                SmartOrderHelper.SmartOrderEvent.PREFERENCE_BUTTON_TAPPED.record(SuperCardType.PREFERENCE_SUGGESTIONS);
                Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.MARKET_ACTION_BAND, "Band type", "Preference suggestions", "Action", "Positive Preference");
                // Sends the suggestion's positive signal with the preference object's id, boxed to
                // a Long for SignalInput, through SendSignalWorker.enqueueSignal.
                SendSignalWorker.enqueueSignal(new SignalInput(suggestionData.positiveSignal, Long.valueOf(suggestionData.preference.objectId)));
                // Records the shown child on the data item as well as on the flipper, so the item
                // itself carries which side is showing.
                suggestionData.flipperChild = 1;
                suggestionHolder.flipper.setDisplayedChild(1);
                return;
        }
    }
}
