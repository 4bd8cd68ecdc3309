/*
 * Picasso transformation that centre-crops a bitmap to a square, draws it as a circle and strokes
 * a ring of borderColor around it. The radius field serves as both the border width and the inset
 * of the image circle.
 */
package imagetransform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class BorderedCircleTransformation implements Transformation {

    public int radius;
    public int borderColor;

    public BorderedCircleTransformation(int radius) {
        this.radius = radius;
        this.borderColor = Color.WHITE;
    }

    public BorderedCircleTransformation(int radius, int borderColor) {
        this.radius = radius;
        this.borderColor = borderColor;
    }

    @Override
    public String key() {
        // The key includes the radius and colour, so differently configured instances are
        // cached separately.
        return "BorderedCircleTransformation(radius=" + radius + ", borderColor=" + borderColor + ")";
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);

        // For a 300x200 source, size is 200, x is 50 and y is 0.
        int size = Math.min(source.getWidth(), source.getHeight());

        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(squared);
        // The shader samples from the source's origin, so shifting it by -x, -y makes the square
        // show the source's centre.
        if (x != 0 || y != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        // Radius of circle smaller than half of size to avoid cut off by border.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f - radius, paint);
        // squared is always a new bitmap, so the source is always recycled, as Picasso expects
        // when a different bitmap is returned.
        if (source != squared) {
            source.recycle();
        }

        Paint bitmapPaint = new Paint();
        bitmapPaint.setColor(borderColor);
        bitmapPaint.setStyle(Paint.Style.STROKE);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setStrokeWidth(radius);
        // The stroke is centred half a border width in from the edge, so with size 200 and radius
        // 10 it is centred at 95 and 10 wide, covering 90 to 100 and meeting the image circle.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f - radius / 2, bitmapPaint);


        return squared;
    }
}
