/*
 * Runs a tap game drawn on a texture view: four bubbles, one per column, rise from below the
 * bottom edge at a pace that grows over time, while a spinning bottle climbs up and to the right.
 * onSurfaceTextureAvailable builds the bubbles and starts the clocks, onRenderThreadDraw moves and
 * paints everything each frame, and onActionDown scores taps on bubbles or ends the game on a
 * bottle tap. A bottle tap or a bubble escaping past the top sets gameOver; the next frame posts a
 * single onGameOver to the UI thread, and restartGame clears that state. The current Scheme sets
 * the background and the colour bubbles take when they are reset, and cycleColor advances it.
 */
package com.soltator.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Random;

import app.dispatch2.DispatchTask;

public class BubblesGameTextureView extends BaseTextureView {

    private static final String TAG = "BubblesGameTextureView";
    /**
     * Distance in pixels below the bottom edge where bubbles start, and also how far above the top
     * edge a bubble must go before the game is lost.
     */
    private static final int OFFSET = 210;
    private static final int MIN_RADIUS = 30;
    /**
     * Radius at which a bubble gets its full 100 px sideways sway; radii from Bubble.init stay
     * just below it.
     */
    private static final float MAX_RADIUS = 210f;
    /**
     * Divides into Bubble.speedFactor, so a larger value speeds bubbles up: (1 + f2) / 0.15 gives
     * about 6.7 to 13.3 ms per pixel on a bubble's first init.
     */
    private static final float SPEED = 0.15f; // pixels/ms
    /**
     * Bubble opacities; 0.5 becomes alpha 127 after the int cast in Bubble.init.
     */
    private static final float[] ALPHAS = new float[]{0.4f, 0.5f, 0.6f};
    private final Paint scorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gameOverScorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Bubble> bubbles = new ArrayList<>(4);
    private final List<Bottle> bottles = new ArrayList<>(2);
    private final Random r = new Random();
    private Scheme scheme = Scheme.RUBY;
    private int margin;
    private float scorePosY;
    private float scorePosX;
    /**
     * Pixel width of each of the four bubble columns, set once the surface size is known.
     */
    private int columnWidth;
    /**
     * Game clock behind the speed-up multiplier in onRenderThreadDraw; restartGame resets it.
     */
    private long startTime;
    /**
     * Index into Scheme.values(), advanced and wrapped by cycleColor.
     */
    public int currentColor;
    private int score;
    private GameStatusCallback callback;
    /**
     * Set by a bottle tap or by an escaped bubble; onRenderThreadDraw reads it and
     * gameOverNotified makes sure onGameOver is posted once per game.
     */
    private boolean gameOver;
    private boolean gameOverNotified;
    private SoundPool soundPool;
    /**
     * Sound IDs from SoundPool.load; they are replaced whenever onAttachedToWindow rebuilds the
     * pool.
     */
    public int corkPop;
    public int glassBreaking;

