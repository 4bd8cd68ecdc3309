/*
 * Decodes an image stream to a Bitmap shrunk so its row count is near the fetcher's sampleSize,
 * rotates it to the request's orientation, and wraps it with the request in a MediaRecord.
 * ResizingUriFetcher attaches it as the mapping step on the stream it opens.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.display.Coordinates;
import app.display.Rotation;
import app.functional.ValueTransformer;
import app.media.MediaRecord;

import java.io.IOException;
import java.io.InputStream;

public class ResizingDecoder implements ValueTransformer {
  public final ResizingUriFetcher producer;

  public ResizingDecoder(ResizingUriFetcher producer) {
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
    // Marks the start so the stream can be rewound after readCoordinates consumes the header.
    is.mark(len);

    Coordinates coordinates = producer.processor.readCoordinates(is);
    try {
      is.reset();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
    // Example: 4000 rows and sampleSize 1000 give inSampleSize 4, a quarter in each dimension; a
    // result of 0 or 1 decodes at full size.
    int downsample = (int) Math.floor(coordinates.row / producer.sampleSize);
    BitmapFactory.Options opts = new BitmapFactory.Options();
    opts.inSampleSize = downsample;
    opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
    Bitmap bitmap = BitmapFactory.decodeStream(is, null, opts);

    try {
      is.close();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }

    // check for JPEG orientation, and rotate as necessary
    if (producer.request != null) {
      Rotation rotation = (Rotation) producer.request.orientation;
      if (rotation != null) {
        bitmap = producer.processor.rotate(bitmap, rotation.degrees);
      }
    }
    return new MediaRecord(producer.request, bitmap);
  }
}
