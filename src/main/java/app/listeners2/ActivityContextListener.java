package app.listeners2;

import android.content.Context;

/**
 * Runs the owner's injection once a context becomes available.
 */
public class ActivityContextListener implements d.b_2
{
    public final AverageRatingActivityBase owner;

    public ActivityContextListener(AverageRatingActivityBase owner) {
        this.owner = owner;
    }

    @Override
    public void a(Context context)
    {
        this.owner.injectIfNecessary();
    }
}
