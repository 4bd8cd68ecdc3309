package chat.client;

import progress.ProgressHideOnErrorRunnable;

/**
 * Receives each loaded image.
 */
public interface UploadListener {

    void onImageLoaded(ProgressHideOnErrorRunnable frame);
}
