/*
 * Generic interface with no members. T only parameterizes the types that implement it.
 */
package generics;

public interface TypedMarker<T> {
}
