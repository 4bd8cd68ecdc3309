/*
 * Receives the outcome of the Facebook share dialog opened by shareReview and completes the review
 * flow through the stored listener when the share succeeds.
 */
package app.click;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.soltator.viewModels.ReviewViewModel;

public class FacebookShareCallback implements FacebookCallback<Sharer.Result> {
    public final ReviewViewModel.ReviewCompletionListener listener;

    public FacebookShareCallback(ReviewContract reviewActionsFragment, ReviewViewModel.ReviewCompletionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Sharer.Result result) {
        // Only success reaches the listener; cancel and error return without calling it.
        listener.onDone();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException error) {
    }

}
