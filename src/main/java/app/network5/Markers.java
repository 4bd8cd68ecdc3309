/*
 * Namespace that holds an empty Marker interface with no methods.
 */
package app.network5;

public interface Markers
{
	public static interface Marker
	{

	}
}
