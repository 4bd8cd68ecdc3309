package md;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Blurs a loaded image by its FilterOptions (a box blur of the given radius); with the options
 * disabled the image is left as it is.
 */
public class ImageTransformation implements Transformation {
    public final FilterOptions options;

    public ImageTransformation(FilterOptions options) {
        this.options = options;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int radius = Math.round(options.radius);
        if (!options.enabled || radius < 1) {
            return source;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        int[] blurred = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int dy = Math.max(0, y - radius); dy <= Math.min(height - 1, y + radius); dy++) {
                    for (int dx = Math.max(0, x - radius); dx <= Math.min(width - 1, x + radius); dx++) {
                        int p = pixels[dy * width + dx];
                        a += p >>> 24;
                        r += (p >> 16) & 0xff;
                        g += (p >> 8) & 0xff;
                        b += p & 0xff;
                        count++;
                    }
                }
                blurred[y * width + x] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
        Bitmap result = Bitmap.createBitmap(blurred, width, height, source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888);
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        return "blur(" + options.enabled + "," + options.radius + ")";
    }
}
