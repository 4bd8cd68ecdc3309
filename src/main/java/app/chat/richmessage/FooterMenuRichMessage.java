/*
 * Sends one footer-menu selection to the rich-message endpoint on a pod host. The constructor
 * builds a single action from an index, a value and an optional dialog id. buildRequest adds the
 * session, affinity and sequence headers and posts the JSON from toJson. The session key and
 * affinity id are transient, so they appear only in headers, never in the body. Apart from the
 * action type and the extra dialogId field, request building matches the other rich-message
 * endpoints.
 */
package app.chat.richmessage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import app.net.RequestWrapper;
import app.sybero.RestEndpoint;
import app.network5.Connection;

import okhttp3.RequestBody;

public class FooterMenuRichMessage implements RestEndpoint
{
    public FooterMenuRichMessage(int index,
                                 @NonNull String value,
                                 @Nullable String dialogId,
                                 @NonNull String sessionKeyParam,
                                 @NonNull String affinityParam)
    {
        // Always a single action. For example, index 0, value "Help" and dialog id null give one
        // ChatWindowFooterMenu action whose dialogId is null.
        this.actions = new FooterMenuAction[] { new FooterMenuAction(index, value, dialogId) };
        this.sessionKey = sessionKeyParam;
        this.affinityId = affinityParam;
    }

    /**
     * Transient so Gson leaves them out of the body; they are used only as headers in
     * buildRequest.
     */
    transient public final String sessionKey;
    transient public final String affinityId;

    @SerializedName("actions")
    private FooterMenuAction[] actions;

    //--- POJO class
    public static class FooterMenuAction
    {
        public FooterMenuAction(int indexParam, @NonNull String valueParam, @Nullable String dialogIdParam)
        {
            index = indexParam;
            value = valueParam;
            dialogId = dialogIdParam;
        }

        @SerializedName("type")
        private final String type = "ChatWindowFooterMenu";

        @SerializedName("index")
        private int index;

        @SerializedName("value")
        private String value;

        /**
         * May be null. With a Gson that does not serialize nulls, which is the library default,
         * the dialogId key is then left out of the JSON entirely.
         */
        @SerializedName("dialogId")
        private String dialogId;
    }

    /**
     * Generate url to send a rich message to an agent on
     * @return String url for a message to be sent to for the agent to see on his console
     */
    @Override
    public @NonNull String buildUrl(@NonNull String livePod)
    {
        // A null pod throws NullPointerException with the given message before any URL is formed.
        return String.format("https://%s/chat/rest/Chasitor/RichMessage", ((Objects.requireNonNull(livePod, "RendaVan Pod must not be null"))));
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
        // The sequence is the caller's counter for this request, sent as its decimal string.
        builder.builder.addHeader("x-rendavan-sequence", Integer.toString(sequence));

        // The body is this object's Gson output, which contains only the actions array because the
        // other fields are transient.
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
