// Stand-in for Google Play's in-app review API (play-core "review", not served here): there is no
// Play Store on this host, so the review flow is never available and asking for it fails.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

public interface ReviewManager {
    Task<ReviewInfo> requestReviewFlow();

    Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo);
}
