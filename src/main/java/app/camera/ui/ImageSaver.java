/*
 * Stores one captured photo as linked database rows and announces it on the default EventBus.
 * saveImage inserts a WineImage that points at the file and a LabelScan that refers to that
 * image's location. It then inserts either a QuickCompare or a UserVintage tied to the scan's
 * local id, depending on the view mode. When a text-recognition source is configured, recognition
 * runs on the file and the callback posts a PhotoSendEvent carrying the result. Otherwise, or if
 * an exception is thrown while starting it, the event is posted with null text.
 */
package app.camera.ui;

import android.net.Uri;
import android.util.Log;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.QuickCompare;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.jsonModels.Mode;

import analytics.Analytics;
import org.greenrobot.eventbus.EventBus;
import soltator.database.DatabaseHelper;
import app.model2.IdFileHolder;
import events.PhotoSendEvent;
import app.model2.UserIdHolder;
import app.feed.AppConfigManager;
import app.feed.FeatureFlag;
import app.feed.ImageFileHelper;
import app.feed.OcrHelper;

import java.io.File;
import java.util.Date;
import java.util.Objects;

/**
 * Holds no fields; each saveImage call works only on its arguments.
 */
public class ImageSaver {
    /**
     * Stores a captured image: inserts the wine image and label scan, then a quick compare or a
     * user vintage depending on the capture mode, and posts the OCR and saved image events.
     *
     * @param image captured image file
     */
    public void saveImage(final File image, final ViewMode captureMode, final Mode mode) {

        // Insert WineImage
        WineImage wineImage = new WineImage();
        wineImage.setLocation("file://" + image.getAbsolutePath());
        // The cache directory string and the file name are joined with no separator added, so any
        // separator has to come from getLargeImageCacheDir.
        wineImage.setVariation_large(Uri.parse("file://" + ImageFileHelper.getLargeImageCacheDir() + image.getName()));
        DatabaseHelper.getWineImageDao2().insert(wineImage);

        // Insert LabelScan
        LabelScan labelScan = new LabelScan();
        labelScan.setUser_id(CoreApplication.getUserId());
        // image_id is given the location string, not a numeric id.
        labelScan.setImage_id(wineImage.getLocation());
        DatabaseHelper.getLabelScanDao2().insertOrReplace(labelScan);

        long id;

        // Modes other than QUICK_COMPARE and SINGLE return here, after the image and label scan
        // rows are written, and no events are posted.
        if (captureMode == ViewMode.QUICK_COMPARE) {
            // Insert QuickCompare
            QuickCompare quickCompare = new QuickCompare(null, null, labelScan.getLocal_id(), new Date());
            // id holds the value returned by the insert. It is the id carried by the events posted
            // below.
            id = DatabaseHelper.getQuickCompareDao2().insert(quickCompare);
        } else if (captureMode == ViewMode.SINGLE) {
            UserVintage userVintage = new UserVintage();
            userVintage.setUser_id(CoreApplication.getUserId());
            userVintage.setCreated_at(new Date());
            userVintage.setScanned_at(new Date());
            userVintage.setLocal_label_id(labelScan.getLocal_id());
            id = DatabaseHelper.getUserVintageDao2().insert(userVintage);

            // The UserIdHolder carries the vintage's local id as read after the insert, and it is
            // posted before any PhotoSendEvent.
            EventBus.getDefault().post(new UserIdHolder(userVintage.getLocal_id()));
        } else {
            return;
        }

        try {
            // Any non-empty client_ocr_source value turns recognition on.
            if (!"".equals(AppConfigManager.getInstance().getString(FeatureFlag.client_ocr_source))) {
                Analytics.getInstance().log("GoogleVisionHelper");
                // newId is the copy of id that the callbacks capture.
                final long newId = id;
                OcrHelper.recognizeText(CoreApplication.appContext, Uri.fromFile(image),
                        new OcrHelper.OcrCallback() {
                            @Override
                            public void onSuccess(final String ocrResult) {
                                // On success the event carries the recognized text.
                                EventBus.getDefault().post(new PhotoSendEvent(image, newId, captureMode, ocrResult));
                            }

                            @Override
                            public void onFailure(final Exception e) {
                                Objects.toString(e);
                                Analytics.getInstance().recordException(e);
                                // A failed recognition still posts a PhotoSendEvent, with a null
                                // result. Listeners get one event per capture whether recognition
                                // succeeds or fails.
                                EventBus.getDefault().post(new PhotoSendEvent(image, newId, captureMode, null));
                            }
                        });
            } else {
                // With recognition turned off, a synthetic Throwable is recorded to analytics, and
                // the event is then posted with null text.
                Analytics.getInstance().recordException(new Throwable("Google Vision tweak is off"));
                EventBus.getDefault().post(new PhotoSendEvent(image, id, captureMode, null));
            }
        } catch (Exception e) {
            // An exception thrown while reading the flag or starting recognition is logged and
            // recorded, and a PhotoSendEvent with null text is still posted.
            Log.e("ImageSaver", "Exception: " + e);

            Analytics.getInstance().recordException(e);
            EventBus.getDefault().post(new PhotoSendEvent(image, id, captureMode, null));
        }
        final long finalId = id;
        // In the branches without recognition, this comes after the PhotoSendEvent. With
        // recognition, its order relative to the callback's event depends on when OcrHelper calls
        // back.
        EventBus.getDefault().post(new IdFileHolder(finalId, image));
    }

}
