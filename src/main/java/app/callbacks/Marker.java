/*
 * Empty interface with no methods, so implementing it only tags a type.
 */
package app.callbacks;

public interface Marker {
}
