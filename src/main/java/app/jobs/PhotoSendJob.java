/*
 * Runs as a queued job that decodes a label photo, writes it as a JPEG of at most 480x640 to a
 * cache temp file, and uploads it with a recent location if one is available. The constructor
 * resolves labelId from the QuickCompare or UserVintage row for localScanId, and onRun checks
 * again that the row still exists before doing any work. A successful upload stores the returned
 * processing id on the local LabelScan and enqueues a LabelScanSyncTask to poll for matches. A 403
 * sets errorMessage and calls onCancel, which marks the scan Failed and posts an event; other
 * failures throw out of onRun.
 */
package app.jobs;

import retrofit2.Response;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;

import com.soltator.CoreApplication;
import com.soltator.EventLogger;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.UploadStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.QuickCompare;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.jsonModels.BasicLabelScan;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.views.helpers.BitmapFromFile;

import analytics.Analytics;
import app.camera.ui.ViewMode;
import app.injection.ConfigProvider;
import soltator.database.DatabaseHelper;
import app.model2.ErrorMessage;
import app.model2.TimestampHolder;
import app.feed.GoogleSignInHelper;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import jobqueue.EventPoster;
import locator.ServiceLocator;
import parsing.ErrorParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import androidx.core.content.ContextCompat;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import soltator.web.app.R;

/**
 * Uploads a label photo and queues polling for the matches of the uploaded image.
 */
public class PhotoSendJob extends QueuedApiJob {
    /**
     * Static and shared by all instances, set at the end of every constructor call; nothing in
     * this class reads it.
     */
    public static long lastCreatedAt;
    /**
     * Used both as the log tag and as the job tag given to the base class, so the 403 path can
     * cancel every queued job carrying it.
     */
    public static final String TAG9 = PhotoSendJob.class.getSimpleName();
    public final File photoFile;
    public final long localScanId;
    public final String sourceId;
    public final ViewMode sourceType;
    /**
     * Holds the enqueued polling task so onCancel can forward cancellation to it; null until an
     * upload succeeds.
     */
    public LabelScanSyncTask matchesJob = null;
    /**
     * Set only on a 403 response; onCancel treats non-null as an error and posts an ErrorMessage
     * instead of a TimestampHolder.
     */
    public String errorMessage = null;
    /**
     * Resolved once at construction; null for other view modes or when the row was missing, in
     * which case no processing id is stored after upload.
     */
    public final Long labelId;

    public PhotoSendJob(File photoFile, long localScanId, ViewMode sourceType, String sourceId) {
        super("queue1", 10, TAG9);
        this.photoFile = photoFile;
        this.localScanId = localScanId;
        this.sourceType = sourceType;
        this.sourceId = sourceId;

        // The row is read at construction time, so labelId reflects the database as it was then.
        // QuickCompare supplies getLabel_id while UserVintage supplies getLocal_label_id.
        if (sourceType == ViewMode.QUICK_COMPARE) {
            QuickCompare quickCompare = soltator.database.DatabaseHelper.getQuickCompareDao2().load(localScanId);
            if (quickCompare != null) {
                this.labelId = quickCompare.getLabel_id();
            } else {
                this.labelId = null;
            }
        } else if (sourceType == ViewMode.SINGLE) {
            UserVintage userVintage = soltator.database.DatabaseHelper.getUserVintageDao2().load(localScanId);
            if (userVintage != null) {
                this.labelId = userVintage.getLocal_label_id();
            } else {
                this.labelId = null;
            }
        } else {
            this.labelId = null;
        }

        lastCreatedAt = System.currentTimeMillis();
    }

    @Override
    public int getPriority() {
        return 5;
    }

    @Override
    public void onCancel(int cancelReason, Throwable throwable) {
        // Clearing the reference means a second onCancel does not forward to the polling task
        // again.
        if (matchesJob != null) {
            matchesJob.onCancel(cancelReason, throwable);
            matchesJob = null;
        }

        // The row is reloaded here rather than cached, so a row deleted meanwhile leaves labelScan
        // null and only the event is posted.
        LabelScan labelScan = null;
        UserVintage userVintage = null;
        if (sourceType == ViewMode.QUICK_COMPARE) {
            QuickCompare quickCompare = soltator.database.DatabaseHelper.getQuickCompareDao2().load(localScanId);
            if (quickCompare != null) {
                labelScan = quickCompare.getLabelScan();
            }
        } else if (sourceType == ViewMode.SINGLE) {
            userVintage = soltator.database.DatabaseHelper.getUserVintageDao2().load(localScanId);
            if (userVintage != null) {
                labelScan = userVintage.getLabelScan();
            }
        }

        // Both statuses are set to Failed and persisted together in a single update.
        if (labelScan != null) {
            labelScan.setUpload_status(UploadStatus.Failed);
            labelScan.setMatch_status(MatchStatus.Failed);
            labelScan.update();
        }

        Log.w(TAG9, "Failed to send photo");
        EventLogger.extras.put("API - Upload status", "failed");

        // On the error path in SINGLE mode the local UserVintage row is deleted, and the deletion
        // is recorded to analytics first.
        if (errorMessage != null) {
            if (userVintage != null) {
                Analytics.getInstance().log("PhotoSendJob");
                Analytics.getInstance().recordException(new Throwable("User Vintage was deleted from local DB: " + userVintage.getId()));
                userVintage.delete();
            }
            postEvent(new ErrorMessage(errorMessage));
        } else {
            postEvent(new TimestampHolder(localScanId));
        }
    }

