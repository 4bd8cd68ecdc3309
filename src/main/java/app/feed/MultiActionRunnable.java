/*
 * Packs one of three deferred actions into a Runnable, chosen by the int field owner. Kind 0
 * reports a cart operation to a ResultCallback, kind 1 reports a cart sync to a CartSyncListener,
 * and any other value opens the merchandizing screen from a snapshot of a view. The generic fields
 * are reused per kind, so their meaning and the casts in run depend on which constructor filled
 * them.
 */
package app.feed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import app.checkout.listeners.BackendCallback;
import app.model2.CartChangedEvent;
import org.greenrobot.eventbus.EventBus;

import com.soltator.checkout.activities.AddressFinderActivity;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;
import com.soltator.wine_adventure.activities.MerchandizingPritaroActivity;

public final class MultiActionRunnable implements Runnable {
    /**
     * Success for kinds 0 and 1; for the merchandizing kind it is the value sent as ARG_FAB.
     */
    public final boolean flag;
    public final Object target;
    public final Object first;
    public final Object second;
    /**
     * Holds the action kind that selects the branch in run.
     */
    public final int owner;

    /**
     * For kind 0 the callback must be a CartManager.ResultCallback. For kind 1 it must be a
     * BackendCallback, since that branch casts down to it.
     */
    public MultiActionRunnable(boolean success, Object callback, String devMessage, String message, int kind) {
        this.owner = kind;
        this.flag = success;
        this.target = callback;
        this.first = devMessage;
        this.second = message;
    }

    @Override
    public final void run() {
        int kind = owner;
        if (kind == 0) {
            boolean success = this.flag;
            CartManager.ResultCallback actionCallback = (CartManager.ResultCallback) this.target;
            String devMessage = (String) this.first;
            String message = (String) this.second;
            // A successful cart change is posted on the default EventBus before the callback runs,
            // so subscribers see CartChangedEvent first.
            if (success) {
                EventBus.getDefault().post(new CartChangedEvent());
                actionCallback.onSuccess();
                return;
            }
            actionCallback.onFailure(devMessage, message);
        } else if (kind == 1) {
            boolean success = this.flag;
            CartManager.CartSyncListener directionCallback = (CartManager.CartSyncListener) this.target;
            String devMessage = (String) this.first;
            String message = (String) this.second;

            if (success) {
                // Any CartSyncListener that is not a BackendCallback throws here.
                BackendCallback backendCallback = (BackendCallback) directionCallback;

                // On sync success, initSearcher runs and the backend's shipping country becomes
                // the last country code. The address is then published, and loading is switched
                // off last.
                backendCallback.activity.initSearcher();
                backendCallback.activity.lastCountryCode = backendCallback.backend.shipping_country;
                AddressFinderActivity.publishAddress(backendCallback.activity, backendCallback.address);
                backendCallback.activity.setLoading(false);
                return;
            }

            directionCallback.onError(devMessage, message);
        } else {
            Activity activity = (Activity) this.target;
            ViewGroup view = (ViewGroup) this.first;
            MerchandizingCampaign campaign = (MerchandizingCampaign) this.second;
            boolean fab = this.flag;

            // A finishing activity is skipped, so nothing is launched from a closing screen.
            if (!activity.isFinishing()) {
                view.setDrawingCacheEnabled(true);
                // Clearing the cache right after enabling it makes getDrawingCache render a fresh,
                // low-quality snapshot instead of reusing an old one.
                view.destroyDrawingCache();
                view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
                Bitmap drawingCache = view.getDrawingCache();

                if (drawingCache != null) {
                    // The snapshot is copied into a new bitmap held in a static field of
                    // MerchandizingPritaroActivity, so it outlives disabling the drawing cache. If
                    // no cache was produced, nothing is launched.
                    MerchandizingPritaroActivity.cachedBitmap = Bitmap.createBitmap(drawingCache, 0, 0, drawingCache.getWidth(), drawingCache.getHeight());
                    view.setDrawingCacheEnabled(false);
                    Intent intent = new Intent(activity, MerchandizingPritaroActivity.class);
                    intent.putExtra("merchandizing campaign", campaign);
                    intent.putExtra("ARG_FAB", fab);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    // Started for a result with request code 667 and no transition animation.
                    activity.startActivityForResult(intent, 667);
                }
            }

        }
    }

    /**
     * Builds the merchandizing action from the activity, the view group to snapshot and the
     * campaign to send.
     */
    public MultiActionRunnable(Activity activity, ViewGroup view, MerchandizingCampaign campaign, boolean fab) {
        this.owner = 2;
        this.target = activity;
        this.first = view;
        this.second = campaign;
        this.flag = fab;
    }
}
