/*
 * Imports a label image given by a URI. The constructor reads the scan_label_url and scan_mode
 * query parameters. onRun saves that image to a camera file, registers it with ImageSaver and
 * posts an event chosen by the view mode. It extends the queue base directly rather than
 * BaseApiJob, so none of BaseApiJob's helpers or its retry policy apply.
 */
package app.jobs;

import android.net.Uri;
import android.util.Log;

import com.soltator.jsonModels.Mode;

import app.camera.ui.ImageSaver;
import app.camera.ui.ViewMode;
import app.feed.ImageFileHelper;
import app.model2.FileDownloadOptions;
import app.model2.FileRequest;
import org.greenrobot.eventbus.EventBus;
import jobqueue.JobParams;
import jobqueue.RetryConstraint;
import jobqueue.WineIndexRequestBase;

import java.io.File;
import java.util.Objects;

public class ScanLabelJob extends WineIndexRequestBase {
    public static final String TAG = ScanLabelJob.class.getSimpleName();

    public Uri labelUrl;
    public ViewMode scanMode = ViewMode.SINGLE;

    public ScanLabelJob(Uri uri) {
        super(new JobParams(1));

        try {
            if (uri != null) {

                labelUrl = Uri.parse(uri.getQueryParameter("scan_label_url"));
                // labelUrl is already set at this point, so an unknown or missing scan_mode leaves
                // the URL set and the mode at SINGLE; the exception is only logged.
                scanMode = ViewMode.valueOf(uri.getQueryParameter("scan_mode"));

                Objects.toString(labelUrl);
                Objects.toString(scanMode);
                uri.toString();
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception: ", e);
        }
    }

    @Override
    public RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        return null;
    }

    @Override
    public void onAdded() {

    }

    @Override public void onCancel(int cancelReason, Throwable throwable) {
        Log.e(TAG, "cancelled");
    }

    @Override
    public void onRun() throws Throwable {

        if (cancelled) {
            return;
        }

        if (labelUrl != null && scanMode != null) {
            try {
                // Waits two seconds before reading the image; an interruption is ignored.
                Thread.sleep(2000);
            } catch (InterruptedException e) {

            }

            try {
                File file = ImageFileHelper.saveUriToCameraFile(labelUrl);

                ImageSaver imageSaver = new ImageSaver();
                imageSaver.saveImage(file, scanMode, Mode.LISTED);

                // WINE_LIST scans post a FileRequest and every other mode posts
                // FileDownloadOptions; any exception is logged, so the job ends without a retry.
                if (ViewMode.WINE_LIST.equals(scanMode)) {
                    EventBus.getDefault().post(new FileRequest(file, true, false));
                } else {
                    EventBus.getDefault().post(new FileDownloadOptions(file, true, false));
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception: ", e);
            }
        }
    }
}
