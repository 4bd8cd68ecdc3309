/*
 * Declares nothing; only its class identity can be used.
 */
package app.model2;

public class EmptyState {
}
