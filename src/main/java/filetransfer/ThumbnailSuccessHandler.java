/*
 * Stores a finished thumbnail in the manager's cache under its uuid, then tells each thumbnail
 * listener about it.
 */
package filetransfer;

import app.async.Promise;
import app.media.MediaRecord;

public class ThumbnailSuccessHandler implements Promise.ValueListener
{
    public final AttachmentManager manager;

    public ThumbnailSuccessHandler( AttachmentManager manager ) {
        super();
        this.manager = manager;
    }

    @Override
    public void onValue( Promise promise, Object value )
    {
        MediaRecord record = (MediaRecord)value;

        FileTransferCache cache = manager.cache;
        FileTransferCache.log.logFormatted( 1, "Caching thumbnail {} - {}", new Object[]{ record.uuid, record.item } );
        // The put comes before the notification, so a listener that looks up record.uuid already
        // finds the record.
        cache.thumbnails.put( record.uuid, record );
        for( ThumbnailListener listener : cache.thumbnailListeners )
        {
            listener.onThumbnailReady( record );
        }
    }
}
