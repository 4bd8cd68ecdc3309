/*
 * Declares a class with no members beyond the implicit default constructor.
 */
package converters;

public class ReservedConverter {
}
