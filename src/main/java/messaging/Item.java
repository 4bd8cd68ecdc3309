/*
 * Timeline entry with a fixed id, title, date and label parts, plus a mutable visibility flag and
 * an optional Attachment.
 */
package messaging;

import livechat.model.IndexedLabelSource;
import timeline.TimelineEntry;

import java.util.Date;

public class Item implements TimelineEntry {

    public final String itemId;

    public final String title;

    public final Date date;

    /**
     * Defaults to true; this flag and extra are the only fields that can change after
     * construction.
     */
    public boolean visible = true;

    public final IndexedLabelSource.IndexedLabelItem[] parts;

    public interface Attachment {
    }

    public Attachment extra;

    /**
     * The parts array is kept as passed, so an explicit array stays shared with the caller.
     */
    public Item(
            String itemId,
            String title,
            Date date,
            IndexedLabelSource.IndexedLabelItem... parts) {
        this.itemId = itemId;
        this.title = title;
        this.date = date;
        this.parts = parts;
    }

    @Override
    public String getId() {
        return itemId;
    }

    @Override
    public Date getTimestamp() {
        return date;
    }
}
