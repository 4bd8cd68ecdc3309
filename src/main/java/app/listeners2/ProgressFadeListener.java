package app.listeners2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the sort and filter screen's progress bar once it has faded out.
 */
public class ProgressFadeListener extends AnimatorListenerAdapter {
    public final SortAndFilterLoadTask task;

    public ProgressFadeListener(SortAndFilterLoadTask task) {
        this.task = task;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        task.activity.progressBar.setVisibility(View.GONE);
    }
}
