/*
 * Turns an image stream into JPEG bytes under a fixed byte limit, retrying at coarser power-of-two
 * sample sizes until the rotated, recompressed result fits; JpegUriFetcher attaches it to the
 * stream it opens.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.display.Coordinates;
import app.display.Rotation;
import app.functional.ValueTransformer;
import app.media.ImageData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class JpegSizeLimitDecoder implements ValueTransformer {
  public final JpegUriFetcher producer;

  public JpegSizeLimitDecoder(JpegUriFetcher producer) {
    this.producer = producer;
  }

  @Override
  public Object apply(Object input) {
    InputStream is = (InputStream) input;
    int len;
    try {
      len = is.available();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
    // Marks the start so every pass below can rewind and decode the whole stream again; the stream
    // must support mark and reset.
    is.mark(len * 3);

    Coordinates coordinates = producer.processor.readCoordinates(is);
    // start at the power of two that roughly brings the raw pixel data under the size limit (2.3 MiB)
    int downsample = (int) Math.max(
        Math.log(coordinates.column * coordinates.row * 4.0 / 8.0 / 2.4117248E6) / Math.log(2.0), 0.0);
    // Example: a 4000 by 3000 image gives 4000*3000*4/8/2411724.8, about 2.49, whose log2 of about
    // 1.32 truncates to 1, so the first pass uses inSampleSize 2.
    byte[] jpegBytes;
    do {
      try {
        is.reset();
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
      // The post-increment makes each retry double the sample size, halving both dimensions.
      int scale = (int) Math.pow(2, downsample++);
      BitmapFactory.Options opts = new BitmapFactory.Options();
      opts.inSampleSize = scale;
      opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
      Bitmap bitmap = BitmapFactory.decodeStream(is, null, opts);
      // check for JPEG orientation, and rotate as necessary
      if (producer.request != null) {
        Rotation rotation = (Rotation) producer.request.orientation;
        if (rotation != null) {
          bitmap = producer.processor.rotate(bitmap, rotation.degrees);
        }
      }

      ByteArrayOutputStream out = new ByteArrayOutputStream();
      // Quality stays at 100, so only the sample size shrinks the output.
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
      jpegBytes = out.toByteArray();
    } while (jpegBytes.length > 2.4117248E6);
    try {
      is.close();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
    return new ImageData(jpegBytes, "image/jpg");
  }
}
