/*
 * Paints a decorative field of faint bubbles that rise from below the view in six columns, sway
 * sideways and loop back to the bottom after passing above the top. onSurfaceTextureAvailable
 * creates one bubble per column with a back-dated clock, onRenderThreadDraw moves and draws them
 * each frame, and onActionDown counts taps on them. Three taps on a bubble hide it, play a cork
 * pop and log an analytics event; the fifth such burst in this view opens another activity. The
 * scheme comes from a layout attribute or setScheme and sets the background plus the colour
 * bubbles take when reset.
 */
package com.soltator.views;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;

import analytics.Analytics;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Random;

public class BubblesTextureView extends BaseTextureView {

    private static final String TAG = "BubblesTextureView";
    private static final int OFFSET = 210;
    private static final int MIN_RADIUS = 30;
    private static final float MAX_RADIUS = 210f;
    private static final float SPEED = 0.15f; // pixels/ms
    /**
     * Fainter than the game view's alphas: 0.2 becomes alpha 51.
     */
    private static final float[] ALPHAS = new float[]{0.1f, 0.2f, 0.3f};
    private static final Scheme DEFAULT_SCHEME = Scheme.RUBY;
    /**
     * Scheme index used when the layout does not set bubbles_scheme.
     */
    private static final int DEFAULT_SCHEME_INDEX = 0;
    /**
     * Number of bubble columns, one bubble each; static, so shared by all instances.
     */
    private static int COLUMNS = 6;
    private final List<Bubble> bubbles = new ArrayList<>();
    private final Random r = new Random();
    private Scheme scheme;
    private MediaPlayer corkPopMediaPlayer;
    /**
     * Holds the pixel width of one column, width / COLUMNS.
     */
    private int columns;
    /**
     * Bursts across all bubbles of this view; the activity launch fires only when it equals 5, so
     * once per view.
     */
    private int bubbleBurstCounter = 0;

    public BubblesTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public BubblesTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * GOLDEN and GOLDEN_LIGHT get distinct backgrounds but share a bubble colour in
     * getSchemeColor.
     */
    private int getSchemeBackgroundColor(Scheme scheme) {
        switch (scheme) {

            case CASH:
                return R.color.cash_bold_247;
            case GOLDEN:
                return R.color.golden_bold_247;
            case GOLDEN_LIGHT:
                return R.color.golden_bright_247;
            case BARREL:
                return R.color.barrel_bold_247;
            case CASETTA:
                return R.color.casetta_bold_247;
            case GRAPEVINE:
                return R.color.grapevine_bold_247;
            case SMOKE:
                return R.color.smoke_247;
            case RUBY:
            default:
                return R.color.ruby_bold_247;
        }
    }

    private int getSchemeColor(Scheme scheme) {
        switch (scheme) {
            case CASH:
                return R.color.cash_light;
            case GOLDEN:
            case GOLDEN_LIGHT:
                return R.color.golden_light;
            case BARREL:
                return R.color.barrel_light;
            case CASETTA:
                return R.color.casetta_light;
            case GRAPEVINE:
                return R.color.grapevine_light;
            case SMOKE:
                return R.color.glass_bright;
            case RUBY:
            default:
                return R.color.ruby_light;
        }
    }

