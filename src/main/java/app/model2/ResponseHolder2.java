package app.model2;

/**
 * Holds one HTTP response object as given.
 */
public class ResponseHolder2 {
    public final k10.x_2 response;

    public ResponseHolder2(k10.x_2 response) {
        this.response = response;
    }
}
