package app.net;

import java.io.IOException;

import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;

/**
 * Base class for request bodies that can report write progress.
 * If no ProgressListener is set, the body is written directly to the sink.
 */
public abstract class ProgressRequestBody extends RequestBody {
    public ProgressSink.ProgressListener listener;

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // With no listener, the body goes straight to the caller's sink without extra buffering.
        if (listener == null) {
            writeWrapped(sink);
            return;
        }
        // The progress sink sits below a new buffer, so it counts bytes as they reach the real
        // sink.
        BufferedSink wrapped = Okio.buffer(new ProgressSink(sink, listener));
        writeWrapped(wrapped);
        // Without this flush, bytes left in the wrapper buffer would never reach the sink or be
        // counted.
        wrapped.flush();
    }

    /**
     * Write the body to the delivered sink
     */
    public abstract void writeWrapped(BufferedSink sink) throws IOException;
}
