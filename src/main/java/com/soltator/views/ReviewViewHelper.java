/*
 * Derives rating-dependent star colours and gradient-tinted icons, and fills a review's byline,
 * avatar and featured badge into the given views. getIconTintForRating blends between three
 * colours along the rating. getGradientDrawable paints the same three colours over a vector icon's
 * shape, and getGradientDecimalIcon keeps one such icon for the whole process. Both
 * setUserNameAndBadge overloads reset the views, show "you" or the alias, load a circular avatar
 * through Picasso and reveal the badge for featured users. The first reads a backend review
 * object; the second reads a review loaded by id through DatabaseHelper.
 */
package com.soltator.views;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.restmanager.vivinomodels.ReviewBackend;

import app.feed.ImageUriResolver;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import soltator.database.DatabaseHelper;

public class ReviewViewHelper {
    /**
     * ArgbEvaluator keeps no state between calls, so one shared instance serves every tint
     * computation.
     */
    private static final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    /**
     * Built on the first call from that call's context and reused for every later context.
     */
    private static Drawable gradientDecimalIcon = null;

    public static Drawable getGradientDecimalIcon(Context context) {
        if (gradientDecimalIcon != null) {
            return gradientDecimalIcon;
        }
        // true selects the diagonal linear gradient rather than the sweep.
        Drawable icon = getGradientDrawable(context, R.drawable.ic_star_24dp, true);
        gradientDecimalIcon = icon;
        return icon;
    }

    public static ColorStateList getIconTintForRating(Float rating) {
        ColorStateList colorStateList;
        Context context = CoreApplication.instance;
        // A missing rating gets the colour used at the top of the scale.
        if (rating == null) {
            return ContextCompat.getColorStateList(context, R.color.ruby_bold_247);
        }
        // Ratings 1 to 3 blend golden_light into cork_light with fraction (rating - 1) / 2. For
        // example, 2.0 gives 0.5, halfway between the two colours. The fraction is not clamped, so
        // ratings below 1 give negative fractions.
        if (rating.floatValue() <= 3.0f) {
            int start = ContextCompat.getColor(context, R.color.golden_light);
            int end = ContextCompat.getColor(context, R.color.cork_light);
            colorStateList = ColorStateList.valueOf(((Integer) argbEvaluator.evaluate((rating.floatValue() - 1.0f) / 2.0f, Integer.valueOf(start), Integer.valueOf(end))).intValue());
        } else {
            int start = ContextCompat.getColor(context, R.color.cork_light);
            int end = ContextCompat.getColor(context, R.color.ruby_bold_247);
            // Ratings above 3 blend cork_light into ruby_bold_247 with fraction (rating - 3) / 2.
            // For example, 4.5 gives 0.75 and 5.0 gives the full ruby colour.
            colorStateList = ColorStateList.valueOf(((Integer) argbEvaluator.evaluate((rating.floatValue() - 3.0f) / 2.0f, Integer.valueOf(start), Integer.valueOf(end))).intValue());
        }
        return colorStateList;
    }

