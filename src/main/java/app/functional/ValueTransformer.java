/*
 * Function that maps one value of type T to a result of type S.
 */
package app.functional;

public interface ValueTransformer<T, S> {
    S apply(T value);
}
