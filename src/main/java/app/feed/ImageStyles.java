package app.feed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Log;

import com.soltator.CoreApplication;
import com.soltator.views.R;

import androidx.core.content.ContextCompat;
import com.squareup.picasso.Transformation;
import androidx.palette.graphics.Palette;
import md.FilterOptions;
import transforms.CardTransformation;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class that provides style-related functions.
 *
 */
public class ImageStyles {

    public static Transformation greyTransform;

    /**
     * Get a list of transformations that will be used to edit bitmaps as they are loaded.
     *
     * @return List<Transformation>     The list of ImageTransformations.
     */
    public static List<Transformation> getTransformList() {
        // The list is filled lazily once; the grey transform runs before the card transform.
        // Nothing in the code shown synchronizes this check.
        if(transforms.isEmpty()) {
            transforms.add(greyTransform);
            transforms.add(cardTransform);
        }
        return transforms;
    }

    /**
     * Get the color of the dominant swatch of the given Bitmap. The result is not cached.
     * @param bitmap The Bitmap to be analysed.
     * @param defColor The default color, in case it's not possible to find the swatch.
     * @return The color in int format.
     */
    public static int getDominantColor(Bitmap bitmap, int defColor) {
        int result = defColor;
        try {

            Palette p = new Palette.Builder(bitmap).generate();

            Palette.Swatch swatch = p.getDominantSwatch();
            if (swatch != null) {
                result = swatch.getRgb();
            }
        } catch (Exception e) {
            // getMessage can be null, which Log.e rejects.
            Log.e("ViewHelper", e.getMessage());
        }
        return result;
    }

    /**
     * The transformation for wine thumbnails: the bottle shot drawn on the grey background.
     */
    public static Transformation getThumbnailTransformation() {
        return greyTransform;
    }

    public static Transformation cardTransform;

    public static final List<Transformation> transforms = new ArrayList<>();


    static {
        FilterOptions options = new FilterOptions();
        options.setRadius(4);
        options.setOpacity(0.65f);
        // This passes a colour resource id, not a colour value.
        options.setColor(android.R.color.transparent);

        cardTransform = new CardTransformation(options);

        greyTransform = new Transformation() {
            @Override
            public Bitmap transform(Bitmap bitmap) {
                // RGB_565 has no alpha, so transparent pixels of the source show the smoke colour
                // filled below.
                Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                        Bitmap.Config.RGB_565);
                newBitmap.eraseColor(ContextCompat.getColor(CoreApplication.instance, R.color.smoke_bright));

                //creates canvas object and attaches it to the bitmap
                Canvas canvas = new Canvas(newBitmap);
                //draws the image on the canvas
                canvas.drawBitmap(bitmap, new Matrix(), null);
                //frees the source bitmap
                bitmap.recycle();
                return newBitmap;
            }

            @Override
            public String key() {
                return "grey_background";
            }
        };
    }


}
