/*
 * Timeline entry whose id and creation date are fixed, while the body text and a retry counter
 * starting at zero stay mutable.
 */
package messaging;

import timeline.TimelineEntry;

import java.util.Date;

public class Notice implements TimelineEntry {

    public final String noticeId;

    public final Date created;

    public int retries = 0;

    public CharSequence body;

    public Notice(
            String noticeId,
            CharSequence body,
            Date created) {
        this.noticeId = noticeId;
        this.body = body;
        this.created = created;
    }

    @Override
    public String getId() {
        return noticeId;
    }

    /**
     * The creation date doubles as the entry's timeline timestamp.
     */
    @Override
    public Date getTimestamp() {
        return created;
    }
}