    public BubblesGameTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public BubblesGameTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Background colour resource per scheme; GOLDEN and GOLDEN_LIGHT get different backgrounds
     * here but share one bubble colour in getSchemeColor.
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
            case RUBY:
            default:
                return R.color.ruby_bold_247;
        }
    }

    /**
     * Read only when a bubble is reset, so bubbles already on screen keep their old colour after a
     * scheme change until they are tapped.
     */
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
            case RUBY:
            default:
                return R.color.ruby_light;
        }
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Side margin around the column area, e.g. 60 px on a density-3 screen.
        margin = Util.dpToPx(getContext(), 20f);

        setBackgroundColor();

        setFrameRate(60);

        AudioAttributes audioAttrib = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        // Two streams let a cork pop and the glass-breaking sound play at the same time.
        SoundPool.Builder builder = new SoundPool.Builder();
        builder.setMaxStreams(2).setAudioAttributes(audioAttrib);
        soundPool = builder.build();
        corkPop = soundPool.load(getContext(), R.raw.cork_pop, 1);
        glassBreaking = soundPool.load(getContext(), R.raw.glass_breaking, 1);
        scorePaint.setColor(Color.WHITE);
        scorePaint.setTextSize(getResources().getDimension(R.dimen.score_text_size));
        gameOverScorePaint.setColor(Color.WHITE);
        gameOverScorePaint.setTextSize(getResources().getDimension(R.dimen.game_over_score_text_size));
        // Provisional score baseline; onSizeChanged later moves the score to the view centre.
        scorePosY = getResources().getDimension(R.dimen.score_text_size) * 2;

        // init bottles
        bottles.add(new Bottle(R.drawable.bottle_generic_1));
        // Only bottles.get(0) is positioned, drawn and hit-tested.
        bottles.add(new Bottle(R.drawable.bottle_generic_2));
    }

    private void setBackgroundColor() {
        setBackgroundColor(ContextCompat.getColor(getContext(), getSchemeBackgroundColor(scheme)));
    }

    public void addGameStatusListener(final GameStatusCallback callback) {
        this.callback = callback;
    }

    /**
     * Starting from RUBY (0) the first call gives CASH (1); after GRAPEVINE (6) the index wraps to
     * 0 because Scheme has seven values. It then posts a DispatchTask for this view, with argument
     * 19, ten seconds later.
     */
    public void cycleColor() {
        currentColor++;
        if (currentColor >= Scheme.values().length) {
            currentColor = 0;
        }
        setScheme(Scheme.getScheme(currentColor));
        postDelayed(new DispatchTask(this, 19), 10000);
    }

    @Override
    public void onActionDown(MotionEvent event) {
        // Only the first bubble under the touch scores, and the return skips the bottle check, so
        // one tap cannot both score and end the game.
        for (Bubble b : bubbles) {
            if (Math.hypot(b.cx - event.getX(), b.cy - event.getY()) < b.radius) {
                score += 1;
                // Resetting the bubble gives it a new size, speed, alpha and the current scheme
                // colour, and its new startTime sends it back below the bottom edge.
                b.init();
                soundPool.play(corkPop, 1, 1, 1, 0, 1f);

                return;
            }
        }
        // Only sets the flag; the next rendered frame turns it into the game-over notification.
        if (bottles.get(0).isHit(event)) {
            soundPool.play(glassBreaking, 1, 1, 1, 0, 1f);
            // game over
            gameOver = true;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The pool is released here and rebuilt with both sounds reloaded in onAttachedToWindow,
        // so a view that is re-attached can still play sounds.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (soundPool == null) {
            AudioAttributes audioAttrib = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            soundPool = new SoundPool.Builder().setMaxStreams(2).setAudioAttributes(audioAttrib).build();
            corkPop = soundPool.load(getContext(), R.raw.cork_pop, 1);
            glassBreaking = soundPool.load(getContext(), R.raw.glass_breaking, 1);
        }
    }

    @Override
    public synchronized void onRenderThreadDraw(Canvas canvas) {
        // Once gameOver is set, a single onGameOver call is posted to the UI thread until
        // restartGame clears the flags.
        canvas.drawColor(backgroundColor);
        // Once the notification has been posted, each later frame draws only the background until
        // restartGame.
        if (gameOver) {
            if (gameOverNotified) {
                return;
            }
            gameOverNotified = true;
            // notify user
            post(new Runnable() {
                @Override
                public void run() {
                    // callback is called without a null check, so addGameStatusListener must have
                    // been called before a game can end.
                    callback.onGameOver(score);
                }
            });
        } else {
            // draw contents
            int offset = getHeight() + OFFSET;
            // Speed-up: the multiplier grows by 1 for every 10 s of game time, e.g. 15 s in gives
            // 2.5, so every bubble climbs 2.5 times its base rate.
            float multiplier = 1 + ((System.currentTimeMillis() - startTime) / 10000f);
            for (Bubble b : bubbles) {
                // Height above the start line is the bubble's own elapsed time over speedFactor,
                // times the multiplier; e.g. 4000 ms at 10 ms/px with multiplier 2 puts it 800 px
                // above getHeight() + 210.
                b.cy = offset - (int) ((System.currentTimeMillis() - b.startTime) / b.speedFactor * multiplier);
                // Sway follows the sine of cy / 100, one full swing per about 628 px of climb,
                // with a 100 px amplitude scaled by radius / 210, so a 30 px bubble sways about 14
                // px.
                float sin = (float) Math.sin(b.cy / 100);
                float dx = sin * 100;
                dx *= (b.radius / MAX_RADIUS);
                // Column left edge plus margin plus sway; e.g. columnWidth 240, margin 60, column
                // 2 gives x = 540 before sway.
                b.cx = (b.column * columnWidth) + margin + dx;
                canvas.drawCircle(b.cx, b.cy, b.radius, b.paint);
                // A bubble more than 210 px above the top escaped untapped, which ends the game on
                // the next frame.
                if (b.cy < -OFFSET) {
                    // we lost
                    gameOver = true;
                }
            }

            Bottle bottle = bottles.get(0);
            // Rotation advances by a fixed step on every call, so the bottle spins faster at
            // higher frame rates.
            bottle.calculatePosition();
            bottle.draw(canvas);

            // draw score
            canvas.drawText(String.valueOf(score), scorePosX, scorePosY, scorePaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Overrides the value from init; the text baseline and left edge sit at the view centre.
        scorePosY = h / 2f;
        scorePosX = w / 2f;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Bubbles are rebuilt each time a surface appears, so a recreated surface never keeps
        // earlier ones, and each appearance also advances the scheme.
        bubbles.clear();
        cycleColor();
        // e.g. width 1080 and margin 60 give (1080 - 120) / 4 = 240 px per column.
        columnWidth = (width - margin * 2) / 4;

        startTime = System.currentTimeMillis();

        for (int i = 0; i < 4; i++) {
            Bubble b = new Bubble(i);
            b.startTime = System.currentTimeMillis();
            bubbles.add(b);
        }

        super.onSurfaceTextureAvailable(surface, width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(final SurfaceTexture surface) {
        return super.onSurfaceTextureDestroyed(surface);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Renders at 60 frames per second while visible and drops to 1 while hidden.
        setFrameRate(visibility == VISIBLE ? 60 : 1);
    }

    /**
     * Bubbles keep their size and speed but restart from below the bottom edge, since their
     * startTime resets; clearing gameOverNotified lets the next game over notify again.
     */
    public void restartGame() {
        score = 0;
        startTime = System.currentTimeMillis();
        gameOver = false;
        gameOverNotified = false;
        for (Bubble b : bubbles) {
            b.startTime = System.currentTimeMillis();
        }
    }

    /**
     * The background changes at once; bubble colours follow only as each bubble is reset.
     */
    public void setScheme(final Scheme scheme) {
        this.scheme = scheme;
        setBackgroundColor();
    }

    public enum Scheme {
        RUBY(0), CASH(1), GOLDEN(2), GOLDEN_LIGHT(3), BARREL(4), CASETTA(5), GRAPEVINE(6);

        private final int index;

        Scheme(final int index) {
            this.index = index;
        }

        /**
         * Linear search by index; returns null when no scheme has the given index, i.e. outside 0
         * to 6.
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
        /**
         * Milliseconds per pixel of climb, before the game's speed-up multiplier is applied.
         */
        public float speedFactor;
        public long startTime = System.currentTimeMillis();
        public int radius;
        public float cx, cy;
        public int column;

        public Bubble(final int column) {
            this.column = column;
            init();
        }

        /**
         * speedFactor uses the radius from before this call, since radius is reassigned only
         * afterwards; on the first call it is 0, so f is 1 and speedFactor lands between about 6.7
         * and 13.3 ms/px, while a prior radius near 210 widens that to about 20.
         */
        public void init() {
            int colorResId = getSchemeColor(scheme);
            paint.setColor(ContextCompat.getColor(getContext(), colorResId));
            int index = r.nextInt(ALPHAS.length);
            paint.setAlpha((int) (ALPHAS[index] * 255f));
            float f = 1f + (radius / MAX_RADIUS);
            float f2 = r.nextFloat() * f;
            f = (1f + f2) / SPEED;
            speedFactor = f;
            // 30 plus a random share of 180 gives radii from 30 to just under 210.
            radius = (int) ((r.nextFloat() * 6 * MIN_RADIUS) + MIN_RADIUS);
            startTime = System.currentTimeMillis();
        }
    }

    /**
     * The bottle rises from below the bottom edge and drifts right at half its climb rate,
     * starting half a view-width left of the left edge, spinning as it goes.
     */
    public class Bottle {
        public final Paint paint = new Paint();

        private final Matrix matrix = new Matrix();
        public Bitmap bitmap;
        public PointF bCenter;

        public float radius;
        public float speedFactor;
        public long startTime = System.currentTimeMillis();
        public float rotation; //Current rotation of the bottle
        public float rotationVelocity;
        public float scale;
        public float x;
        public float y;

        public Bottle(final int resourceId) {
            this.bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
            //Creates a pointf to define the x and y center of each bitmap, allowing rotation later
            this.bCenter = new PointF(this.bitmap.getWidth() / 2f, this.bitmap.getHeight() / 2f);
            // Half the bitmap width, taken as the bottle's radius.
            this.radius = this.bCenter.x;

            init();
        }

        public void calculatePosition() {
            int offset = getHeight() + this.bitmap.getHeight(); //Make sure the bottle is FULLY off the screen
            float elapsed = System.currentTimeMillis() - this.startTime;
            // e.g. speedFactor 1.1 and 2200 ms elapsed give y = offset - 2000 and x = 1000 -
            // getWidth() / 2.
            this.y = offset - (int) (elapsed / this.speedFactor);
            this.x = (int) ((elapsed / this.speedFactor) / 2f) - getWidth() / 2f;

            // Degrees added per frame.
            this.rotation += this.rotationVelocity;

            matrix.setRotate(this.rotation, this.bCenter.x, this.bCenter.y); //Sets the rotation matrix for the bottle image
            matrix.postTranslate(this.x, this.y); //Translates the rotated image according to X & Y coordinates
        }

        public void draw(Canvas canvas) {
            canvas.drawBitmap(this.bitmap, matrix, null);
        }

        public void init() {
            // 1 to 1.15 ms per pixel, far faster than any bubble.
            this.speedFactor = 1f + (r.nextFloat() * SPEED);
            this.startTime = System.currentTimeMillis();
            this.rotation = 0;
            // Spins 2.5 to 3.5 degrees per frame.
            this.rotationVelocity = 2.5f + r.nextFloat();
            this.scale = 0.5f + r.nextFloat();
        }

        /**
         * Distance is measured from (x, y), where the bitmap's top-left corner sits before
         * rotation, not from its centre; a touch within one bitmap width of that point counts as a
         * hit.
         */
        public boolean isHit(MotionEvent event) {
            double hypot = Math.hypot(this.x - event.getX(), this.y - event.getY());

            return hypot < this.bitmap.getWidth();
        }
    }

    /**
     * Implemented by the host; onGameOver receives the final score on the UI thread.
     */
    public static interface GameStatusCallback {
        public abstract void onGameOver(int score);
    }
}
