/*
 * Runnable for the mixed case screen. Kind 0 removes the free-shipping view from the layout; any
 * other kind hides the loading bar.
 */
package app.market.handlers;

import android.view.View;

import com.soltator.elbevik.activities.MixedCaseActivity;

public final class MixedCaseViewRunnable
        implements Runnable
{
    public final int kind;
    public final MixedCaseActivity activity;

    public MixedCaseViewRunnable(MixedCaseActivity activity, int kind)
    {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        switch (kind)
        {
            case 0:
                // GONE, not INVISIBLE, so the view no longer takes up space.
                activity.freeShippingView.setVisibility(View.GONE);
                break;
            default:
                activity.loadingBar.hide();
        }
    }
}
