/*
 * Deferred update of the preview screen's image and label: the resource id, flag and text are
 * fixed at construction, while the holder views are read from the activity only when run.
 */
package app.market.handlers;

import com.soltator.elbevik.activities.IxdaTixPreviewBaseActivity;
import com.soltator.views.AnimationUtils;

public final class IxdaTixImageTextRunnable implements Runnable {
    public final IxdaTixPreviewBaseActivity activity;
    public final int imageResId;
    public final boolean showText;
    public final String text;

    public IxdaTixImageTextRunnable(IxdaTixPreviewBaseActivity baseActivity, int imageResId, boolean showText, String text) {
        this.activity = baseActivity;
        this.imageResId = imageResId;
        this.showText = showText;
        this.text = text;
    }

    @Override
    public final void run() {
        AnimationUtils.changeImage(this.activity.imageTextHolder.image, this.imageResId);
        // With showText false the label keeps its current text.
        if (this.showText) {
            AnimationUtils.changeText(this.activity.imageTextHolder.label, this.text);
        }
    }
}
