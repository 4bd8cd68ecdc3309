/*
 * Copies the large label-scan image of a user vintage into the device's media store under a given
 * file name. The constructor keeps only the local id. onRun reloads the user vintage, resolves the
 * image's large variation URI and turns it into a File. A file-scheme URI is used directly, and
 * any other scheme is downloaded with saveUriToCameraFile. The file is written to the media store
 * only when it exists and the write-external-storage permission is granted; each missing piece
 * along the way ends the job without error.
 */
package app.jobs;

import androidx.core.content.ContextCompat;
import jobqueue.RetryConstraint;

import jobqueue.JobParams;

import jobqueue.WineIndexRequestBase;

import android.Manifest;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.WineImage;

import soltator.database.DatabaseHelper;
import app.feed.ImageFileHelper;
import app.feed.ImageUriResolver;

import java.io.File;
import java.io.IOException;

public class SaveLabelImageJob extends WineIndexRequestBase {

    private static final long serialVersionUID = 2903313908703783269L;

    public final long vintageLocalId;
    public final String fileName;

    public SaveLabelImageJob(UserVintage userVintage, String fileName) {
        super(new JobParams(1));
        // Only the local id is kept, so the job reads the current row when it runs.
        vintageLocalId = userVintage.getLocal_id();
        this.fileName = fileName;
    }

    @Override
    public void onCancel(int cancelReason, Throwable e) {

    }

    @Override
    public void onAdded() {

    }

    @Override
    public RetryConstraint shouldReRunOnThrowable(Throwable t, int attempts, int defaultRetryCount) {
        return null;
    }

    @Override
    public void onRun() throws Throwable {
        final UserVintage userVintage = DatabaseHelper.getUserVintageDao2().load(vintageLocalId);
        if (userVintage != null) {
            // Requires the user vintage to have a label scan; only its image may be absent.
            final WineImage wineImage = userVintage.getLabelScan().getWineImage();
            if (wineImage != null) {
                final Uri variationUri = ImageUriResolver.getLargeVariationUri(wineImage);
                if (variationUri != null) {
                    final File file;
                    if (ContentResolver.SCHEME_FILE.equals(variationUri.getScheme())) {
                        // it is a local file, use it directly
                        file = new File(variationUri.getPath());
                    } else {
                        try {
                            file = ImageFileHelper.saveUriToCameraFile(variationUri);
                        } catch (final IOException e) {
                            // A failed download ends the job quietly, without error or retry.
                            return;
                        }
                    }
                    // Both conditions must hold; without the permission the file is left where it
                    // is and nothing is written to the media store.
                    if (file.exists() && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        ImageFileHelper.saveToMediaStore(file, context, fileName);
                    }
                }
            }
        }
    }

}
