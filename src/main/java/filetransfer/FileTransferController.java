/*
 * Starts a transfer for each image request once an assistant is known, and hands the resulting
 * promise to progress, completion and error handlers. The constructor subscribes it to the cache's
 * assistant listeners, which tell it the assistant, and to the manager's transfer listeners, which
 * bring it requests. The progress and status listener sets are kept here for those handlers to
 * notify.
 */
package filetransfer;

import app.functional.OptionalValue;
import app.functional.ValueConsumer;
import app.media.ImageData;
import chat.client.SimilarityScorer;
import logging.Logger;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class FileTransferController implements AttachmentManager.TransferListener,FileTransferCache.AssistantListener {
    public final static Logger log = new Logger( AttachmentManager.class.getSimpleName(), null );

    // listener pattern event dispatching
    public Set<ProgressListener> progressListeners = new CopyOnWriteArraySet<>();
    public Set<StatusListener> statusListeners = new CopyOnWriteArraySet<>();

    // keep the transfer assistant in loop
    public OptionalValue<SimilarityScorer> assistant = OptionalValue.EMPTY;

    public final FileTransferCache cache;

    /**
     * Both builder fields must be set; a null cache or manager throws NullPointerException during
     * registration.
     */
    public FileTransferController(Builder builder) {
        cache = builder.cache;

        // listen to assistance request events
        cache.assistantListeners.add(this);

        // listen to requests
        builder.manager.transferListeners.add(this);
    }

    // use this to start a new transfer
    @Override
    public void onRequest(ImageData image) {
        // The field is read once, so a concurrent onAssistant cannot swap the assistant between
        // the check and the call.
        OptionalValue<SimilarityScorer> assistant = this.assistant;
        ValueConsumer startTransfer = new ValueConsumer() {
            @Override
            public void accept(Object value) {
                SimilarityScorer scorer = (SimilarityScorer) value;
                scorer
                        .computeScore(image.bytes, image.mimeType)
                        .addValueListener(new TransferProgressHandler(FileTransferController.this))
                        .addCompleteListener(new TransferCompleteHandler(FileTransferController.this))
                        .addErrorListener(new TransferErrorHandler(FileTransferController.this));
            }
        };
        Object value = assistant.value;
        // When the stored OptionalValue holds null, the request is dropped, not queued, so an
        // image that arrives before onAssistant is never sent.
        if (value != null) {
            startTransfer.accept(value);
        }
    }

    @Override
    public void onAssistant(SimilarityScorer assistant) {
        this.assistant = new OptionalValue<>(assistant);
    }

    public static class Builder {
        public AttachmentManager manager;
        public FileTransferCache cache;
    }
}
