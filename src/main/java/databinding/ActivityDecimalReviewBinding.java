package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import soltator.web.app.R;

/**
 * Holds the views of the activity_decimal_review layout (DecimalReviewActivity): the content view
 * that holds the review fragment and fades in once the screen has opened.
 */
public final class ActivityDecimalReviewBinding {
    public final View rootView;
    public final FrameLayout contentView;

    public ActivityDecimalReviewBinding(View rootView) {
        this.rootView = rootView;
        this.contentView = rootView.findViewById(R.id.decimal_review_content);
    }

    public View getRoot() {
        return rootView;
    }

    public static ActivityDecimalReviewBinding inflate(LayoutInflater inflater) {
        return new ActivityDecimalReviewBinding(inflater.inflate(R.layout.activity_decimal_review, null, false));
    }
}
