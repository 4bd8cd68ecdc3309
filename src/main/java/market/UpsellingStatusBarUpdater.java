/*
 * Runnable that gives the upselling toolbar an elevation of 1.0 and sets the window's status bar
 * to the ruby_bold_247 color; the fragment's toolbar and activity must be set when it runs.
 */
package market;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.soltator.elbevik.R;
import com.soltator.elbevik.UpsellingFragment;

public class UpsellingStatusBarUpdater implements Runnable {
    public final UpsellingFragment fragment;

    public UpsellingStatusBarUpdater(UpsellingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ViewCompat.setElevation(fragment.toolbar, 1.0f);
        fragment.activity.getWindow().setStatusBarColor(ContextCompat.getColor(fragment.activity, R.color.ruby_bold_247));
    }
}
