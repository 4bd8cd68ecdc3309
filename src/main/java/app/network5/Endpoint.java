/*
 * Describes a named endpoint that can be enabled, labeled and given a callback listener.
 */
package app.network5;

import callback.Callback;

public interface Endpoint
{
	String getName();
	boolean isEnabled();

	String getLabel();
	void setListener(Callback callback);
}
