package app.net;

import java.io.IOException;

import okhttp3.RequestBody;
import app.network5.Markers;
import ui.ProgressView;

/**
 * Tracker implementation that counts the number of bytes written, and is able
 * to report progress to another {@link Marker}.
 */
public class ProgressTracker implements Markers, ProgressSink.ProgressListener {
    public final RequestBody body;

    public Marker listener;
    public long bytesWritten;

    public ProgressTracker(RequestBody body) {
        this.body = body;
    }

    @Override
    public void writeComplete(long count) throws IOException {
        // Accumulates the total across writes, so one tracker serves one upload.
        bytesWritten += count;
        if (listener != null) {
            // Gives a fraction from 0 to 1, for example 512 of 2048 bytes is 0.25. A content
            // length of -1 or 0 makes it meaningless.
            float progress = bytesWritten / (float) body.contentLength();
            ((ProgressView) listener).bar.setProgress(progress);
        }
    }
}
