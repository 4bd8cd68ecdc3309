/*
 * Parses a JSON string into the nested MatchPercentage.Status type, creating a default Gson per
 * call; null input returns null and no serializer exists here.
 */
package converters;

import com.google.gson.Gson;
import com.google.gson.internal.Primitives;
import com.soltator.databasemanager.vivinomodels.MatchPercentage;

import java.lang.reflect.Type;

public class MatchPercentageStatusConverter {

public MatchPercentage.Status fromJson(String json) {
    if (json != null) {
        Gson gson = new Gson();
        return Primitives.wrap(MatchPercentage.Status.class).cast(
            gson.fromJson(json, (Type) MatchPercentage.Status.class));
    }
    return null;
}
}
