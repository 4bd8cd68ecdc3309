/*
 * Holds the context, shared cache and image converter an attachment flow needs, plus the listeners
 * that receive each finished image as a transfer request. Its fields are copied from a Builder
 * once, at construction.
 */
package filetransfer;

import android.content.Context;

import app.media.ImageData;
import convert.ResultConverter;
import logging.Logger;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class AttachmentManager {
    public final static Logger log = new Logger( AttachmentManager.class.getSimpleName(), null );

    /**
     * Copy-on-write, so a listener may register while the set is being iterated, and each listener
     * is held only once.
     */
    public Set<TransferListener> transferListeners = new CopyOnWriteArraySet<>();
    public final Context context;
    public final FileTransferCache cache;
    public final ResultConverter imageLoader;

    public AttachmentManager(Builder builder) {
        super();

        this.context = builder.context;

        this.cache = builder.cache;

        this.imageLoader = builder.imageLoader;
    }

    public static class Builder {
        public Context context;

        public FileTransferCache cache;

        public ResultConverter imageLoader;
    }

    public interface TransferListener {
        void onRequest(ImageData image);
    }
}
