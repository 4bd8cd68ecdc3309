package app.network5;

import app.net.RequestLineWrapper;

import nv.z_2;

public class LinkFactory
{
	/**
	 * Returns null when parsing fails; otherwise the parsed result is wrapped.
	 */
	public static ParsedLink create(String str)
	{
		z_2 parsedUrl = z_2.c(str);
		return parsedUrl == null ? null : (new RequestLineWrapper(parsedUrl));
	}
}
