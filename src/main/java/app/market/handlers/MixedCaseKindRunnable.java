/*
 * Runnable that toggles the mixed case screen's loading bar. Kind 0 shows it, and any other kind
 * hides it.
 */
package app.market.handlers;

import com.soltator.elbevik.activities.MixedCaseActivity;

public final class MixedCaseKindRunnable
        implements Runnable
{
    public final int kind;
    public final MixedCaseActivity activity;

    public MixedCaseKindRunnable(MixedCaseActivity activity, int kind)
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
                activity.loadingBar.show();
                break;
            // Any kind other than 0, negative values included, hides the bar.
            default:
                activity.loadingBar.hide();
        }
    }
}
