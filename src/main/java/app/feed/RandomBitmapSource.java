package app.feed;

import android.graphics.Bitmap;

import java.util.List;
import java.util.Random;

/**
 * Picks a random bitmap from the first count entries of the list.
 */
public final class RandomBitmapSource implements k5.e_2 {

    public final List bitmaps;
    public final int count;

    @Override
    public final l5.b_2 a(Random random) {
        // count must be positive and at most the list size, or this throws.
        return new l5.a_2((Bitmap) bitmaps.get(random.nextInt(count)));
    }

    public RandomBitmapSource(List bitmaps, int count) {
        this.bitmaps = bitmaps;
        this.count = count;
    }
}
