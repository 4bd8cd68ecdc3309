/*
 * Context-availability listener, registered by the SelectShippingDestinationBase constructor, that
 * starts that activity's injection step through injectIfNecessary once a context is available.
 */
package app.listeners2;

import androidx.activity.contextaware.OnContextAvailableListener;
import android.content.Context;

public class SelectShippingContextListener implements OnContextAvailableListener {
    public final SelectShippingDestinationBase activity;

    public SelectShippingContextListener(SelectShippingDestinationBase selectShippingDestinationBase) {
        this.activity = selectShippingDestinationBase;
    }

    @Override
    public void onContextAvailable(Context context) {
        activity.injectIfNecessary();
    }
}
