/*
 * Reports a failed transfer as RequestStatus.Failed to the controller's status listeners; the
 * cause is neither logged nor passed on, and the cached status is left unchanged.
 */
package filetransfer;

import app.async.Promise;
import livechat.model.RequestStatus;

public class TransferErrorHandler implements Promise.ErrorListener
{
    public final FileTransferController controller;

    public TransferErrorHandler( FileTransferController controller ) {
        super();
        this.controller = controller;
    }

    @Override
    public void onError( Promise<?> promise, Throwable cause )
    {
        RequestStatus status = RequestStatus.Failed;
        for( StatusListener listener : controller.statusListeners )
        {
            listener.onStatusChanged( status );
        }
    }
}
