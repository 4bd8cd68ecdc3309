/*
 * Component contract that injects dependencies into a review activity.
 */
package app.listeners2;

import com.soltator.activities.ReviewActivity;

public interface ReviewInjector {
    void injectReview(ReviewActivity activity);
}
