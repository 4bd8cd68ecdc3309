package app.network5;

import okhttp3.Request;

/**
 * Provides an outgoing request object.
 */
public interface RequestProvider
{
	Request getRequest();
}
