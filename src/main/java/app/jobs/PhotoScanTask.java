/*
 * Takes a captured photo and prepares it for label matching. The constructor copies the bitmap and
 * at once creates local records: a WineImage pointing at the file, a LabelScan holding that image,
 * and a UserVintage linked to the scan, whose key the job keeps. onRun writes the full image to
 * the source file and a 300-by-300 JPEG thumbnail to the cache. It then posts the thumbnail,
 * followed by a ScanRequestHolder for the matching itself. Any failure posts an ErrorHolder and
 * cancels the job, and cancelling deletes the created user vintage.
 */
package app.jobs;

import jobqueue.RetryConstraint;

import jobqueue.JobParams;

import jobqueue.WineIndexRequestBase;

import org.greenrobot.eventbus.EventBus;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Log;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.jsonModels.Mode;

import app.camera.ui.ViewMode;
import app.events.Assertions;
import app.feed.ImageFileHelper;
import app.model2.ErrorHolder;
import app.model2.IdFileHolder;
import app.model2.ScanRequestHolder;
import app.model2.UserIdHolder;
import soltator.database.DatabaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class PhotoScanTask extends WineIndexRequestBase {
    private static final long serialVersionUID = -7592986816939910193L;
    public static final String TAG = PhotoScanTask.class.getSimpleName();
    /**
     * An immutable copy is made at construction, so the caller's bitmap can change independently.
     * This copy is recycled at the end of onRun.
     */
    public final Bitmap bitmap;
    public final File sourceFile;
    public final String sourceName;
    /**
     * Local key of the user vintage inserted by the constructor. The posted events and the
     * cancel-time delete all refer to it.
     */
    public long localVintageId;

    public PhotoScanTask(Bitmap bitmap, final File file, final String name) {
        super(new JobParams(1));
        this.bitmap = bitmap.copy(bitmap.getConfig(), false);
        this.sourceFile = file;
        this.sourceName = name;

        WineImage wineImage = new WineImage();
        wineImage.setLocation("file://" + file.getAbsolutePath());
        // The large variation points into the large-image cache directory under the same file
        // name.
        wineImage.setVariation_large(Uri.parse("file://" + ImageFileHelper.getLargeImageCacheDir() + file.getName()));
        DatabaseHelper.getWineImageDao2().insert(wineImage);

        LabelScan labelScan = new LabelScan();
        labelScan.setUser_id(CoreApplication.getUserId());
        labelScan.setWineImage(wineImage);
        // insertOrReplace assigns the scan's local key, which the user vintage below stores as its
        // label link.
        DatabaseHelper.getLabelScanDao2().insertOrReplace(labelScan);

        UserVintage u = new UserVintage();
        u.setUser_id(CoreApplication.getUserId());
        u.setCreated_at(new Date());
        u.setScanned_at(new Date());
        u.setLocal_label_id(labelScan.getLocal_id());

        // insert returns the key of the new row.
        localVintageId = DatabaseHelper.getUserVintageDao2().insert(u);

        // Listeners learn of the new user vintage as soon as the job is built, before it runs.
        EventBus.getDefault().post(new UserIdHolder(u.getLocal_id()));
    }

    @Override public void onAdded() {}

    @Override public void onCancel(int cancelReason, Throwable throwable) {
        Log.e(TAG, "cancelled");

        // The delete is skipped when the helper has no database, but the Assertions event is
        // posted either way.
        if (DatabaseHelper.getInstance().db != null) {
            DatabaseHelper.getUserVintageDao2().deleteByKey(localVintageId);
        }

        EventBus.getDefault().post(new Assertions(localVintageId));
    }

    @Override public void onRun() throws Throwable {
        String absolutePath = sourceFile.getAbsolutePath();
        String largeImageCacheDir = ImageFileHelper.getLargeImageCacheDir();
        File largeCacheDirectoryFile = new File(largeImageCacheDir);
        if(!largeCacheDirectoryFile.exists()) {
            largeCacheDirectoryFile.mkdirs();
        }

        try{
            // A failed compression is only logged, and the thumbnail is still made from the
            // in-memory bitmap.
            ImageFileHelper.compressBitmapToFile(bitmap, sourceFile);
        }catch (Exception e){
            Log.e(TAG, "Exception: " + e);
        }

        int width = 300;
        int height = 300;

        // Each side is scaled to 300 independently, so the aspect ratio is not kept. For example,
        // a 1200x1600 photo scales by 0.25 and 0.1875 and yields a 300x300 thumbnail.
        float scaleWidth = ((float) width) / bitmap.getWidth();
        float scaleHeight = ((float) height) / bitmap.getHeight();
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix imageMatrix = new Matrix();
        // RESIZE THE BIT MAP
        imageMatrix.postScale(scaleWidth, scaleHeight);

        // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(
                bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), imageMatrix, true);

        File thumbCacheDirectoryFile = new File(CoreApplication.instance.getCacheDir() +
                "/Wines/Thumbs/");

        if(!thumbCacheDirectoryFile.exists()) {
            thumbCacheDirectoryFile.mkdirs();
        }

        // The thumbnail reuses the source file's name inside the Wines/Thumbs cache directory.
        File thumbFile = new File(thumbCacheDirectoryFile, sourceFile.getName());
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(thumbFile);
            // The thumbnail is a JPEG at quality 70. Any write failure is logged, and the
            // thumbnail event below is still posted.
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
            out.flush();
            long thumbSize = thumbFile.length()/1024;

        } catch (Exception e) {
            Log.e(TAG, "Exception: " +e);
        } finally {
            try {
                if(out != null) {
                    out.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "IOException: " +e);
            }
        }

        EventBus.getDefault().post(new IdFileHolder(localVintageId, thumbFile));

        // Both bitmaps are recycled only after the thumbnail is written. The scan request carries
        // the source file, not a bitmap.
        resizedBitmap.recycle();
        bitmap.recycle();

        // Posted last, once both files are written, so the handler of the scan request can read
        // the source file.
        EventBus.getDefault().post(new ScanRequestHolder(sourceFile,
                localVintageId, Mode.LISTED, ViewMode.SINGLE, sourceName));
    }

    /**
     * Every failure posts an ErrorHolder, and the returned RetryConstraint.CANCEL value decides how the job
     * reacts.
     */
    @Override public RetryConstraint shouldReRunOnThrowable(Throwable e, final int runCount, final int maxRunCount) {
        EventBus.getDefault().post(new ErrorHolder(e));

        return RetryConstraint.CANCEL;
    }
}
