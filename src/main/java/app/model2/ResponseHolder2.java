/*
 * Wraps an untyped Retrofit Response in a final field so it can be passed around as one object.
 */
package app.model2;

public class ResponseHolder2 {
    public final retrofit2.Response response;

    public ResponseHolder2(retrofit2.Response response) {
        this.response = response;
    }
}
