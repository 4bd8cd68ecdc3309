package app.feed;

import android.graphics.Bitmap;

import java.util.List;
import java.util.Random;

/**
 * Picks a random bitmap from the first count entries of the list.
 */
public final class RandomBitmapPicker implements k5.e_2 {

    public final List bitmaps;
    public final int count;

    @Override
    public final l5.b_2 a(Random rng) {
        // count must be positive and at most the list size, or this throws.
        return new l5.a_2((Bitmap) bitmaps.get(rng.nextInt(count)));
    }

    public RandomBitmapPicker(List bitmaps, int count) {
        this.bitmaps = bitmaps;
        this.count = count;
    }
}
