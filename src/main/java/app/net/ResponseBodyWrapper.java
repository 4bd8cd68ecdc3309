/*
 * Gives reader and string access to an OkHttp ResponseBody and closes it through Closeable.
 */
package app.net;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;

import okhttp3.ResponseBody;

public class ResponseBodyWrapper implements Closeable {
    public final ResponseBody source;

    public ResponseBodyWrapper(ResponseBody source) {
        this.source = source;
    }

    /**
     * An OkHttp body can be consumed only once, so a caller uses either reader or readString, not
     * both.
     */
    public Reader reader() {
        return this.source.charStream();
    }

    public String readString() throws IOException {
        return this.source.string();
    }

    @Override
    public void close() {
        this.source.close();
    }
}
