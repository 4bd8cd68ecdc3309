/*
 * A mutable set of feed filter settings tied to one FragmentActivity. A new holder starts
 * disabled, and every boxed field stays null until a caller assigns it.
 */
package app.feed;

import androidx.fragment.app.FragmentActivity;

public class ActivityFilterHolder {
    public boolean enabled;
    public Long wineId = null;
    public Long userId = null;
    public Long vintageId = null;
    public Float minRating = null;
    public Long localUserVintageId;
    public Long localLabelId;
    public boolean hasReview;
    public Float rating;
    public final FragmentActivity activity;

    public ActivityFilterHolder(final FragmentActivity activity) {
        this.enabled = false;
        this.activity = activity;
    }
}
