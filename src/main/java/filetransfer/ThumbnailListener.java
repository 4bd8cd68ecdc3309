/*
 * Callback for a thumbnail record once it is cached.
 */
package filetransfer;

import app.media.MediaRecord;

public interface ThumbnailListener
{
    void onThumbnailReady( MediaRecord thumbnail );
}
