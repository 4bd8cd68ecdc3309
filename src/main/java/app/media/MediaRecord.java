/*
 * Pairs a media item with its thumbnail and tags the pair with a random UUID string generated at
 * construction.
 */
package app.media;

import android.graphics.Bitmap;

import java.util.UUID;

public class MediaRecord {
    public final MediaItem item;
    public final Bitmap thumbnail;
    public final String uuid;

    public MediaRecord(MediaItem record, Bitmap thumbnail) {
        this.uuid = UUID.randomUUID().toString();
        this.item = record;
        this.thumbnail = thumbnail;
    }
}
