/*
 * Serializes values of a type parameter to JSON and back through one static Gson shared by every
 * subclass. Each instance fixes its target Type at construction, so subclasses only name the
 * concrete type in their extends clause.
 */
package converters;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GenericGsonConverter<T> {
    public static Gson gson = new GsonBuilder().create();
    /**
     * Set during construction, where getClass() is already the runtime subclass, so
     * SizeListConverter gets List<Size>.
     */
    public final Type type = resolveType();

    // Takes the concrete type argument from the subclass declaration, since T itself is erased
    private Type resolveType() {
        Type superclass = getClass().getGenericSuperclass();
        // Only a direct subclass that names a type argument yields a ParameterizedType. A class
        // extending SizeListConverter sees a plain Class here, so it takes the fallback below.
        if (superclass instanceof ParameterizedType) {
            return ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
        return new TypeToken<T>(){}.getType();
    }

    public String toJson(T object) {
        return gson.toJson(object);
    }

    public T fromJson(String objectAsJson) {
        // Parsing with the resolved Type, not a raw Class, keeps element types, so lists come back
        // holding Size rather than generic maps.
        return gson.fromJson(objectAsJson, type);
    }
}
