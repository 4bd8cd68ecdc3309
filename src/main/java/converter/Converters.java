package converter;

import retrofit2.Converter;

/**
 * Retrofit converters the API's factories hand out.
 */
public final class Converters {
    /** An enum in a query or path is sent by its constant's name. */
    public static final Converter<Enum<?>, String> ENUM_TO_STRING = Enum::name;

    private Converters() {
    }
}
