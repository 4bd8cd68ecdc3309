/*
 * Adapts an existing OkHttp RequestBody to ProgressRequestBody. ProgressRequestBody.writeTo calls
 * writeWrapped either with the raw sink or with a progress-counting sink, so the delegate's bytes
 * are tracked without changes to the delegate. Content length and type are passed through
 * unchanged.
 */
package app.net;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * RequestBody wrapper that allows for the injection of progress tracking to a RequestBody.
 */
public class ForwardingRequestBody extends ProgressRequestBody {
    public final RequestBody delegate;

    public ForwardingRequestBody(RequestBody delegate) {
        this.delegate = delegate;
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public void writeWrapped(BufferedSink sink) throws IOException {
        delegate.writeTo (sink);
    }
}
