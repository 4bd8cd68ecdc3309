/*
 * Holds a string collection that the constructor always sets to an empty immutable list.
 */
package app.storage;

import java.util.Collection;
import java.util.Collections;

public class DefaultValues
{
	public final Collection<String> values;

	public DefaultValues()
	{
		this.values = Collections.emptyList();
	}
}
