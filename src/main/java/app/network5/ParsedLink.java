package app.network5;

import nv.z_2;

/**
 * Gives both the parsed URL and the raw text it came from.
 */
public interface ParsedLink
{
	z_2 getUrl();

	String getRawText();
}
