/*
 * Converts a Uri to text passed through ImageUrlHelper.normalizeUrl, and parses text back to a
 * Uri, returning null when parsing throws IllegalArgumentException.
 */
package converters;

import android.net.Uri;

import app.feed.ImageUrlHelper;

public class UriConverter {

    public String toEncodedString(Uri uri) {
        return ImageUrlHelper.normalizeUrl(uri.toString());
    }

    public Uri parseUri(String uriAsString) {
        try {
            return Uri.parse(uriAsString);
        } catch (IllegalArgumentException iae) {
            return null;
        }
    }
}
