/*
 * Holds a media URI, MIME type and orientation as untyped fields tagged by a kind number, and can
 * move a seek bar to the list entry closest to a given time.
 */
package app.media;

import android.net.Uri;
import android.widget.SeekBar;

import app.display.Rotation;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class MediaItem {
    public final int kind;
    public Object mimeType;
    public Object orientation;
    public Object uri;

    public MediaItem() {
        this.kind = 1;
    }

    public MediaItem(Object uri, Object mimeType, Object orientation, int kind) {
        this.kind = kind;
        this.uri = uri;
        this.mimeType = mimeType;
        this.orientation = orientation;
    }

    /**
     * Keeps the index with the smallest absolute difference from times, and on ties the earlier
     * index wins. For list 10, 40, 25 and times 30, the differences 20, 10, 5 give index 2 and
     * progress 2. An empty list leaves the seek bar unchanged.
     */
    public void seekToNearest(SeekBar seekBar, List<Long> list, long times) {
        long diff = 0;
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            Objects.toString(list.get(i));
            long val = Math.abs(list.get(i) - times);
            if (!(index == -1 || val < diff)) {
                val = diff;
            } else if (index != i) {
                index = i;
            }
            diff = val;
        }
        if (index != -1) {
            seekBar.setProgress(index);
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                return String.format(Locale.US,
                        "%s[uri=%s, mimetype=%s, orientation=%s]",
                        new Object[]{MediaItem.class.getSimpleName(), (Uri) this.uri, (String) this.mimeType, (Rotation) this.orientation});
            default:
                return super.toString();
        }
    }
}
