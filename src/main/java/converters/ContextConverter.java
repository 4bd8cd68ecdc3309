/*
 * Parses a JSON string into a Context with a fresh default Gson per call; null input returns null,
 * and no reverse conversion exists here.
 */
package converters;

import com.google.gson.Gson;
import com.google.gson.internal.Primitives;
import com.soltator.databasemanager.othermodels.Context;

import java.lang.reflect.Type;

public class ContextConverter {
    public Context fromJson(String json) {
        if (json != null) {
            Gson gson = new Gson();
            return Primitives.wrap(Context.class).cast(
                gson.fromJson(json, (Type) Context.class));
        }
        return null;
    }

}
