package app.click;

import com.soltator.viewModels.ReviewViewModel;

/**
 * The review screen's result: the review was saved; the review screen shares it on the chosen
 * networks, then hands over to callback.
 */
public final class ReviewSubmitted implements ReviewViewModel.ReviewCompletionListener {
    public final ReviewViewModel.ReviewCompletionListener callback;

    public ReviewSubmitted(ReviewViewModel.ReviewCompletionListener callback) {
        this.callback = callback;
    }

    @Override
    public void onDone() {
        callback.onDone();
    }
}
