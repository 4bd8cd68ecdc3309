/*
 * Handles a click in one of two ways chosen by kind. Kind 0 logs an explainer button event and
 * closes the taste-profile explainer screen. Any other kind logs a supercard band event, opens the
 * signals screen for a vintage with a shared bottle-image transition, and refreshes the host
 * activity when it is Refreshable. The four payload fields hold different types for each kind and
 * are cast only when clicked, so a creator must pass types that match the kind or onClick throws
 * ClassCastException.
 */
package app.market.handlers;

import androidx.core.app.ActivityOptionsCompat;
import android.content.Intent;
import android.view.View;

import analytics.Analytics;
import adapters.ExploreResultsAdapter;
import app.listeners2.Refreshable;
import app.wine.WineCategory;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.SignalsActivity;
import com.soltator.elbevik.activities.TasteProfileSearchSignalExplainerActivity;
import holders.WineCardViewHolder;

import java.io.Serializable;

public final class ActionClickListener
        implements View.OnClickListener
{
    /**
     * Zero selects the explainer branch; every other value, negative ones included, falls to the
     * signals branch.
     */
    public final int kind;
    /**
     * Kind 0 expects the explainer activity here; other kinds expect an ExploreResultsAdapter
     * whose activity launches the signals screen.
     */
    public final Object target;
    public final Object data;
    /**
     * Kind 0 tracks this as the event's Type, while other kinds send it as the UUID extra.
     */
    public final String label;
    /**
     * Kind 0 expects a WineCategory; other kinds expect the WineCardViewHolder whose bottle image
     * becomes the shared element.
     */
    public final Object extra;

    public ActionClickListener(
            Object target,
            Object data,
            String label,
            Object extra,
            int kind
    )
    {
        this.kind = kind;
        this.target = target;
        this.data = data;
        this.label = label;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view)
    {
        switch (kind)
        {
            case 0:
                TasteProfileSearchSignalExplainerActivity explainerActivity = (TasteProfileSearchSignalExplainerActivity) target;
                Analytics.AnalyticsEvent event = (Analytics.AnalyticsEvent) data;

                String label = this.label;
                WineCategory category = (WineCategory) extra;

                // The onboarding event is logged with a fixed Type and no tab, so category may be
                // null there. Any other event reads category.pluralLabel and needs a non-null
                // extra.
                if (Analytics.AnalyticsEvent.MARKET_ONBOARDING_ACTION.equals(event))
                {
                    Analytics.getInstance().trackEvent(
                            event,
                            "Type", "Search, signal explainer",
                            "Action", "Button"
                    );
                }
                else
                {
                    Analytics.getInstance().trackEvent(
                            event,
                            "Type", label,
                            "Action", "Button",
                            "Tab", category.pluralLabel,
                            "Page", "Explainer"
                    );
                }

                explainerActivity.supportFinishAfterTransition();
                break;
            default:
                ExploreResultsAdapter adapter = (ExploreResultsAdapter) target;
                Vintage vintage = (Vintage) data;
                String uuid = this.label;
                WineCardViewHolder wineCardViewHolder = (WineCardViewHolder) extra;

                Serializable[] info = new Serializable[]{
                        "Band type", "Supercard",
                        "Action", "Signal-request"
                };

                Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.MARKET_ACTION_BAND, info);

                Intent intent = new Intent(adapter.activity, SignalsActivity.class);
                // The explore card has no card item: the screen works from the vintage's ids.
                intent.putExtra("super_card_model", (Serializable) null);
                intent.putExtra("VINTAGE_ID", vintage.getId());
                intent.putExtra("wine_id", vintage.getWine_id());

                // price_id is added only when a cache exists and holds this vintage's id;
                // otherwise the extra is left out.
                if (adapter.priceCache != null)
                {
                    if (adapter.priceCache.containsKey(vintage.getId()))
                    {
                        intent.putExtra(
                                "price_id",
                                adapter.priceCache.get(vintage.getId()).id
                        );
                    }
                }

                intent.putExtra("UUID", uuid);
                intent.putExtra("BAND_TYPE", "Supercard");

                // Pairs the card's bottle image with the shared transition name from resources to
                // build the scene transition options.
                ActivityOptionsCompat helper = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        adapter.activity,
                        wineCardViewHolder.wineImagePerfectBottle,
                        adapter.activity.getString(R.string.shared_element_wineimage)
                );

                // 9001 is the request code under which the result returns to adapter.activity.
                adapter.activity.startActivityForResult(intent, 9001, helper.toBundle());

                if (adapter.activity instanceof Refreshable)
                {
                    ((Refreshable) adapter.activity).refresh();
                }
        }
    }
}
