package events;

import app.camera.ui.ViewMode;

import java.io.File;

/**
 * Asks the app to upload a label photo: the file, the local id of its scan, where it was taken
 * and the id of the item it was taken for. MyApplication answers by queueing a PhotoSendJob.
 */
public class PhotoSendEvent {
    public final File path;
    public final long uri;
    public final ViewMode sourceType;
    public final String vintageId;

    public PhotoSendEvent(File path, long uri, ViewMode sourceType, String vintageId) {
        this.path = path;
        this.uri = uri;
        this.sourceType = sourceType;
        this.vintageId = vintageId;
    }
}
