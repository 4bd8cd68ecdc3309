/*
 * Parses a JSON string into a UserRanking with a fresh default Gson per call. Null input returns
 * null, and no reverse conversion is defined.
 */
package converters;

import com.google.gson.Gson;
import com.google.gson.internal.Primitives;
import com.soltator.databasemanager.othermodels.UserRanking;

import java.lang.reflect.Type;

public class UserRankingConverter {
    public UserRanking fromJson(String json) {
        if (json != null) {
            Gson gson = new Gson();
            return Primitives.wrap(UserRanking.class).cast(
                    gson.fromJson(json, (Type) UserRanking.class));
        }
        return null;
    }

}
