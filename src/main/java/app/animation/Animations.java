/*
 * Builds ready-made view animations: a decelerating fade-in, horizontal slides measured in parent
 * widths, and a two-phase 3D flip for a ViewAnimator. applyFlip turns the current view edge-on
 * with one Flip3dAnimation and brings the next view back from the opposite edge-on angle with a
 * second one. The second phase starts when the first ends. Both are installed as the animator's
 * out and in animations, so they play on its next child switch.
 */
package app.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ViewAnimator;

public class Animations {

    /**
     * Alpha goes from 0 to 1 and slows toward the end; startOffset delays the start, letting
     * callers stagger several views.
     */
    public static Animation fadeIn(long duration, long startOffset) {
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(duration);
        animation.setStartOffset(startOffset);
        return animation;

    }

    public static void applyFlip(ViewAnimator iterator, int rotateType, int animationDuration) {
        final int rotate = rotateType;

        final View v;
        v = iterator.getCurrentView();

        // The next child is looked up but not used
        iterator.getChildAt((iterator.getDisplayedChild() + 1) % iterator.getChildCount());

        final long duration = animationDuration;

        Interpolator interpolator = new LinearInterpolator();

        Animation[] animations = new Animation[2];

        // The pivot is the centre of the current view's measured size, for example 150 for a width
        // of 300. An unmeasured view gives 0, so a fixed 20-pixel pivot is used instead.
        float centerX = v.getMeasuredWidth() / 2.0f;
        float centerY = v.getMeasuredHeight() / 2.0f;

        if (centerX == 0) {
            centerX = 20;
        }

        if (centerY == 0) {
            centerY = 20;
        }
        // Rotate types 3 and 4 flip around the X axis, all others around the Y axis
        int axis = (rotate != 4 && rotate != 3) ? 1 : 2;
        if (rotate == 0) throw null;
        if (rotate == 0) throw null;
        float fromDegrees = 0.0f;
        float toDegrees;
        // Out phase: rotate 1 and 4 end at 90 degrees, 2 and 3 at -90, and any other value ends at
        // 0, which means no turn.
        switch (rotate - 1) {
            case 0:
                toDegrees = 90.0f;
                break;
            case 1:
            case 2:
                toDegrees = -90.0f;
                break;
            case 3:
                toDegrees = 90.0f;
                break;
            default:
                toDegrees = 0.0f;
                break;
        }
        // The fourth-from-last argument 0.5 is the smallest scale, and depth 4 falls to the
        // default branch of scaleAt, so the view is rotated but not scaled.
        Animation transl = new Flip3dAnimation(fromDegrees, toDegrees, centerX, centerY, 0.5f, 4, axis);

        transl.setDuration(duration);
        transl.setFillAfter(false);
        transl.setInterpolator(interpolator);

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(transl);
        animations[0] = set;

        if (rotate == 0) throw null;
        toDegrees = 0.0f;
        // The in phase mirrors the out phase. For example, rotate 1 goes 0 to 90 out, then -90 to
        // 0 in, so the new view appears from the edge the old one left at.
        switch (rotate - 1) {
            case 0:
                fromDegrees = -90.0f;
                break;
            case 1:
            case 2:
                fromDegrees = 90.0f;
                break;
            case 3:
                fromDegrees = -90.0f;
                break;
            default:
                fromDegrees = 0.0f;
                break;
        }
        transl = new Flip3dAnimation(fromDegrees, toDegrees, centerX, centerY, 0.5f, 4, axis);

        transl.setDuration(duration);
        transl.setFillAfter(false);
        transl.setInterpolator(interpolator);
        // Offsetting by the duration starts the in phase exactly when the out phase ends, so a
        // full flip lasts twice the duration.
        transl.setStartOffset(duration);

        set = new AnimationSet(true);
        set.addAnimation(transl);
        animations[1] = set;

        iterator.setOutAnimation(animations[0]);
        iterator.setInAnimation(animations[1]);
    }

    /**
     * Moves from one full parent width to the right into place, with no vertical movement.
     */
    public static Animation slideInFromRight(long duration, Interpolator interpolator) {

        Animation slideInFromRight = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT,
                +1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
        slideInFromRight.setDuration(duration);
        slideInFromRight.setInterpolator(interpolator);

        return slideInFromRight;
    }

    /**
     * Moves from its place to one full parent width to the left, mirroring slideInFromRight.
     */
    public static Animation slideOutToLeft(long duration, Interpolator interpolator) {
        Animation slideOutToLeft = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT,
                0.0f, TranslateAnimation.RELATIVE_TO_PARENT, -1.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
        slideOutToLeft.setDuration(duration);
        slideOutToLeft.setInterpolator(interpolator);
        return slideOutToLeft;
    }

}
