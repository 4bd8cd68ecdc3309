/*
 * Serializes an Address to JSON and parses it back, building a new default Gson on every call; a
 * null JSON string returns null without parsing.
 */
package converters;

import com.google.gson.Gson;
import com.google.gson.internal.Primitives;
import com.soltator.databasemanager.othermodels.Address;

import java.lang.reflect.Type;

public class AddressConverter {
    public String toJson(Address address) {
        Gson gson = new Gson();
        return gson.toJson(address);
    }

    public Address fromJson(String json) {
        if (json != null) {
            Gson gson = new Gson();
            // Primitives.wrap leaves a non-primitive class such as Address unchanged, so this is a
            // plain checked cast of Gson's result.
            return Primitives.wrap(Address.class).cast(
                gson.fromJson(json, (Type) Address.class));
        }
        return null;
    }
}
