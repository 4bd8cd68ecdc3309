/*
 * Turns a finished final image into a transfer request by passing it to every listener registered
 * on the manager.
 */
package filetransfer;

import app.async.Promise;
import app.media.ImageData;

public class FinalImageSuccessHandler implements Promise.ValueListener
{
    public final AttachmentManager manager;

    public FinalImageSuccessHandler( AttachmentManager manager ) {
        super();
        this.manager = manager;
    }

    @Override
    public void onValue( Promise promise, Object value )
    {
        // The promise must yield ImageData; any other value throws ClassCastException before any
        // listener runs.
        ImageData image = (ImageData)value;

        for( AttachmentManager.TransferListener listener : manager.transferListeners )
        {
            listener.onRequest( image );
        }
    }
}
