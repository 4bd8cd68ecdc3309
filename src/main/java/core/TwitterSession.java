/*
 * Extends the SDK session with a user name and supplies a Gson-based converter, so sessions can be
 * stored as JSON text and read back. Equality and hashing add the user name to the base class's
 * own comparison, so sessions the base class treats as equal still differ when their names differ.
 */
package core;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.Primitives;
import com.twitter.sdk.android.core.Session;
import com.twitter.sdk.android.core.TwitterAuthToken;

import java.util.Objects;

import logging.Logger;
import storage.Converter;

public class TwitterSession extends Session<TwitterAuthToken> {
    /**
     * Gson writes and reads this field under the JSON key "user_name".
     */
    @SerializedName("user_name")
    private final String userName;

    public TwitterSession(final TwitterAuthToken authToken, final long id, final String userName) {
        super(authToken, id);
        this.userName = userName;
    }

    public String getUserName() {
        return this.userName;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact class, so an instance of a subclass never equals a TwitterSession.
        if (obj == null || TwitterSession.class != obj.getClass()) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }

        String ownName = this.userName;
        String otherName = ((TwitterSession) obj).userName;
        if (ownName != null) {
            return ownName.equals(otherName);
        }
        return otherName == null;
    }

    @Override
    public int hashCode() {
        // For example, a base hash of 7 and a name hash of 100 give 7 * 31 + 100 = 317; a null
        // name adds 0.
        int result = super.hashCode() * 31;
        String name = this.userName;
        int nameHash;
        if (name != null) {
            nameHash = name.hashCode();
        } else {
            nameHash = 0;
        }

        return result + nameHash;
    }

    public static class SessionSerializer implements Converter {
        public final Gson gson = new Gson();

        @Override
        public String serialize(Object session) {
            Session info = (TwitterSession) session;
            // A null session, a session without a token, or any Gson failure all serialize to the
            // empty string.
            if (info != null && info.getAuthToken() != null) {
                try {
                    return this.gson.toJson(info);
                } catch (Exception e) {
                    Logger logger = ConfigRegistry.getLogger();
                    e.getMessage();
                    Objects.requireNonNull(logger);
                }
            }

            return "";
        }

        @Override
        public Object deserialize(String serializedSession) {
            // A null or empty string, or JSON that fails to parse, gives null instead of a
            // session.
            if (!TextUtils.isEmpty(serializedSession)) {
                try {
                    Object parsed = this.gson.fromJson(serializedSession, TwitterSession.class);
                    // Primitives.wrap returns TwitterSession.class unchanged because it is not a
                    // primitive type, so this is a checked cast to TwitterSession.
                    return Primitives.wrap(TwitterSession.class).cast(parsed);
                } catch (Exception e) {
                    Logger logger = ConfigRegistry.getLogger();
                    e.getMessage();
                    Objects.requireNonNull(logger);
                }
            }

            return null;
        }
    }
}
