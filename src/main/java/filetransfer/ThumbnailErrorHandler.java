/*
 * Logs a failed thumbnail promise at level 5; nothing is cached and no thumbnail listener is told.
 */
package filetransfer;

import app.async.Promise;

public class ThumbnailErrorHandler implements Promise.ErrorListener
{
    public ThumbnailErrorHandler( AttachmentManager manager ) {
        super();
    }

    @Override
    public void onError( Promise<?> promise, Throwable cause )
    {
        AttachmentManager.log.logFormatted( 5, "Error encountered while producing thumbnail image:\n{}", new Object[]{ cause } );
    }
}
