/*
 * Sends one chat-window menu selection as a POST to the rich-message path on the given pod host.
 * The constructor stores one index/value action, and the session key and affinity id needed for
 * the headers. buildRequest combines buildUrl, the headers and the toJson body into a Connection.
 * Because the two credential fields are transient, the body carries only the actions array.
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

public class MenuRichMessage implements RestEndpoint
{
    public MenuRichMessage(int index, @NonNull String value, @NonNull String sessionKeyParam, @NonNull String affinityParam)
    {
        // The actions array always has one element. For example, index 1 and value "Open"
        // serialize as [{type: "ChatWindowMenu", index: 1, value: "Open"}].
        this.actions = new MenuAction[] { new MenuAction(index, value) };
        this.sessionKey = sessionKeyParam;
        this.affinityId = affinityParam;
    }

    /**
     * Transient, so Gson skips them in toJson; they reach the server only as request headers.
     */
    transient public final String sessionKey;
    transient public final String affinityId;

    @SerializedName("actions")
    private MenuAction[] actions;

    //--- POJO class
    public static class MenuAction
    {
        public MenuAction(int indexParam, @NonNull String valueParam)
        {
            index = indexParam;
            value = valueParam;
        }

        /**
         * This literal tags the action kind in the JSON, and it is the only thing that differs
         * from the button payload.
         */
        @SerializedName("type")
        private final String type = "ChatWindowMenu";

        @SerializedName("index")
        private int index;

        @SerializedName("value")
        private String value;
    }

    /**
     * Generate url to send a menu selection to an agent on
     * @return String url for a message to be sent to for the agent to see on his console
     */
    @Override
    public @NonNull String buildUrl(@NonNull String livePod)
    {
        // requireNonNull rejects a null pod with a NullPointerException rather than formatting
        // "null" into the host.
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
        // The caller passes the sequence; it is sent as decimal text, so 12 becomes "12".
        builder.builder.addHeader("x-rendavan-sequence", Integer.toString(sequence));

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
