package app.launch;

import androidx.fragment.app.FragmentActivity;

/**
 * Kept by the decimal review screen for its activity, with the screen as its listener
 * (app.click.DecimalReviewCallbacks).
 */
public class LaunchController {
    public interface Listener {
    }

    public final FragmentActivity activity;
    public final Listener listener;

    public LaunchController(FragmentActivity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }
}
