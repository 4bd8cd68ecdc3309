package app.model2;

import k10.x_2;

/**
 * An object that contains a response together with a label and a text.
 */
public class LabeledResponse {

    /**
     * Pairs a response with a label and a text; any field may be null.
     */
    public final x_2 response;
    public final String label;
    public final String text;

    public LabeledResponse(x_2 response, String label, String text) {
        this.response = response;
        this.label = label;
        this.text = text;
    }

}
