/*
 * Uploads a menu photo with the capture location as a multipart WebP image and hands the resulting
 * scan id on. A zero-length file is deleted and the job ends without any upload. A successful
 * response posts an IntHolder with the new scan id and queues a MenuScanJob for it, while an
 * unsuccessful response throws an IOException.
 */
package app.jobs;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

import jobqueue.JobParams;

import android.util.Log;

import com.soltator.restmanager.jsonModels.MenuScanBasic;

import java.io.File;
import java.io.IOException;

public class UploadMenuScanJob extends BaseApiJob {

    public static final String TAG = UploadMenuScanJob.class.getSimpleName();

    public final File imageFile;
    public final double latitude;
    public final double longitude;
    public float accuracy;

    public UploadMenuScanJob(final File imageFile, double latitude, double longitude, float accuracy) {
        super(createParams());
        this.imageFile = imageFile;
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
    }

    private static JobParams createParams() {
        final JobParams params = new JobParams(1);
        params.assignId();
        params.requiresNetwork = true;
        params.groupId = UploadMenuScanJob.class.getSimpleName();
        return params;
    }

    @Override
    public void onCancel(final int attempts, final Throwable throwable) {

    }

    @Override
    public void onRun() throws Throwable {

        // File.length() also returns 0 for a file that does not exist, so a missing file ends here
        // too.
        if (imageFile.length() == 0) {
            imageFile.delete();
            Log.e(TAG, "File is 0 bytes long");
            return;
        }

        // step 1, create a request body that holds the file
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/webp"), imageFile);
        // step 2, create the multipart part named "image"
        MultipartBody.Part part = MultipartBody.Part.createFormData("image", imageFile.getName(), requestBody);
        // step 3, pass the part into the call
        final Response uploadResponse = getApi().uploadMenuImageFile(latitude, longitude, accuracy, "webp", part).execute();
        if (uploadResponse.isSuccessful()) {
            MenuScanBasic menuScan = (MenuScanBasic) uploadResponse.body();
            postEvent(new IntHolder(menuScan.getId()));
            // The id is posted before the follow-up job that processes the scan is queued.
            enqueue(new MenuScanJob(menuScan.getId()));
        } else {
            throw new IOException("Menu scan upload failed with code " + uploadResponse.code());
        }
    }

    @Override
    public void onAdded() {
    }

}
