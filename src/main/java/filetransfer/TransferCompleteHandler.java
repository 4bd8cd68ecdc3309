/*
 * When a transfer finishes, forgets the controller's assistant and clears the cached status by
 * setting both to OptionalValue.EMPTY.
 */
package filetransfer;

import app.async.Promise;
import app.functional.OptionalValue;

public class TransferCompleteHandler implements Promise.CompleteListener
{
    public final FileTransferController controller;

    public TransferCompleteHandler( FileTransferController controller ) {
        super();
        this.controller = controller;
    }

    @Override
    public void onComplete( Promise<?> promise )
    {
        FileTransferController.log.logMessage( 2, "File transfer complete" );

        // Once the assistant is emptied, onRequest drops further images until onAssistant supplies
        // a new one.
        OptionalValue empty = controller.assistant = OptionalValue.EMPTY;
        FileTransferCache cache = controller.cache;
        FileTransferCache.log.logMessage( 3, "Clearing file transfer state from cache." );
        cache.status = empty;
    }
}
