/*
 * Context-availability listener that calls injectIfNecessary on the held TranslationBaseActivity
 * once the activity's context becomes available.
 */
package app.listeners2;

import androidx.activity.contextaware.OnContextAvailableListener;
import android.content.Context;

public class DeferredShippingContextListener implements OnContextAvailableListener {
    public final TranslationBaseActivity holder;

    public DeferredShippingContextListener(TranslationBaseActivity deferredShippingDestinationBase) {
        this.holder = deferredShippingDestinationBase;
    }

    @Override
    public void onContextAvailable(Context context) {
        // This listener adds no guard of its own and calls injectIfNecessary every time the event
        // fires.
        holder.injectIfNecessary();
    }
}
