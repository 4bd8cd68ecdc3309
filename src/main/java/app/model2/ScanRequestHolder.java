package app.model2;

import com.soltator.jsonModels.Mode;

import java.io.File;

import app.camera.ui.ViewMode;

/**
 * Posted when a captured label photo is stored and ready to be sent for matching: the photo, the
 * local id of its user vintage, the scan mode, where it was taken and the source's name.
 */
public class ScanRequestHolder {
    public final File file;
    public final long localVintageId;
    public final Mode mode;
    public final ViewMode viewMode;
    public final String sourceName;

    public ScanRequestHolder(File file, long localVintageId, Mode mode, ViewMode viewMode, String sourceName) {
        this.file = file;
        this.localVintageId = localVintageId;
        this.mode = mode;
        this.viewMode = viewMode;
        this.sourceName = sourceName;
    }
}
