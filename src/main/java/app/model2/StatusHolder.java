/*
 * Pairs a text string with a status value in final fields that are fixed at construction.
 */
package app.model2;

import com.soltator.jsonModels.Status;

public class StatusHolder {
    public final String text;
    public final Status status;

    public StatusHolder(String text, Status status) {
        this.text = text;
        this.status = status;
    }
}
