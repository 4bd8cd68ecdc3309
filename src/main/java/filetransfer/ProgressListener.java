package filetransfer;

/**
 * The interface Progress listener.
 */
public interface ProgressListener {
    /**
     * Progress update.
     *
     * @param progress the progress
     */
    void onProgress(float progress );
}
