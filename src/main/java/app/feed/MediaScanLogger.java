/*
 * Completion callback passed to MediaScannerConnection.scanFile; the constructor does not keep its
 * path argument, and the callback reads only the Uri.
 */
package app.feed;

import android.media.MediaScannerConnection;
import android.net.Uri;

import java.util.Objects;

public final class MediaScanLogger implements MediaScannerConnection.OnScanCompletedListener {

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        Objects.toString(uri);
    }

    public MediaScanLogger(String path) {
    }
}