    @Override
    public void onRun() throws Throwable {

        if (cancelled) {
            return;
        }

        long t0 = System.currentTimeMillis();

        // Returning normally ends the job without changing any status or posting any event.
        if (sourceType == ViewMode.QUICK_COMPARE) {
            QuickCompare quickCompare = soltator.database.DatabaseHelper.getQuickCompareDao2().load(localScanId);
            if (quickCompare == null) {
                // The QuickCompare entity has been deleted, so there is no reason to upload this photo.
                return;
            }
        } else if (sourceType == ViewMode.SINGLE) {
            UserVintage userVintage = soltator.database.DatabaseHelper.getUserVintageDao2().load(localScanId);
            if (userVintage == null) {
                // The UserVintage entity has been deleted, so there is no reason to upload this photo.
                return;
            }
        }

        Double latitude = null;
        Double longitude = null;
        Float accuracy = null;

        // Without fine location permission, latitude, longitude and accuracy stay null and are
        // sent as null.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            GoogleSignInHelper googleSignInHelper = new GoogleSignInHelper(context);
            googleSignInHelper.signIn(null);

            // Only add location data if it's fresh from the last 5 minutes
            final int fiveMinutes = 1000 * 60 * 5;

            try {
                Location lastKnownLocation = googleSignInHelper.getLastLocation(context);
                // Age is measured against the fix's own time: a fix 4 minutes old (240000 ms) is
                // under 300000 and is used, while one 6 minutes old is dropped. Exceptions only
                // log, and the upload goes on without location.
                if (lastKnownLocation != null && (System.currentTimeMillis() - lastKnownLocation.getTime() < fiveMinutes)) {
                    latitude = lastKnownLocation.getLatitude();
                    longitude = lastKnownLocation.getLongitude();
                    accuracy = lastKnownLocation.getAccuracy();
                }
            } catch (Exception e) {
                Log.e(TAG9, "Exception: " + e);
            }
        }

        Bitmap bitmap;
        try {
            // onlyScaleDown keeps images smaller than 480x640 from being enlarged, and the memory
            // policies bypass Picasso's memory cache. Any exception here falls back to a scaled
            // decode straight from the file.
            RequestCreator imageRequest = Picasso.get().load(photoFile);
            imageRequest.resize(480, 640);
            imageRequest.onlyScaleDown();
            imageRequest.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
            imageRequest.priority(Picasso.Priority.NORMAL);
            bitmap = imageRequest.get();
        } catch (Exception e) {
            bitmap = BitmapFromFile.getBitmapFromFileScaled(photoFile, 480, 640);
        }

        // A photo that cannot be decoded ends the job quietly, leaving the scan status unchanged.
        if (bitmap == null) {
            Log.w(TAG9, "Decoded data stream was null !");
            return;
        }

        // When sending the photo make sure to use resolution of 480x640 (w,h)
        final File temporaryImageFile = File.createTempFile("temp", "jpg", context.getCacheDir());
        // Opened before the branch; each branch closes it in its own finally block, even if
        // compression throws.
        final FileOutputStream temporaryImageOutputStream = new FileOutputStream(temporaryImageFile);

