/*
 * Collects name and value pairs on an OkHttp multipart builder. Each addHeader call appends a
 * form-data part and returns this for chaining.
 */
package app.net;

import okhttp3.MultipartBody;
import http.HeaderAdder;

public class HeaderBuilder implements HeaderAdder {
    public MultipartBody.Builder headers;

    public HeaderBuilder() {
        this.headers = new MultipartBody.Builder();
    }

    @Override
    public HeaderAdder addHeader(String name, String value) {
        this.headers.addFormDataPart(name, value);
        return this;
    }
}
