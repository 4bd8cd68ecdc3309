package databinding;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.chip.Chip;
import com.soltator.views.databinding.DividerBinding;

/**
 * Holds the children of the review_new layout, as ReviewViewHolder looks them up.
 */
public final class ReviewNewBinding {
    public final RelativeLayout rootView;
    public final TextView alias;
    public final TextView comments;
    public final DividerBinding divider;
    public final TextView extra;
    public final ImageView featuredImageView;
    public final CheckBox likes;
    public final TextView otherVintage;
    public final RelativeLayout profile;
    public final ImageView profileImage;
    public final Chip rating;
    public final TextView review;
    public final TextView translate;

    public ReviewNewBinding(RelativeLayout rootView, TextView alias, TextView comments, DividerBinding divider,
                            TextView extra, ImageView featuredImageView, CheckBox likes, TextView otherVintage,
                            RelativeLayout profile, ImageView profileImage, Chip rating, TextView review,
                            TextView translate) {
        this.rootView = rootView;
        this.alias = alias;
        this.comments = comments;
        this.divider = divider;
        this.extra = extra;
        this.featuredImageView = featuredImageView;
        this.likes = likes;
        this.otherVintage = otherVintage;
        this.profile = profile;
        this.profileImage = profileImage;
        this.rating = rating;
        this.review = review;
        this.translate = translate;
    }
}