        // The two scale factors are computed separately, so the output is exactly 480x640 whatever
        // the aspect ratio. For example, 960x1280 scales by 0.5 and 0.5, and 600x640 by 0.8 and
        // 1.0.
        if (bitmap.getWidth() > 480) {
            final android.graphics.Matrix scaleMatrix = new android.graphics.Matrix();
            scaleMatrix.postScale((float) 480 / bitmap.getWidth(), (float) 640 / bitmap.getHeight());
            final Bitmap scaledCameraBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), scaleMatrix, true);

            try {
                // Save resized label photo to the temporary file in JPEG format
                scaledCameraBitmap.compress(Bitmap.CompressFormat.JPEG, 70, temporaryImageOutputStream);
                temporaryImageOutputStream.flush();
            } catch (Exception e) {
                Log.e(TAG9, "Exception: " + e);
            } finally {
                try {
                    temporaryImageOutputStream.close();
                } catch (IOException e) {
                    Log.e(TAG9, "IOException: " + e);
                }
            }

            scaledCameraBitmap.recycle();
        } else {
            try {
                // Save resized label photo to the temporary file in JPEG format
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, temporaryImageOutputStream);
                temporaryImageOutputStream.flush();
            } catch (Exception e) {
                Log.e(TAG9, "Exception: " + e);
            } finally {
                try {
                    temporaryImageOutputStream.close();
                } catch (IOException e) {
                    Log.e(TAG9, "IOException: " + e);
                }
            }

            bitmap.recycle();
        }

        // Marks the end of image preparation; the POST time logged on success is measured from
        // here.
        long t1 = System.currentTimeMillis();

        // The upload carries the prepared temp file in a multipart field named "image".
        final RequestBody photoRequestFileBody = RequestBody.create(MediaType.parse("image/jpeg"), temporaryImageFile);
        final MultipartBody.Part photoPart = MultipartBody.Part.createFormData("image", temporaryImageFile.getName(), photoRequestFileBody);

        // Executes synchronously on the job's thread; the fourth argument is false only for
        // QUICK_COMPARE.
        Response<BasicLabelScan> response = getApi().uploadImageFile(
                latitude,
                longitude,
                accuracy,
                sourceType != ViewMode.QUICK_COMPARE,
                false,
                false,
                sourceId,
                "android_firebase-ml-vision_18.0.0",
                photoPart)
                .execute();

        // The temp file is deleted only on this path.
        if (response.isSuccessful()) {
            final BasicLabelScan serverResponse = response.body();
            temporaryImageFile.delete();

            long t2 = System.currentTimeMillis() - t1;
            EventLogger.extras.put("API - POST time", String.valueOf(t2));
            final String processingId = serverResponse.processing_id;
            Analytics.getInstance().crashlytics.setCustomKey("processing_id", processingId);

            // Any status other than "Created" is recorded and thrown, failing the job before a
            // processing id is stored.
            if (!"Created".equals(serverResponse.status)) {
                final Throwable t = new Throwable("Upload not created");
                Analytics.getInstance().recordException(t);
                throw new RuntimeException("upload not created");
            }

            EventLogger.extras.put("API - Upload status", "uploaded");

            // Without a processing id there is nothing to poll, so the job posts a TimestampHolder
            // for the scan and stops.
            if (TextUtils.isEmpty(processingId)) {
                final Throwable t = new Throwable("Upload was a success but we didn't get a processing id!");
                Analytics.getInstance().recordException(t);
                Log.e(TAG9, "Upload was a success but we didn't get a processing id!");
                postEvent(new TimestampHolder(localScanId));
                return;
            }

            if (labelId != null) {
                LabelScan labelScan = soltator.database.DatabaseHelper.getLabelScanDao2().load(labelId);
                if (labelScan != null) {
                    labelScan.setProcessing_id(serverResponse.processing_id);
                    labelScan.update();
                }
            }

            // Total time since onRun began, including location lookup and image preparation.
            t2 = System.currentTimeMillis() - t0;
            EventLogger.extras.put("Image processing time", String.valueOf(t2));
            // The server's matches_after_msec and processing id are passed to the polling task.
            matchesJob = new LabelScanSyncTask(serverResponse.matches_after_msec, serverResponse.processing_id, CoreApplication.getUserId());
            enqueue(matchesJob); // Poll for matches to the uploaded image

        } else if (response.raw().code() == 403) {
            ErrorResponse errorResponse = ErrorParser.parse(response);
            if (errorResponse != null && errorResponse.getError() != null) {
                errorMessage = errorResponse.getError().getMessage();
            } else {
                errorMessage = context.getString(R.string.oops_error);
            }
            ConfigProvider configProvider = ServiceLocator.get(context, ConfigProvider.class);
            EventPoster eventPoster = configProvider.getConfig();
            String[] tags = {TAG9};
            // Cancel the queued jobs carrying this job's tag
            eventPoster.cancelJobsInBackground(tags);

            onCancel(3, new Throwable());
        } else {
            // The HTTP code is attached as a custom key before the exception is recorded, so the
            // failure report carries the code.
            Analytics.getInstance().crashlytics.setCustomKey("response code", Integer.toString(response.raw().code()));
            Analytics.getInstance().recordException(new Throwable("uploadImageFile failed!"));
            throw new Throwable("Try again");
        }
    }
}
