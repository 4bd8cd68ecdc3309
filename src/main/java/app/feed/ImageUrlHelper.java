/*
 * Turns image references into absolute URI strings that use https, or http when useHttp is set. A
 * bare avatar file name is appended to the fixed avatars base; anything else goes through
 * applyScheme.
 */
package app.feed;

import android.net.Uri;
import android.text.TextUtils;

public class ImageUrlHelper {

    public static boolean useHttp = false;

    public static Uri avatarUri(String url) {
        try {
            // Empty values and anything containing a slash are treated as URLs; a name such as
            // abc.jpg gets the avatars base. A parse failure yields null.
            if (TextUtils.isEmpty(url) || url.contains("/")) {
                return Uri.parse(normalizeUrl(url));
            } else {
                return Uri.parse(scheme2() + "://images.wineapp.example/avatars/" + url);
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static String scheme2() {
        return useHttp ? "http" : "https";
    }

    public static String normalizeUrl(String s) {
        return   applyScheme(s, scheme2());
    }

    public static String applyScheme(String url, String defaultScheme) {
        // Empty values, file URIs and wineapp links are returned unchanged.
        if (TextUtils.isEmpty(url)
                || url.startsWith("file:///")
                || url.startsWith("wineapp://")) {
            return url;
        }

        try {
            Uri uri = Uri.parse(url);
            // contains, not equals: with default http an https URL is kept, since "https" contains
            // "http".
            if (uri.getScheme() == null
                    || !uri.getScheme().contains(defaultScheme)) {
                uri = uri.buildUpon()
                        .scheme(defaultScheme)
                        .build();
                url = uri.toString();
            }
        } catch (Exception e) {
            // If parsing throws, the scheme is put in front of the text from its first slash on.
            url = defaultScheme + ":" + stripToPath(url);
        }

        return url;
    }

    public static String stripToPath(String url) {
        try {
            // Without a slash indexOf gives -1, substring throws, and the input is returned
            // unchanged.
            int s = url.indexOf('/');
            return url.substring(s);
        } catch (Exception e) {
            return url;
        }
    }
}
