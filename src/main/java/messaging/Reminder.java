/*
 * Timeline entry wrapping a MediaRecord with a fixed id and scheduled date; only the enabled flag,
 * true by default, can change later.
 */
package messaging;

import app.media.MediaRecord;
import timeline.TimelineEntry;

import java.util.Date;

public class Reminder implements TimelineEntry {

    public final String reminderId;

    public final MediaRecord content;

    public final Date scheduled;

    public boolean enabled = true;

    public Reminder(
            String reminderId,
            MediaRecord content,
            Date scheduled) {
        this.reminderId = reminderId;
        this.content = content;
        this.scheduled = scheduled;
    }

    @Override
    public String getId() {
        return reminderId;
    }

    /**
     * The scheduled date, not any creation time, is reported as the entry's timestamp.
     */
    @Override
    public Date getTimestamp() {
        return scheduled;
    }
}
