package app.jobs;

/**
 * When the current label scan upload started (UploadLabelScanJob sets it).
 */
public class LabelScanTimer {
    public static long uploadStartTime;
}
