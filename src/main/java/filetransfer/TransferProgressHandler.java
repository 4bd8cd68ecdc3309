/*
 * Forwards each progress value of a transfer promise to the controller's progress listeners as a
 * primitive float.
 */
package filetransfer;

import app.async.Promise;

public class TransferProgressHandler implements Promise.ValueListener
{
    public final FileTransferController controller;

    public TransferProgressHandler( FileTransferController controller ) {
        super();
        this.controller = controller;
    }

    @Override
    public void onValue( Promise promise, Object value )
    {
        Float progress = (Float)value;

        // Unboxed once, before the loop; a null value throws NullPointerException here, before any
        // listener runs.
        float progressValue = progress.floatValue();
        for( ProgressListener listener : controller.progressListeners )
        {
            listener.onProgress( progressValue );
        }
    }
}
