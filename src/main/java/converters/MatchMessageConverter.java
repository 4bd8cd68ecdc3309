/*
 * Parses JSON into a MatchMessage with a fresh default Gson per call and returns null for null
 * input. The explicit no-argument constructor has an empty body.
 */
package converters;

import com.google.gson.Gson;
import com.google.gson.internal.Primitives;
import com.soltator.databasemanager.othermodels.MatchMessage;

import java.lang.reflect.Type;

public class MatchMessageConverter {
    public MatchMessageConverter()
    {
    }

    public MatchMessage fromJson(String json) {
        if (json != null) {
            Gson gson = new Gson();
            return Primitives.wrap(MatchMessage.class).cast(
                gson.fromJson(json, (Type) MatchMessage.class));
        }
        return null;
    }

}
