package com.soltator.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import java.util.Random;

/**
 * A band header background: the scheme's colour with small copies of an icon (the variant, a
 * drawable) drifting upwards.
 */
public class ParticlesTextureView extends BaseTextureView {
    private static final int PARTICLES = 12;
    private static final long RISE_MILLIS = 6000L;

    private final Random random = new Random();
    private final float[] columns = new float[PARTICLES];
    private final long[] offsets = new long[PARTICLES];
    private Drawable particle;

    public ParticlesTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFrameRate(30);
        for (int i = 0; i < PARTICLES; i++) {
            columns[i] = random.nextFloat();
            offsets[i] = (long) (random.nextFloat() * RISE_MILLIS);
        }
    }

    /** The scheme gives the background colour, the variant the drawable of the particles. */
    public void setScheme(BubblesTextureView.Scheme scheme, int particleDrawable) {
        setBackgroundColor(ContextCompat.getColor(getContext(), backgroundOf(scheme)));
        particle = particleDrawable != 0 ? ContextCompat.getDrawable(getContext(), particleDrawable) : null;
    }

    private static int backgroundOf(BubblesTextureView.Scheme scheme) {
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

    @Override
    public void onRenderThreadDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        Drawable drawable = particle;
        if (drawable == null) {
            return;
        }
        int size = dipToPx(getContext(), 16);
        long now = System.currentTimeMillis();
        for (int i = 0; i < PARTICLES; i++) {
            float progress = ((now + offsets[i]) % RISE_MILLIS) / (float) RISE_MILLIS;
            int x = (int) (columns[i] * (getWidth() - size));
            int y = (int) ((1f - progress) * (getHeight() + size)) - size;
            drawable.setBounds(x, y, x + size, y + size);
            drawable.setAlpha((int) (255 * (1f - progress)));
            drawable.draw(canvas);
        }
    }
}
