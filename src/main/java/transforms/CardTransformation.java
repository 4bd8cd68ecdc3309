package transforms;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

import md.FilterOptions;

/**
 * Puts an image on a card: a margin of the options' radius around it, holding a soft shadow of the
 * options' colour at the options' opacity.
 */
public class CardTransformation implements Transformation {
    public final FilterOptions options;

    public CardTransformation(FilterOptions options) {
        this.options = options;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int margin = Math.round(options.radius);
        Bitmap result = Bitmap.createBitmap(source.getWidth() + 2 * margin, source.getHeight() + 2 * margin, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int shadowColor = Color.argb(Math.round(255 * options.opacity), Color.red(options.color), Color.green(options.color), Color.blue(options.color));
        paint.setShadowLayer(options.radius, 0, 0, shadowColor);
        canvas.drawBitmap(source, margin, margin, paint);
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        return "card(" + options.radius + "," + options.opacity + "," + options.color + ")";
    }
}
