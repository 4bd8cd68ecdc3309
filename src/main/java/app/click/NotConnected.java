package app.click;

import com.soltator.viewModels.ReviewViewModel;

/**
 * The review screen's result when the review could not be sent for want of a connection; the
 * screen tells the user so.
 */
public final class NotConnected implements ReviewViewModel.ReviewCompletionListener {
    @Override
    public void onDone() {
    }
}
