/*
 * Rotates a view in 3D around its vertical or horizontal axis through a given pivot, interpolating
 * the angle from fromDegrees to toDegrees over the animation's time. Each frame also scales the
 * view by a factor from scaleAt. The Camera is created in initialize, so applyTransformation
 * relies on the framework calling initialize first.
 */
package app.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;


public class Flip3dAnimation extends Animation {

    public final float fromDegrees;
    public final float toDegrees;

    public final float centerX;
    public final float centerY;

    /**
     * Smallest scale for scaleAt. The constructor turns values outside the open range 0 to 1 into
     * 0.5.
     */
    public float interpolationType;

    /**
     * Chooses the scaleAt curve; 0 becomes 3, the shrink-then-grow curve.
     */
    public final int depth;

    public Camera camera;

    // 1 rotates around the Y axis, anything else around the X axis
    public int axis = 1;

    public Flip3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY,
                           float interpolationType, int depth, int axis) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;

        this.centerX = centerX;
        this.centerY = centerY;

        this.interpolationType = (interpolationType <= 0.0f || interpolationType >= 1.0f)
                ? 0.5f
                : interpolationType;
        this.depth = (depth == 0) ? 3 : depth;
        this.axis = axis;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        final float fromDegrees = this.fromDegrees;
        // Linear in time. For example, -90 to 0 at interpolatedTime 0.5 gives -45 degrees.
        float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);

        final float centerX = this.centerX;
        final float centerY = this.centerY;
        final Camera camera = this.camera;

        final Matrix matrix = t.getMatrix();

        // Saving and restoring keeps this frame's rotation from adding to the next frame's.
        camera.save();

        if (axis == 1)
            camera.rotateY(degrees);    // rotation around the vertical axis
        else
            camera.rotateX(degrees);    // rotation around the horizontal axis

        camera.getMatrix(matrix);
        camera.restore();

        // Moving the pivot to the origin before the rotation and back after it makes the view turn
        // about its centre, not its top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);

        // The same factor is used for width and height, applied about the pivot so the view
        // shrinks toward its centre.
        matrix.preScale(scaleAt(depth, interpolationType, interpolatedTime), scaleAt(depth, interpolationType, interpolatedTime), centerX, centerY);
    }

    /**
     * The scale at a time of the animation: scaleType 1 grows from smallest to 1, 2 shrinks from 1
     * to smallest, 3 shrinks to smallest half way and grows back, any other keeps 1.
     */
    public static float scaleAt(int scaleType, float smallest, float time) {
        switch (scaleType) {
            case 1:
                return smallest + ((1 - smallest) * time);
            case 2:
                return 1 - ((1 - smallest) * time);
            case 3:
                // With smallest 0.5, time 0.25 gives 1 - 0.5*0.25*2 = 0.75 and time 0.75 gives 0.5
                // + 0.5*0.25*2 = 0.75, so the curve is symmetric about the midpoint.
                return time > 0.5f ? smallest + ((1 - smallest) * (time - 0.5f) * 2) : 1 - ((1 - smallest) * time * 2);
            default:
                return 1;
        }
    }
}
