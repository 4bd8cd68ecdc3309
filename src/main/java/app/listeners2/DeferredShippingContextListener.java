package app.listeners2;

import android.content.Context;

/**
 * Forwards context availability to the holder's one-time injection.
 */
public class DeferredShippingContextListener implements contextaware.ContextListener {
    public final TranslationBaseActivity holder;

    public DeferredShippingContextListener(TranslationBaseActivity deferredShippingDestinationBase) {
        this.holder = deferredShippingDestinationBase;
    }

    @Override
    public void onContextAvailable(Context context) {
        // Safe to call more than once only if the holder guards injection itself.
        holder.injectIfNecessary();
    }
}
