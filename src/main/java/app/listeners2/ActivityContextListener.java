/*
 * Calls the owning activity's injectIfNecessary once a context becomes available, so injection is
 * tied to the activity's context-aware listener callback.
 */
package app.listeners2;

import androidx.activity.contextaware.OnContextAvailableListener;
import android.content.Context;

public class ActivityContextListener implements OnContextAvailableListener
{
    public final AverageRatingActivityBase owner;

    public ActivityContextListener(AverageRatingActivityBase owner) {
        this.owner = owner;
    }

    @Override
    public void onContextAvailable(Context context)
    {
        this.owner.injectIfNecessary();
    }
}
