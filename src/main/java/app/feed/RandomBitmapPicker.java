/*
 * Confetti generator that wraps a uniformly random entry of bitmaps in a BitmapConfetto. count
 * bounds the draw, so it must be positive and at most the list size, or nextInt or get throws.
 */
package app.feed;

import android.graphics.Bitmap;

import java.util.List;
import java.util.Random;

import com.github.jinatonic.confetti.ConfettoGenerator;
import com.github.jinatonic.confetti.confetto.BitmapConfetto;
import com.github.jinatonic.confetti.confetto.Confetto;

public final class RandomBitmapPicker implements ConfettoGenerator {

    public final List bitmaps;
    public final int count;

    @Override
    public final Confetto generateConfetto(Random rng) {
        return new BitmapConfetto((Bitmap) bitmaps.get(rng.nextInt(count)));
    }

    public RandomBitmapPicker(List bitmaps, int count) {
        this.bitmaps = bitmaps;
        this.count = count;
    }
}
