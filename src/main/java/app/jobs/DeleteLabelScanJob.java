/*
 * Deletes a label scan on the server and then locally. It loads the scan by its local id at run
 * time and prefers the server id over the processing id, as DeleteLabelJob does.
 */
package app.jobs;

import android.text.TextUtils;

import com.soltator.databasemanager.vivinomodels.LabelScan;

import soltator.database.DatabaseHelper;

import java.util.Objects;

public class DeleteLabelScanJob extends QueuedApiJob {
    public final long localScanId;

    public DeleteLabelScanJob(LabelScan labelScan) {
        super("queue1", 11);
        this.localScanId = labelScan.getLocal_id();
    }

    @Override public void onRun() throws Throwable {
        LabelScan labelScan = DatabaseHelper.getLabelScanDao2().load(localScanId);
        Objects.toString(labelScan);
        if (labelScan != null) {
            if (labelScan.getId() != null) {
                getApi().deleteLabel(String.valueOf(labelScan.getId())).execute();
            } else if (!TextUtils.isEmpty(labelScan.getProcessing_id())) {
                getApi().deleteLabel(labelScan.getProcessing_id()).execute();
            }
            // The local row is deleted even when neither id was set, but an exception from a
            // server call skips this step.
            labelScan.delete();
        }
    }
}
