/*
 * Deferred page load for the preview screen: run calls loadPage with the stored index and the
 * stored offset plus one, so an offset of 2 is passed as 3.
 */
package app.market.handlers;

import com.soltator.elbevik.activities.IxdaTixPreviewBaseActivity;

public final class IxdaTixPreviewRunnable implements Runnable {
    public final IxdaTixPreviewBaseActivity activity;
    public final int index;
    public final int offset;

    public IxdaTixPreviewRunnable(IxdaTixPreviewBaseActivity baseActivity, int index, int offset) {
        this.activity = baseActivity;
        this.index = index;
        this.offset = offset;
    }

    @Override
    public final void run() {
        this.activity.loadPage(this.index, this.offset + 1);
    }
}
