package app.model2;

import retrofit2.Response;

/**
 * An object that contains a response together with a label and a text.
 */
public class LabeledResponse {

    /**
     * Pairs a response with a label and a text; any field may be null.
     */
    public final Response response;
    public final String label;
    public final String text;

    public LabeledResponse(Response response, String label, String text) {
        this.response = response;
        this.label = label;
        this.text = text;
    }

}