    private void init(AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BubblesTextureView, defStyle, 0);
            // getScheme returns null for an index outside 0 to 7, which the check below turns into
            // RUBY.
            scheme = Scheme.getScheme(a.getInt(R.styleable.BubblesTextureView_bubbles_scheme, DEFAULT_SCHEME_INDEX));
            a.recycle();
        }

        if (scheme == null) {
            scheme = DEFAULT_SCHEME;
        }

        setBackgroundColor();

        // Renders at 30 frames per second, half the game view's rate.
        setFrameRate(30);

        // Created here and again in onAttachedToWindow after onDetachedFromWindow released it.
        corkPopMediaPlayer = MediaPlayer.create(getContext(), R.raw.cork_pop);
    }

    @Override
    public void onActionDown(final MotionEvent event) {
        // No early return: a tap inside overlapping bubbles counts for each of them.
        for (final Bubble b : bubbles) {
            if (Math.hypot(b.cx - event.getX(), b.cy - event.getY()) < b.radius) {
                b.hitCount++;
                // Each tap raises alpha by 15%, e.g. 51 to 58 to 66 before the third tap hides the
                // bubble.
                b.paint.setAlpha((int) (b.paint.getAlpha() * 1.15d));
                // Equality means only the third tap bursts; further taps on the hidden bubble push
                // hitCount past 3 without another burst until init resets it.
                if (b.hitCount == 3) {
                    ++bubbleBurstCounter;
                    Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.STORE_HOME_PAGE_EASTER_EGG, "easter " +
                            "egg", "bubble burst", "count", bubbleBurstCounter);
                    b.paint.setAlpha(0);
                    // Any exception from start is swallowed, so the burst still counts and can
                    // still open the activity.
                    try {
                        corkPopMediaPlayer.start();
                    } catch (Exception e) {
                        // ignore
                    }
                    if (bubbleBurstCounter == 5) {
                        // Targets the activity by class name inside this app's package, with an
                        // extra marking that the launch came from this view.
                        Intent intent = new Intent();
                        intent.setClassName(getContext().getPackageName(),
                                "com.soltator.activities.ActivityProjectOrange");
                        intent.putExtra("from_bubble_texture_view", true);
                        getContext().startActivity(intent);
                    }
                }
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (corkPopMediaPlayer == null) {
            corkPopMediaPlayer = MediaPlayer.create(getContext(), R.raw.cork_pop);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Released on detach; onAttachedToWindow creates a new player if the view returns.
        if (corkPopMediaPlayer != null) {
            corkPopMediaPlayer.release();
            corkPopMediaPlayer = null;
        }
    }

    @Override
    public synchronized void onRenderThreadDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor);

        // draw contents
        int offset = getHeight() + OFFSET;
        for (Bubble b : bubbles) {
            // Same climb as the game view but without a speed-up multiplier.
            b.cy = offset - (int) ((System.currentTimeMillis() - b.startTime) / b.speedFactor);
            float sin = (float) Math.sin(b.cy / 100);

            float dx = sin * 100;
            dx *= (b.radius / MAX_RADIUS);
            // Column 0 sways around the left edge; e.g. width 1080 gives 180 px columns, so column
            // 3 centres on x = 540.
            b.cx = b.column * columns + dx;

            canvas.drawCircle(b.cx, b.cy, b.radius, b.paint);
            // Recycles the bubble: init restores alpha, colour and hitCount and resets startTime,
            // so a burst bubble reappears from below.
            if (b.cy < -OFFSET) {
                b.init();
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {
        bubbles.clear();
        columns = width / COLUMNS;

        for (int i = 0; i < COLUMNS; i++) {
            Bubble b = new Bubble(i);
            // Back-dating by 10 s starts bubbles mid-climb; at 10 ms/px a bubble is already 1000
            // px above its start line on the first frame.
            b.startTime = System.currentTimeMillis() - 10000;
            bubbles.add(b);
        }

        super.onSurfaceTextureAvailable(surface, width, height);
    }

    /**
     * Converts a rotation-vector reading into azimuth, pitch and roll in degrees, with the axes
     * remapped by AXIS_X and AXIS_Z first.
     */
    private void rotateSensorUpdate(float[] values) {
        float[] rotationMatrix = new float[9];
        SensorManager.getRotationMatrixFromVector(rotationMatrix, values);
        float[] remappedR = new float[9];
        SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Z, remappedR);
        float[] orientation = new float[3];
        SensorManager.getOrientation(remappedR, orientation);
        float azimuth = (float) Math.toDegrees(orientation[0]);
        float pitch = (float) Math.toDegrees(orientation[1]);
        float roll = (float) Math.toDegrees(orientation[2]);
    }

    public void setScheme(final Scheme scheme) {
        this.scheme = scheme;
        setBackgroundColor();
    }

    /**
     * The scheme still decides future bubble colours, but the background takes the given colour
     * int instead of the scheme's.
     */
    public void setScheme(final Scheme scheme, final int color) {
        this.scheme = scheme;
        setBackgroundColor(color);
    }

    private void setBackgroundColor() {
        setBackgroundColor(ContextCompat.getColor(getContext(), getSchemeBackgroundColor(scheme)));
    }

    public enum Scheme {
        RUBY(0), CASH(1), GOLDEN(2), GOLDEN_LIGHT(3), BARREL(4), CASETTA(5), GRAPEVINE(6), SMOKE(7);

        private final int index;

        Scheme(final int index) {
            this.index = index;
        }

        /**
         * Linear search by index; returns null when no scheme has the given index.
         */
        public static Scheme getScheme(final int iterator) {
            for (final Scheme scheme : EnumSet.allOf(Scheme.class)) {
                if (scheme.index == iterator) {
                    return scheme;
                }
            }

            return null;
        }
    }

    public class Bubble {

        public final Paint paint = new Paint();
        public float speedFactor;
        public long startTime = System.currentTimeMillis();
        public int radius;
        public float cx, cy;
        public int column;
        /**
         * Taps since the bubble was last reset; three trigger a burst.
         */
        public int hitCount;

        public Bubble(final int column) {
            this.column = column;
            init();
        }

        /**
         * mod uses the radius from before this call (0 at first), so speedFactor starts between
         * about 6.7 and 13.3 ms/px and can reach 20 after a radius near 210.
         */
        public void init() {
            final int colorResId = getSchemeColor(scheme);
            paint.setColor(ContextCompat.getColor(getContext(), colorResId));
            final int index = r.nextInt(ALPHAS.length);
            paint.setAlpha((int) (ALPHAS[index] * 255f));
            float mod = 1f + radius / MAX_RADIUS;
            speedFactor = (1f + r.nextFloat() * mod) / SPEED;
            radius = (int) (MIN_RADIUS + r.nextFloat() * 180); // 30-ish to 210
            startTime = System.currentTimeMillis();
            // A recycled bubble needs three fresh taps to burst again.
            hitCount = 0;
        }

    }
}
