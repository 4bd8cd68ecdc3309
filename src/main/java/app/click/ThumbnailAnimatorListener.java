/*
 * Finishes a quick-compare capture animation: at the start a background thread turns the animated
 * image into a small round-cornered thumbnail, and at the end the thumbnail is cached and the
 * compared item joins the adapter. The fragment object is the lock both steps share, so
 * onAnimationEnd blocks while the thread still holds it.
 */
package app.click;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import app.camera.ui.QuickCompareAdapter;
import com.soltator.android.camera.R;
import com.soltator.databasemanager.vivinomodels.QuickCompare;
import com.soltator.fragments.QuickCompareFragment;
import com.soltator.views.PicassoHelper;

public class ThumbnailAnimatorListener extends AnimatorListenerAdapter {
    public final QuickCompareFragment fragment;
    /**
     * Written by the background thread and read in onAnimationEnd; stays null until the thread
     * finishes.
     */
    public Bitmap thumbnail;
    public final ImageView thumbView;

    public ThumbnailAnimatorListener(QuickCompareFragment fragment, ImageView imageView) {
        this.fragment = fragment;
        this.thumbView = imageView;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        if (this.fragment.isAdded()) {
            int i = QuickCompareFragment.DEFAULT_INDEX;
            this.thumbView.setVisibility(View.VISIBLE);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (ThumbnailAnimatorListener.this.fragment) {
                        int thumbWidth = (int) ThumbnailAnimatorListener.this.fragment.getResources().getDimension(R.dimen.quick_compare_thumb_width);
                        int thumbHeight = (int) ThumbnailAnimatorListener.this.fragment.getResources().getDimension(R.dimen.quick_compare_thumb_height);
                        ThumbnailAnimatorListener thumbnailAnimatorListener = ThumbnailAnimatorListener.this;
                        // The drawable must be a BitmapDrawable or this cast throws on the worker
                        // thread; false turns off filtering when scaling.
                        Bitmap scaled = Bitmap.createScaledBitmap(((BitmapDrawable) thumbnailAnimatorListener.thumbView.getDrawable()).getBitmap(), thumbWidth, thumbHeight, false);
                        thumbnailAnimatorListener.thumbnail = QuickCompareFragment.roundCorners(scaled, (int) ThumbnailAnimatorListener.this.fragment.getResources().getDimension(R.dimen.quick_compare_thumb_corner));
                        scaled.recycle();
                    }
                }
            }).start();
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (this.fragment.isAdded()) {
            // Entering the same monitor below also makes the thread's write to thumbnail visible
            // here.
            this.thumbView.clearAnimation();
            // Waits until the thumbnail thread has released the fragment lock.
            synchronized (this.fragment) {
            }
            // Drops the adapter's last row; after an earlier capture that is the id-0 row appended
            // below.
            if (this.fragment.adapter.getItemCount() > 0) {
                QuickCompareAdapter quickCompareAdapter = this.fragment.adapter;
                quickCompareAdapter.removeItem(quickCompareAdapter.getItemCount() - 1);
            }
            QuickCompare quickCompare = (QuickCompare) this.thumbView.getTag();
            // If the tag or the thumbnail is missing, the last row stays removed and the view
            // keeps its transform.
            if (quickCompare != null && this.thumbnail != null) {
                long id = quickCompare.getId();
                // The key joins the prefix and id, e.g. id 42 gives quickcompare42.
                PicassoHelper.lruCache.set("quickcompare" + id, this.thumbnail);
                this.fragment.adapter.addItem(quickCompare);
                this.thumbView.setVisibility(View.GONE);
                // Scale and translation return to identity for the next capture.
                this.thumbView.setScaleX(1.0f);
                this.thumbView.setScaleY(1.0f);
                this.thumbView.setTranslationX(0.0f);
                this.thumbView.setTranslationY(0.0f);
                QuickCompareFragment quickCompareFragment = this.fragment;
                quickCompareFragment.recyclerView.smoothScrollToPosition(quickCompareFragment.adapter.getItemCount() - 1);
                // 200 ms later an id-0 row follows the new item and becomes the last, unswipeable
                // row.
                this.fragment.recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ThumbnailAnimatorListener.this.fragment.adapter.addItem(new QuickCompare(0L));
                    }
                }, 200);
            }
        }
    }
}
