/*
 * Gives Retrofit a string converter for enum-typed parameters (Converters.ENUM_TO_STRING) and
 * returns null for every other type, so other factories handle those.
 */
package app.network2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import converter.Converters;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class EnumConverterFactory extends Converter.Factory
{
    @Override
    public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return (type instanceof Class && ((Class<?>) type).isEnum()) ? Converters.ENUM_TO_STRING : null;
    }

}
