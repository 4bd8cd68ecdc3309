/*
 * Opens the stream for a media item's URI through config and hands it to a JpegSizeLimitDecoder,
 * so subscribers receive size-limited JPEG data. The Builder carries the inputs the constructor
 * copies, and the decoder reads this object's request and processor.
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
import app.media.ImageData;
import app.media.MediaItem;
import messaging.MultiDexInstaller;

public class JpegUriFetcher implements DataFetcher<ImageData> {
  public final MediaItem request;
  public final ContentResolver resolver;
  public final MultiDexInstaller config;
  public final ImageProcessor processor;

  public JpegUriFetcher(Builder builder, JpegSizeLimitDecoder producer) {
    this.request = builder.request;
    this.resolver = builder.resolver;
    this.config = builder.config;
    this.processor = builder.processor;
  }

  @Override
  public void fetch(Resolver<ImageData> resolver) {
    Promise input = config.readStream(this.resolver, (Uri) request.uri);
    JpegSizeLimitDecoder consumer = new JpegSizeLimitDecoder(this);
    // readStream must return a Deferred, or this cast throws ClassCastException.
    Deferred deferred = (Deferred) input;
    // The decoder runs on the stream once the Deferred produces it, and its ImageData goes to the
    // subscribed resolver.
    new Deferred.Mapped<>(deferred, consumer).subscribe(resolver);
    resolver.resolve();
  }
  public static class Builder {
    public MediaItem request;
    public Context context;
    public MultiDexInstaller config;
    public ImageProcessor processor;
    public ContentResolver resolver;
  }
}
