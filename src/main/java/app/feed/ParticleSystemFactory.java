/*
 * Builds confetti animations over a container view with the confetti library. Both factory methods
 * get tinted bitmaps from buildBitmaps and pass them to a random bitmap supplier. They then set an
 * emitter line and motion parameters on a ConfettiManager and return it. createIconParticles emits
 * along the bottom edge and shoots upward, while createParticleBurst emits above the top edge and
 * sends particles down. The paint and canvas fields are reused by every buildBitmaps call.
 */
package app.feed;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.ViewGroup;

import com.github.jinatonic.confetti.ConfettiManager;
import com.github.jinatonic.confetti.ConfettiSource;
import com.github.jinatonic.confetti.Utils;
import com.soltator.views.R;

import java.util.ArrayList;
import java.util.List;

public class ParticleSystemFactory {

    public Paint paint = new Paint();
    public Canvas canvas = new Canvas();

    public ConfettiManager createIconParticles(
            Context context,
            ViewGroup container,
            boolean skipTint
    ) {
        // Only logs: with width 0 it still builds the system, and the emitter line has zero width.
        if (container.getWidth() == 0) {
            Log.w("f0", "ViewGroup must be laid out before calling this method");
        }

        Integer[] iconIds = new Integer[]{
                R.drawable.ic_heart_fill_24,
                R.drawable.ic_grape_fill_24,
                R.drawable.ic_foryou_active_24dp,
                R.drawable.ic_bottle_fill_24
        };

        // skipTint chooses between two four-color palettes and also caps the upward speed below.
        Integer[] colors = skipTint
                ? new Integer[]{R.color.grapevine_light, R.color.ruby_light, R.color.golden_light, R.color.ruby}
                : new Integer[]{R.color.grapevine_backdrop, R.color.ruby_backdrop, R.color.golden_backdrop, R.color.cash_backdrop};

        // 4 icons times 4 colors times 2 sizes gives 32 bitmaps.
        List<Bitmap> bitmaps = buildBitmaps(
                context,
                iconIds,
                colors);


        RandomBitmapPicker bitmapSupplier = new RandomBitmapPicker(bitmaps, bitmaps.size());
        // A horizontal line along the container's bottom edge, from x 0 to its width.
        ConfettiSource emitterConfig = new ConfettiSource(0, container.getHeight(), container.getWidth(), container.getHeight());
        ConfettiManager system = new ConfettiManager(context, bitmapSupplier, emitterConfig, container);

        // The manager takes rates and speeds per second (accelerations per second squared).
        system.setNumInitialCount(50);
        system.setEmissionDuration(5000);

        system.setEmissionRate(100);

        system.enableFadeOut(Utils.getDefaultAlphaInterpolator());

        // Positive y points down on Android, so this pulls the rising particles back.
        system.setAccelerationY(500, 50);

        system.setVelocityX(10, 5);
        double boundHeightDouble = container.getHeight() * 1.2;
        int maxHeight = 1000;
        // Height 600 gives 720 either way; height 1000 gives 1200, cut to 1000 only when skipTint
        // is set. The cast drops any fraction.
        int boundHeight = (int) (skipTint ?  Math.min(boundHeightDouble, maxHeight) : boundHeightDouble)  ;

        // Negative, so particles emitted along the bottom edge travel upward; a 1000 px bound
        // gives 1000 px per second.
        system.setVelocityY(-boundHeight, 150);

        system.setInitialRotation(180, 180);

        system.setRotationalAcceleration(360, 180);

        system.setRotationalVelocity(360, 30);

        return system;
    }

    /**
     * Returns, for each icon and each color in order, a tinted full-size bitmap followed by a copy
     * scaled down by 1.3; 3 icons and 6 colors give 36.
     */
    public final List<Bitmap> buildBitmaps(Context context, Integer[] iconIds, Integer[] colors) {
        List<Bitmap> bitmaps = new ArrayList<>(iconIds.length * colors.length);
        Bitmap bitmap;

        for (final int iconId : iconIds) {

            Drawable icon = ContextCompat.getDrawable(context, iconId);
            // The icon is rasterized once at its intrinsic size and then tinted once per color.
            bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            icon.draw(canvas);
            for (final int colorId : colors) {
                int color = context.getResources().getColor(colorId);
                // SRC_IN keeps the icon's alpha and replaces its colors with the tint, giving a
                // solid silhouette.
                paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));

                Bitmap colored = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

                // The shared canvas field is pointed at each new bitmap, so one Canvas serves
                // every draw.
                this.canvas.setBitmap(colored);
                this.canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
                bitmaps.add(colored);
                // Scaled copy: a 24 px side becomes (int)(24 / 1.3) = 18 px.
                bitmaps.add(Bitmap.createScaledBitmap(colored, (int) (colored.getWidth() / 1.3), (int) (colored.getHeight() / 1.3), false));

            }

            // The untinted source is freed once all colors are drawn; only the tinted copies are
            // returned.
            bitmap.recycle();
        }

        return bitmaps;
    }

    public ConfettiManager createParticleBurst(
            Context context,
            ViewGroup container,
            int speedMultiplier
    ) {
        if (container.getWidth() == 0) {
            Log.w("f0", "ViewGroup must be laid out before calling this method");
        }

        List<Bitmap> bitmaps = buildBitmaps(
                context,
                new Integer[]{
                        R.drawable.particle_badge,
                        R.drawable.particle_circle,
                        R.drawable.particle_ribbon
                },
                new Integer[]{
                        R.color.redfruit,
                        R.color.earthy,
                        R.color.vegetal,
                        R.color.citrus,
                        R.color.blackfruit,
                        R.color.tropical}
        );


        RandomBitmapSource bitmapSupplier = new RandomBitmapSource(bitmaps, bitmaps.size());
        ConfettiSource emitterConfig = new ConfettiSource(0, -50, container.getWidth(), -50);
        ConfettiManager system = new ConfettiManager(context, bitmapSupplier, emitterConfig, container);

        // Integer division: multiplier 2 gives 25 and 3 gives 16, while 0 throws
        // ArithmeticException. The velocities do not use the multiplier.
        system.setNumInitialCount(50 / speedMultiplier);
        system.setEmissionDuration(2000);

        // With speedMultiplier 1 this is 100 per second.
        system.setEmissionRate(100.f / speedMultiplier);

        system.enableFadeOut(Utils.getDefaultAlphaInterpolator());

        system.setAccelerationY(100, 50);

        system.setVelocityX(10, 5);

        // Positive here, so burst particles move down the container.
        system.setVelocityY(800, 300);

        system.setInitialRotation(180, 180);

        system.setRotationalAcceleration(360, 180);

        system.setRotationalVelocity(360, 30);

        return system;
    }


}
