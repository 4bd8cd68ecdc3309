/*
 * Shared state for a transfer: thumbnails keyed by record uuid, the latest request status, and the
 * listener sets for thumbnails, assistants and status. Handlers write these fields directly;
 * status starts as OptionalValue.EMPTY and TransferCompleteHandler resets it to empty.
 */
package filetransfer;

import app.functional.OptionalValue;
import app.media.MediaRecord;
import chat.client.SimilarityScorer;
import collection.KeyedMap;
import livechat.model.RequestStatus;
import logging.Logger;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class FileTransferCache
{
    public final static Logger log = new Logger( FileTransferCache.class.getSimpleName(), null );

    public KeyedMap<String, MediaRecord> thumbnails = new KeyedMap<>();
    public OptionalValue<RequestStatus> status = OptionalValue.EMPTY;
    public Set<ThumbnailListener> thumbnailListeners = new CopyOnWriteArraySet<>();
    public Set<FileTransferCache.AssistantListener> assistantListeners = new CopyOnWriteArraySet<>();
    public Set<StatusListener> statusListeners = new CopyOnWriteArraySet<>();

    public interface AssistantListener {
        void onAssistant(SimilarityScorer assistant);
    }
}
