/*
 * Asks the server to delete a label, naming it by its numeric id when one is set and otherwise by
 * its processing id; with neither, the job does nothing.
 */
package app.jobs;

import android.text.TextUtils;

public class DeleteLabelJob extends QueuedApiJob {
    public final Long labelId;
    public final String processingId;

    public DeleteLabelJob(Long labelId, String processingId) {
        super("queue1", 11);
        this.labelId = labelId;
        this.processingId = processingId;
    }

    @Override
    public void onRun() throws Throwable {
        if (labelId != null) {
            getApi().deleteLabel(String.valueOf(labelId)).execute();
        } else if (!TextUtils.isEmpty(processingId)) {
            getApi().deleteLabel(processingId).execute();
        }
    }
}
