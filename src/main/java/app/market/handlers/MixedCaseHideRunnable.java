/*
 * Runnable for the mixed case screen. Kind 0 removes the shipping info view; any other kind hides
 * the loading bar.
 */
package app.market.handlers;

import android.view.View;

import com.soltator.elbevik.activities.MixedCaseActivity;

public final class MixedCaseHideRunnable
        implements Runnable
{
    public final int kind;
    public final MixedCaseActivity activity;

    public MixedCaseHideRunnable(MixedCaseActivity activity, int kind)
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
                // GONE also frees the view's layout space, which INVISIBLE would keep.
                activity.shippingInfoView.setVisibility(View.GONE);
                break;
            // Every nonzero kind lands here.
            default:
                activity.loadingBar.hide();
        }
    }
}
