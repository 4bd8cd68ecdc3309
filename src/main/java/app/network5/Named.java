/*
 * Anything that can report a name string.
 */
package app.network5;

public interface Named
{
	String getName();
}
