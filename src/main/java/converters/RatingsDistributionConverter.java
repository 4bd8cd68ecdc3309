package converters;

import com.google.gson.Gson;
import com.google.gson.internal.Primitives;
import com.soltator.databasemanager.othermodels.RatingsDistribution;

import java.lang.reflect.Type;

/**
 * Parses a JSON string into a RatingsDistribution with a new default Gson per call. Null input
 * returns null, and no serializer is defined here.
 */
public class RatingsDistributionConverter {
    public RatingsDistribution fromJson(String json) {
        if (json != null) {
            Gson gson = new Gson();
            return Primitives.wrap(RatingsDistribution.class).cast(
                gson.fromJson(json, (Type) RatingsDistribution.class));
        }
        return null;
    }

}
