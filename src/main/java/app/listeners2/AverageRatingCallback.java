package app.listeners2;

import com.soltator.activities.AverageRatingActivity;

/**
 * Callback that receives the AverageRatingActivity when the rating is ready.
 */
public interface AverageRatingCallback {
    void onRatingReady(AverageRatingActivity averageRatingActivity);
}
