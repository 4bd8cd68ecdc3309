/*
 * Turns one chat-window button selection into a REST call. The constructor wraps the chosen index
 * and value in a one-element actions array. buildRequest then builds a POST to the rich-message
 * path on the given pod host, sends the session, affinity and sequence as headers, and uses toJson
 * for the body. sessionKey and affinityId are transient, so Gson leaves them out of the body and
 * they travel only as headers.
 */
package app.chat.richmessage;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import app.net.RequestWrapper;
import app.sybero.RestEndpoint;
import app.network5.Connection;

import okhttp3.RequestBody;

public class ButtonRichMessage implements RestEndpoint
{
    public ButtonRichMessage(int index,
                             @NonNull String value,
                             @NonNull String sessionKeyParam,
                             @NonNull String affinityParam)
    {
        // There is always exactly one action. For example, index 2 and value "Yes" serialize as
        // actions: [{type: "ChatWindowButton", index: 2, value: "Yes"}].
        this.actions = new ButtonAction[] { new ButtonAction(index, value) };
        this.sessionKey = sessionKeyParam;
        this.affinityId = affinityParam;
    }

    /**
     * Marked transient so toJson skips them; buildRequest reads them for the session and affinity
     * headers.
     */
    transient public final String sessionKey;
    transient public final String affinityId;

    @SerializedName("actions")
    private ButtonAction[] actions;

    //--- POJO class
    public static class ButtonAction
    {
        public ButtonAction(int indexParam, @NonNull String valueParam)
        {
            index = indexParam;
            value = valueParam;
        }

        /**
         * Fixed type tag written into every action. Gson by default skips only transient and
         * static fields, so this final field is still serialized.
         */
        @SerializedName("type")
        private final String type = "ChatWindowButton";

        @SerializedName("index")
        private int index;

        @SerializedName("value")
        private String value;
    }

    /**
     * Generate url to send a button selection to an agent on
     * @return String url for a message to be sent to for the agent to see on his console
     */
    @Override
    public @NonNull String buildUrl(@NonNull String livePod)
    {
        // requireNonNull throws NullPointerException with this message, so a null pod fails here
        // instead of producing a "null" host in the URL.
        return String.format("https://%s/chat/rest/Chasitor/RichMessage",
            (Objects.requireNonNull(livePod, "RendaVan Pod must not be null")));
    }

    @Override
    public @NonNull Connection buildRequest(@NonNull String livePod, @NonNull Gson gson, int sequence)
    {
        final RequestWrapper.Builder builder = new RequestWrapper.Builder();

        builder.builder.url(buildUrl(livePod));
        builder.builder.addHeader("Accept", "application/json; charset=utf-8");
        builder.builder.addHeader("x-rendavan-api-version", "43");
        builder.builder.addHeader("x-rendavan-session-key", sessionKey);
        builder.builder.addHeader("x-rendavan-affinity", affinityId);
        // The caller supplies the sequence for each request; it is sent as decimal text, so 7
        // becomes "7".
        builder.builder.addHeader("x-rendavan-sequence", Integer.toString(sequence));

        // The body comes from toJson, so it is serialized with whatever Gson the caller passes in.
        final RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, toJson(gson));
        builder.builder.post(body);

        return new RequestWrapper(builder);
    }

    @Override
    public @NonNull String toJson(@NonNull Gson gson)
    {
        return gson.toJson(this);
    }
}
