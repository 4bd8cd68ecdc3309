/*
 * Mutable timeline entry holding a message's identifiers, text, sender, MIME type, read flag and
 * two bitmaps; getId and getTimestamp expose messageId and timestamp.
 */
package messaging;

import android.graphics.Bitmap;

import timeline.TimelineEntry;

import java.util.Date;

public class Draft implements TimelineEntry {

    public String messageId;

    public String url;

    public String title;

    public String sender;

    public Date timestamp;

    public int status;

    public String text;

    public String mimeType;

    public String thumbnail;

    public boolean read;

    public Bitmap image;

    public Bitmap preview;

    public Draft(
            String messageId,
            String title,
            Date timestamp,
            String url) {
        this.messageId = messageId;
        this.title = title;
        this.timestamp = timestamp;
        // New drafts start unread with status 1; sender, text, mimeType, thumbnail and both
        // bitmaps stay null until callers assign them.
        this.read = false;
        this.url = url;
        this.status = 1;
    }

    @Override
    public String getId() {
        return messageId;
    }

    @Override
    public Date getTimestamp() {
        return timestamp;
    }
}
