/*
 * Opens the stream for a media item's URI through config and maps it with a ResizingDecoder, so
 * subscribers receive a MediaRecord holding a downsampled, rotated Bitmap. The decoder reads this
 * object's fields.
 */
package app.image;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import app.async.Deferred;
import app.async.Promise;
import app.async.Resolver;
import app.fetch.DataFetcher;
import app.lifecycle.ImageProcessor;
import app.media.MediaItem;
import app.media.MediaRecord;
import messaging.MultiDexInstaller;

public class ResizingUriFetcher implements DataFetcher<MediaRecord> {
  public final MediaItem request;
  public final ContentResolver resolver;
  public final MultiDexInstaller config;
  public final ImageProcessor processor;
  public final int sampleSize;

  public ResizingUriFetcher(Builder builder, ResizingDecoder producer) {
    this.request = builder.request;
    // Unboxes the Builder's Integer, so a Builder without sampleSize throws NullPointerException
    // here.
    this.sampleSize = builder.sampleSize;
    this.resolver = builder.resolver;
    this.config = builder.config;
    this.processor = builder.processor;
  }
  @Override
  public void fetch(Resolver<MediaRecord> resolver) {
    Promise input = config.readStream(this.resolver, (Uri) request.uri);
    ResizingDecoder consumer = new ResizingDecoder(this);
    // readStream must return a Deferred, or this cast throws ClassCastException.
    Deferred deferred = (Deferred) input;
    new Deferred.Mapped<>(deferred, consumer).subscribe(resolver);
    resolver.resolve();
  }

  public static class Builder {
    public MediaItem request;
    public Context context;
    public MultiDexInstaller config;
    /**
     * Target row count for the decoded image; it is divided into the source rows to get the sample
     * size.
     */
    public Integer sampleSize;
    public ImageProcessor processor;
    public ContentResolver resolver;
  }
}
