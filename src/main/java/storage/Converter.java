/*
 * Turns values of type T into strings and back again.
 */
package storage;

public interface Converter<T> {

    String serialize(T value);

    T deserialize(String value);

}
