/*
 * Uploads a label scan image to the server and hands matching off to a polling task. A run reloads
 * the scan, deletes its previous server upload and the user vintage tied to it, and gathers a
 * recent location if permission allows. It then prepares the image: a local file is shrunk and
 * rewritten as JPEG, and any other URI is downloaded to a new file. A Created reply stores the new
 * processing id and enqueues the poll. Failures throw so the base retry logic decides; giving up
 * resets the scan, while cancelling marks it Failed.
 */
package app.jobs;

import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Response;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.util.Log;


import com.soltator.CoreApplication;
import com.soltator.EventLogger;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.jsonModels.BasicLabelScan;
import com.soltator.views.helpers.BitmapFromFile;

import analytics.Analytics;
import app.feed.GoogleSignInHelper;
import app.feed.ImageFileHelper;
import app.feed.ImageUriResolver;
import androidx.core.content.ContextCompat;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import app.model2.TimestampHolder;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import soltator.database.DatabaseHelper;
import jobqueue.RetryConstraint;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class UploadLabelScanJob extends QueuedApiJob {

    private static final long serialVersionUID = -8091636315618131145L;
    public static final String TAG8 = UploadLabelScanJob.class.getSimpleName();

    public final long scanId;
    /**
     * Set only after a successful upload, so onCancel can pass the cancellation on to the poll
     * task.
     */
    public LabelScanSyncTask pollJob = null;
    /**
     * Sent with the upload as its matching flag; true by default.
     */
    public boolean allowMatching = true;

    public UploadLabelScanJob(long scanId) {
        super("queue1", 10);
        this.scanId = scanId;
        // The scan is loaded only to check that it exists; the upload start time is recorded only
        // when it does.
        LabelScan labelScan = DatabaseHelper.getLabelScanDao2().load(scanId);
        if (labelScan == null) {
            return;
        }
        LabelScanTimer.uploadStartTime = System.currentTimeMillis();
    }


    @Override
    public void onAdded() {}

    @Override
    public void onCancel(int cancelReason, Throwable throwable) {
        if (pollJob != null) {
            pollJob.onCancel(cancelReason, throwable);
        }
        LabelScan labelScan = DatabaseHelper.getLabelScanDao2().load(this.scanId);

        if (labelScan == null) {
            return;
        }

        // The posted id is the scan's id, which is null once a successful upload has cleared it.
        labelScan.setMatch_status(MatchStatus.Failed);
        labelScan.update();
        postEvent(new TimestampHolder(labelScan.getId()));
    }

    @Override
    public RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        RetryConstraint retryConstraint = super.shouldReRunOnThrowable(throwable, runCount, maxRunCount);

        // Only when the base logic gives up is the upload marked failed in the logger extras and
        // the scan reset to None, unlike onCancel, which sets Failed.
        if (RetryConstraint.CANCEL == retryConstraint) {
            ((HashMap)EventLogger.extras).put("API - Upload status", "failed");

            final LabelScan labelScan = DatabaseHelper.getLabelScanDao2().load(scanId);
            if (labelScan != null) {
                labelScan.setMatch_status(MatchStatus.None);
                labelScan.update();
            }
        }

        return retryConstraint;
    }

    @Override
    public void onRun() throws Throwable {

        if(cancelled) {
            return;
        }


        LabelScan labelScan = DatabaseHelper.getLabelScanDao2().load(scanId);


        if (labelScan == null) {
            return;
        }

        // A scan uploaded before is deleted on the server by its old processing id; a network
        // error there does not stop the re-upload.
        if (labelScan.getProcessing_id() != null) {
            try {
                getApi().deleteLabel(labelScan.getProcessing_id()).execute();
            } catch (IOException ignore) {}
        }

        Float accuracy = null;
        Double latitude = null;
        Double longitude = null;

            int hasPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
            if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                GoogleSignInHelper googleSignInHelperLocal = new GoogleSignInHelper(context);
                googleSignInHelperLocal.signIn(null);
                try {
                    Location location = googleSignInHelperLocal.getLastLocation(context);
                    // A fix older than 300000 ms, five minutes, is ignored, and the upload is sent
                    // with null location fields.
                    if(location != null && System.currentTimeMillis() - location.getTime()<300000) {
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                        accuracy = location.getAccuracy();

                    }
                }catch (Exception e){
                    // Location errors are logged and reported but never fail the job.
                    Log.e(TAG8, "Exception: " + e);
                    Analytics.getInstance().logException(e);
                }

            }


        File file = null;
        Uri imageUri = ImageUriResolver.getImageUri(labelScan.getWineImage());
        // Local files are decoded to at most 480 by 640, only ever shrunk and bypassing the memory
        // cache, then overwritten with the smaller JPEG so that the upload sends that.
        if(imageUri != null && "file".equals(imageUri.getScheme())) {
            file = new File(imageUri.getPath());
            Bitmap bitmap = null;
            try {
                RequestCreator imageRequest = Picasso.get().load(file);
                imageRequest.resize(480, 640);
                imageRequest.onlyScaleDown();
                imageRequest.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
                imageRequest.priority(Picasso.Priority.NORMAL);
                bitmap = imageRequest.get();
            } catch(Exception e) {
                // If Picasso fails, the file is decoded with the same bounds by the fallback
                // helper.
                bitmap = BitmapFromFile.getBitmapFromFileScaled(file, 480, 640);
            }
            OutputStream os = null;
            try {
                // Compressing into memory first leaves the original file untouched when JPEG
                // compression fails, since the file is opened for writing only afterwards.
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 70, buffer)) {
                    throw new IOException("compress failed");
                }
                os = new BufferedOutputStream(new FileOutputStream(file));
                buffer.writeTo(os);
            } catch (Exception e) {
                // A failed rewrite is only logged; the upload then sends whatever the file holds.
                Log.e(TAG8, "Exception: " + e);
            } finally {
                try {
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException e) {
                    Log.e(TAG8, "IOException: " + e);
                }
            }
        } else if(imageUri != null) {

            // Remote images are downloaded; a non-2xx reply throws IOException, which hands the
            // run to the retry logic.
            OkHttpClient client = new OkHttpClient();
            Request.Builder builder = new Request.Builder();
            Request request = builder.url(imageUri.toString()).build();
            okhttp3.Call call = client.newCall(request);
            okhttp3.Response response = call.execute();
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("image request failed: " + response.code());
            }
            InputStream inputStream = response.body().byteStream();
            File finalFile = ImageFileHelper.createCameraFile();

            OutputStream outputStream = new FileOutputStream(finalFile);

            try {
                int read = 0;
                byte[] bytes = new byte[1024];

                // Copies in 1 KB chunks until read reports the end of the stream.
                while ((read = inputStream.read(bytes)) > 0) {
                    outputStream.write(bytes, 0, read);
                }

            } finally {
                outputStream.close();
            }
            response.body().close();
            file = finalFile;
        }
        if(file != null) {
            file.exists();
        }

        QueryBuilder<UserVintage> builder = DatabaseHelper.getUserVintageDao2().queryBuilder();
        // Matches the current user's vintage linked to this scan's local id; greenDAO's unique()
        // throws if more than one row matches.
        builder.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()), UserVintageDao.Properties.Local_label_id.eq(labelScan.getLocal_id()));
        UserVintage oldUserVintage = builder.unique();
        // The user vintage already tied to this scan is removed first; if that fails the upload
        // still goes ahead.
        if(oldUserVintage != null && oldUserVintage.getId() != null) {
            try {
                getApi().deleteUserVintage(oldUserVintage.getId()).execute();
            }catch (Exception ignore){}
        }

        // With no image URI there is no file, so nothing is uploaded and the job ends without
        // error, leaving the scan's status as it was.
        if (file!= null) {
            RequestBody requestbody = RequestBody.create(MediaType.parse("image/jpeg"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("image", file.getName(), requestbody);

            Response<BasicLabelScan> apiResponse;

            apiResponse = getApi().uploadImageFile(latitude, longitude, accuracy, allowMatching, false, false, null, null, part).execute();

            if (apiResponse.isSuccessful()) {
                BasicLabelScan basicLabelScan = apiResponse.body();
                // A successful reply whose status is not Created still throws, so the retry logic
                // runs.
                if (!"Created".equals(basicLabelScan.status)) {
                    throw  new RuntimeException("upload not created");
                }
                labelScan.setProcessing_id(basicLabelScan.processing_id);
                // The new processing id is stored and the scan id cleared, so a later run will
                // delete this processing id first.
                labelScan.setId(null);
                labelScan.update();
                // The poll task is given matches_after_msec and the processing id from the reply
                // plus the current user, and is set to add reviews.
                pollJob = new LabelScanSyncTask(basicLabelScan.matches_after_msec, basicLabelScan.processing_id, CoreApplication.getUserId());
                pollJob.shouldAddReviews = true;
                enqueue(pollJob);
            } else {
                throw new IOException("upload failed: " + apiResponse.code());
            }
        }
    }
}
