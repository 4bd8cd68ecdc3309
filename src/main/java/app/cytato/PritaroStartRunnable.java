/*
 * Captures the container as a bitmap, crops the status-bar height off its top and stores the
 * result in PritaroActivity.cachedBitmap. It then starts PritaroActivity for a result, passing the
 * adventure and challenge lists as extras. All inputs are captured at construction, and run does
 * nothing when the activity is finishing.
 */
package app.cytato;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.soltator.wine_adventure.activities.PritaroActivity;

import java.util.ArrayList;

/**
 * Posted to the container so the screenshot is taken on the UI thread after pending layout, then
 * opens PritaroActivity over it.
 */
public final class PritaroStartRunnable implements Runnable {

    public final Activity activity;
    public final ViewGroup container;
    public final ArrayList userAdventures;
    public final ArrayList challenges;
    public final boolean fab;
    /**
     * May be null, in which case the types extra is left off the intent.
     */
    public final ArrayList pritaroTypes;

    public PritaroStartRunnable(Activity activity, ViewGroup container, ArrayList userAdventures, ArrayList challenges, boolean fab, ArrayList pritaroTypes) {
        this.activity = activity;
        this.container = container;
        this.userAdventures = userAdventures;
        this.challenges = challenges;
        this.fab = fab;
        this.pritaroTypes = pritaroTypes;
    }

    @Override
    public final void run() {
        Activity activity = this.activity;
        ViewGroup container = this.container;
        ArrayList userAdventures = this.userAdventures;
        ArrayList challenges = this.challenges;
        boolean fab = this.fab;
        ArrayList pritaroTypes = this.pritaroTypes;

        // Both the capture and the activity start are skipped when the activity is finishing.
        if (!activity.isFinishing()) {
            container.setDrawingCacheEnabled(true);
            // Destroying the cache first makes getDrawingCache rebuild from the current contents
            // instead of returning an earlier capture.
            container.destroyDrawingCache();
            container.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);

            Bitmap currentView = container.getDrawingCache();

            int cutout = PritaroHelper.getStatusBarHeight(container.getResources());

            // For example, a 1080x1920 capture with a 63 px status bar gives a 1080x1857 bitmap
            // starting at y=63. The height is looked up twice, and both calls read the same
            // resource.
            PritaroActivity.cachedBitmap = Bitmap.createBitmap(currentView, 0, cutout, currentView.getWidth(), currentView.getHeight() - PritaroHelper.getStatusBarHeight(container.getResources()));

            container.setDrawingCacheEnabled(false);

            Intent intent = new Intent(activity, PritaroActivity.class);
            intent.putExtra("ARG_WINE_USER_ADVENTURE", userAdventures);
            intent.putExtra("ARG_CHALLENGE", challenges);
            intent.putExtra("ARG_FAB", fab);
            if (pritaroTypes != null) {
                intent.putExtra("pritaro types", pritaroTypes);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // The result comes back through the activity's onActivityResult under request code
            // 666.
            activity.startActivityForResult(intent, 666);
        }
    }
}
