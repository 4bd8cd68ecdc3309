/*
 * Handles a tap on a super card's signals action. It logs a signal-request band action, then
 * starts SignalsActivity for a result, passing the card model, the band type and the vintage id,
 * with a shared-element transition on the wine image. Finally it refreshes the hosting activity if
 * that activity implements Refreshable.
 */
package market.bands;

import androidx.core.app.ActivityOptionsCompat;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import analytics.Analytics;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.SignalsActivity;
import app.listeners2.Refreshable;

import java.io.Serializable;

public final class SuperCardSignalsClickListener implements View.OnClickListener {
    public final SuperCardAdapter card;
    public final SuperCardAdapter.CardItem model;
    public final Vintage vintage;
    public final ImageView image;

    @Override
    public final void onClick(View view) {
        Serializable[] params = {"Band type", "Today-supercard", "Action", "Signal-request"};
        Analytics.getInstance().track(Analytics.AnalyticsEvent.MARKET_ACTION_BAND, params);
        Intent intent = new Intent(card.activity, SignalsActivity.class);
        intent.putExtra("super_card_model", model);
        intent.putExtra("BAND_TYPE", "Today-supercard");
        intent.putExtra("VINTAGE_ID", vintage.getId());
        Activity activity = card.activity;
        // The shared-element transition name comes from a string resource, so the animation
        // connects only if SignalsActivity gives its wine image the same name.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, image, activity.getString(R.string.shared_element_wineimage));
        // startActivityForResult returns as soon as the activity is launched, so the refresh below
        // runs right after launch rather than after a result comes back.
        card.activity.startActivityForResult(intent, 9001, options.toBundle());
        FragmentActivity currentActivity = card.activity;
        if (currentActivity instanceof Refreshable) {
            ((Refreshable) currentActivity).refresh();
        }
    }

    public SuperCardSignalsClickListener(SuperCardAdapter card, SuperCardAdapter.CardItem model, Vintage vintage, ImageView image) {
        this.card = card;
        this.model = model;
        this.vintage = vintage;
        this.image = image;
    }
}
