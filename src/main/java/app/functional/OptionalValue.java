/*
 * Wraps a possibly null value in a public final field; ifPresent passes it to a consumer only when
 * it is non-null.
 */
package app.functional;

public class OptionalValue<T> {
    public static final OptionalValue EMPTY = new OptionalValue<>(null);

    public final T value;

    public OptionalValue(T value) {
        this.value = value;
    }

    public void ifPresent(ValueConsumer<? super T> valueConsumer) {
        T value = this.value;
        if (value != null) {
            valueConsumer.accept(value);
        }
    }
}
