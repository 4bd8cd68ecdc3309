/*
 * Debounced handler for the what's-in-the-case button of a mixed-case card: it records the tap,
 * resolves the tapped case, logs a market analytics event and opens MixedCaseActivity with that
 * case.
 */
package market.bands;

import android.content.Intent;
import android.view.View;

import com.soltator.DebouncedClickListener;
import com.soltator.elbevik.activities.MixedCaseActivity;
import com.soltator.restmanager.jsonModels.MixedCase;

import app.explore.SuperCardType;
import app.vintage.ui.WineCardBinder;
import app.feed.SmartOrderHelper;
import analytics.Analytics;

public class WhatsInCaseClickListener extends DebouncedClickListener {

    public final MixedCasesBand adapter;
    /**
     * The holder's position is read at click time rather than at construction, so it reflects
     * where the card currently sits in the list.
     */
    public final WineCardBinder.MixedCaseViewHolder holder;

    public WhatsInCaseClickListener(MixedCasesBand adapter, WineCardBinder.MixedCaseViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onThrottledClick(View view) {
        // The smart-order tap is recorded before the case is looked up, so it is counted even if
        // the lookup then fails.
        SmartOrderHelper.SmartOrderEvent.WHAT_IS_IN_THE_CASE_BUTTON_TAPPED.record(SuperCardType.MIXED_CASES);

        // The holder's adapter position is converted to an item index via the host, because the
        // band's positions and its item indexes differ. A holder that is no longer bound yields
        // NO_POSITION, which can make this lookup fail.
        MixedCase mixedCase = ((MixedCasesBand.MixedCaseItem2) adapter.getItem(
                adapter.host.getPositionInSection(holder.getAdapterPosition()))).mixedCase;

        // The event pairs the selected preference's type name and type column with its object id,
        // followed by the case's merchant, total price, average rating and free-shipping flag.
        Analytics.getInstance().trackEvent(
                Analytics.AnalyticsEvent.MARKET_ACTION_BAND,
                "Band type", "Mixed case", "Action", "Open",
                "Type", adapter.getObjectTypeName(adapter.selectedPreference.objectTypeId),
                adapter.getObjectTypeColumn(adapter.selectedPreference.objectTypeId),
                adapter.selectedPreference.objectId,
                "merchant_id", mixedCase.merchantId,
                "total_price", mixedCase.totalPrice,
                "average_rating", mixedCase.averageRating,
                "qualify_free_shipping", mixedCase.qualifyFreeShipping
        );

        Intent intent = new Intent(adapter.activity, MixedCaseActivity.class);
        // The whole case travels under the key mixed_case, so the opened activity has to read it
        // back under that same key.
        intent.putExtra("mixed_case", mixedCase);
        adapter.activity.startActivity(intent);

    }
}
