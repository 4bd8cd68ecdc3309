/*
 * Adapts View.OnTouchListener so each touch on the bound view goes to
 * PritaroHelper.onMerchandizingTouch, together with the activity, container and campaign captured
 * at construction.
 */
package app.cytato;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.soltator.restmanager.jsonModels.MerchandizingCampaign;

/**
 * Forwards touches on a campaign view to PritaroHelper, carrying the campaign and container it was
 * bound with.
 */
public final class MerchandizingPritaroTouchListener implements View.OnTouchListener {

    public final PritaroHelper host;
    public final Activity activity;
    public final ViewGroup container;
    public final MerchandizingCampaign campaign;

    public MerchandizingPritaroTouchListener(PritaroHelper host, Activity activity, ViewGroup container, MerchandizingCampaign campaign) {
        this.host = host;
        this.activity = activity;
        this.container = container;
        this.campaign = campaign;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // A true result from the helper marks the event as consumed by this listener, so the
        // view's own touch handling does not receive it.
        return host.onMerchandizingTouch(activity, container, campaign, event, v);
    }
}
