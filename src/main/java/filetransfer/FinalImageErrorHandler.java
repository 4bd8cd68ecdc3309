/*
 * Logs a failed final-image promise at level 5; nothing else reacts, so no transfer listener gets
 * a request for that image.
 */
package filetransfer;

import app.async.Promise;

public class FinalImageErrorHandler implements Promise.ErrorListener
{
    public FinalImageErrorHandler( AttachmentManager manager ) { super(); }

    @Override
    public void onError( Promise<?> promise, Throwable cause )
    {
        AttachmentManager.log.logFormatted( 5, "Error encountered while producing final image:\n{}", new Object[]{ cause } );
    }
}
