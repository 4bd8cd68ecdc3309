package app.net;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

/**
 * Forwarding sink that reports the number of bytes written to a listener.
 */
public class ProgressSink extends ForwardingSink {
    public final ProgressListener listener;

    public ProgressSink(Sink source, ProgressListener listener) {
        super(source);
        this.listener = listener;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        // Reports only after the underlying write returns; if that write throws, the bytes are not
        // reported.
        super.write(source, byteCount);
        // Receives the per-call byte count, not a running total, so listeners must sum it
        // themselves.
        listener.writeComplete(byteCount);
    }

    /**
     * Contract for listening to progress events. Used by this sink to report the bytes
     * written through it.
     */
    public interface ProgressListener {
        /**
         * Called after data has been written to the sink.
         * @param bytesWritten the number of bytes written.
         */
        void writeComplete(long bytesWritten) throws IOException;
    }
}
