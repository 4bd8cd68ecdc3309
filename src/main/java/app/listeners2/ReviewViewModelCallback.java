package app.listeners2;

import com.soltator.activities.DecimalReviewActivity;
import com.soltator.viewModels.ReviewViewModel;

public final class ReviewViewModelCallback implements ReviewViewModel.ReviewCompletionListener {
  public final DecimalReviewActivity activity;

  public ReviewViewModelCallback(DecimalReviewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onDone() {
    // Forwards completion of the view model's review to the activity.
    activity.finishReview();
  }
}
