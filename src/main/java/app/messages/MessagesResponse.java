/*
 * Gson model that reads the JSON key messages into an untyped list and prints it as the class name
 * followed by that list.
 */
package app.messages;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Locale;

public class MessagesResponse {

    @SerializedName(value = "messages")
    private List<Object> messages;

    @Override
    public String toString() {
        // Produces, for example, "MessagesResponse: [a, b]". The messages list must be set,
        // because its toString is called directly.
        return String.format(
                Locale.getDefault(),
                "%s: %s",
                MessagesResponse.class.getSimpleName(),
                messages.toString()
        );
    }
}
