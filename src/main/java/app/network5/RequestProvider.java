package app.network5;

import nv.x_2;

/**
 * Provides an outgoing request object.
 */
public interface RequestProvider
{
	x_2 getRequest();
}