    public static Drawable getGradientDrawable(Context context, int resourceId, boolean aboveAndBelow) {
        Shader.TileMode tileMode;
        Drawable vectorDrawable = AppCompatResources.getDrawable(context, resourceId);
        // Resources that are not platform vector drawables are returned as they are, with no
        // gradient.
        if (!(vectorDrawable instanceof VectorDrawable)) {
            return vectorDrawable;
        }
        Bitmap bitmap = IndicatorRatingBar.getBitmapFromVectorDrawable(vectorDrawable);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // A fresh ARGB_8888 copy keeps the icon's alpha, which the SRC_IN pass below relies on to
        // find the icon's shape.
        Bitmap tintedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tintedBitmap);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, (Paint) null);
        Paint gradientPainter = new Paint();
        // The linear gradient runs diagonally from the top-left to the bottom-right corner: golden
        // at the start, cork at the middle, ruby at the end.
        if (aboveAndBelow) {
            int[] colors = {ContextCompat.getColor(context, R.color.golden_light), ContextCompat.getColor(context, R.color.cork_light), ContextCompat.getColor(context, R.color.ruby_bold_247)};
            tileMode = Shader.TileMode.CLAMP;
            gradientPainter.setShader(new LinearGradient(0.0f, 0.0f, width, height, colors, new float[]{0.0f, 0.5f, 1.0f}, tileMode));
        } else {
            // The sweep gradient turns around the icon's centre in the reverse colour order: ruby,
            // then cork, then golden.
            float center = width / 2.0f;
            float mid = height / 2.0f;
            int[] colors = {ContextCompat.getColor(CoreApplication.instance, R.color.ruby_bold_247), ContextCompat.getColor(CoreApplication.instance, R.color.cork_light), ContextCompat.getColor(CoreApplication.instance, R.color.golden_light)};
            SweepGradient sweepGradient = new SweepGradient(center, mid, colors, new float[]{0.0f, 0.5f, 1.0f});
            Matrix matrix = new Matrix();
            // A sweep gradient starts at the 3 o'clock direction; rotating by 270 degrees about
            // the centre moves its start to 12 o'clock.
            matrix.preRotate(270.0f, width / 2.0f, height / 2.0f);
            sweepGradient.setLocalMatrix(matrix);
            gradientPainter.setShader(sweepGradient);
        }
        // SRC_IN keeps the gradient only where the icon already has pixels, scaled by their alpha,
        // so the rectangle is cut to the icon's shape.
        gradientPainter.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawRect(0.0f, 0.0f, (float) width, (float) height, gradientPainter);
        return new BitmapDrawable(context.getResources(), tintedBitmap);
    }

    public static void setUserNameAndBadge(ReviewBackend review, TextView byLineTextView, ImageView userImageView, View badge) {
        // All three views are reset first, so a reused row never keeps the previous review's name,
        // picture or badge.
        userImageView.setImageDrawable(PicassoHelper.getUserPlaceholderImage());
        byLineTextView.setText("");
        if (badge != null) {
            badge.setVisibility(View.GONE);
        }
        if (review.user != null) {
            // The signed-in user's own review is labelled "you" instead of the alias. With no
            // alias, the byline stays empty.
            if (review.user.getId() != null && review.user.getId().longValue() == CoreApplication.getUserId()) {
                byLineTextView.setText(R.string.you);
            } else if (!TextUtils.isEmpty(review.user.getAlias())) {
                byLineTextView.setText(review.user.getAlias());
            }
            // An avatar is requested only when an image URI can be resolved; otherwise the
            // placeholder set above stays.
            if (!(review.user.image == null || ImageUriResolver.getImageUriFromVariations(review.user.image.variations) == null)) {
                RequestCreator requestCreator = Picasso.get().load(ImageUriResolver.getImageUriFromVariations(review.user.image.variations));
                requestCreator.fit();
                requestCreator.centerCrop();
                requestCreator.transform(PicassoHelper.profileTransformation);
                requestCreator.error(PicassoHelper.getUserPlaceholderImage());
                requestCreator.into(userImageView, null);
            }
            // badge is optional in this overload and is shown only for featured users.
            if (badge != null && review.user.getIs_featured()) {
                badge.setVisibility(View.VISIBLE);
            }
        }
    }

    public static void setUserNameAndBadge(Long reviewId, TextView byLineTextView, ImageView userImageView, View badge) {
        userImageView.setImageDrawable(PicassoHelper.getUserPlaceholderImage());
        // Here byLineTextView may be null, but badge is used without a check and must not be.
        if (byLineTextView != null) {
            byLineTextView.setText("");
        }
        badge.setVisibility(View.GONE);
        // An unknown id, or a review without a user, leaves the views in their reset state.
        Review review = DatabaseHelper.getReviewDao2().load(reviewId);
        if (review != null && review.getUserId() != null && review.getReview_user() != null) {
            try {
                // Any exception from detach is swallowed, so the load below still runs.
                DatabaseHelper.getUserDao2().detach(review.getReview_user());
            } catch (Exception e) {
            }
            User user = DatabaseHelper.getUserDao2().load(review.getReview_user().getId());
            if (user != null) {
                if (!(byLineTextView == null || user == null)) {
                    if (user.getId() != null && user.getId().longValue() == CoreApplication.getUserId()) {
                        byLineTextView.setText(R.string.you);
                    } else if (!TextUtils.isEmpty(user.getAlias())) {
                        byLineTextView.setText(user.getAlias());
                    }
                }
                // The avatar comes from the user object attached to the review, not from the user
                // loaded just above.
                Uri imageUriStr = ImageUriResolver.getImageUri(review.getReview_user().getWineImage());
                if (review.getReview_user().getWineImage() == null || imageUriStr == null) {
                    userImageView.setImageDrawable(PicassoHelper.getUserPlaceholderImage());
                } else {
                    RequestCreator requestCreator = Picasso.get().load(imageUriStr);
                    requestCreator.fit();
                    requestCreator.centerCrop();
                    requestCreator.transform(PicassoHelper.profileTransformation);
                    requestCreator.error(PicassoHelper.getUserPlaceholderImage());
                    requestCreator.into(userImageView, null);
                }
                // The badge depends on the reloaded user's featured flag.
                if (user.getIs_featured()) {
                    badge.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
