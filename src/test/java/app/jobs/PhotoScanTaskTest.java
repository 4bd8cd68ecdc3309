package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.soltator.AppProcess;
import com.soltator.activities.SentToActivity;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.camera.ui.ViewMode;
import app.model2.ScanRequestHolder;
import soltator.database.DatabaseHelper;

/**
 * A photo another app shares with the signed-in user's app: the share screen queues the photo scan
 * job, which stores the photo, its thumbnail and a placeholder wine, and asks for the scan.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppProcess.SignedInApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoScanTaskTest {

    /** Where the scan request goes: the label matching nobody in the app has written yet. */
    public static class ScanService {
        public final CountDownLatch requested = new CountDownLatch(1);
        public volatile ScanRequestHolder request;

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        public void onEvent(ScanRequestHolder holder) {
            request = holder;
            requested.countDown();
        }
    }

    private final ScanService scanService = new ScanService();

    @After
    public void endProcess() throws Exception {
        EventBus.getDefault().unregister(scanService);
        AppProcess.end();
    }

    @Test
    public void sharedPhoto_photoScanTaskStoresThePhotoAndItsThumbnailAndAsksForTheScan() throws Exception {
        Context context = AppProcess.start();
        EventBus.getDefault().register(scanService);
        Bitmap photo = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        File shared = new File(context.getCacheDir(), "shared.jpg");
        try (FileOutputStream out = new FileOutputStream(shared)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        Intent send = new Intent(Intent.ACTION_SEND).setClass(context, SentToActivity.class)
                .setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared));
        AppProcess.opened(Robolectric.buildActivity(SentToActivity.class, send).setup());

        assertTrue(scanService.requested.await(AppProcess.WAIT_SECONDS, TimeUnit.SECONDS));
        ScanRequestHolder request = scanService.request;
        assertEquals(ViewMode.SINGLE, request.viewMode);

        // The placeholder wine points at a scan of the stored photo.
        UserVintage userVintage = DatabaseHelper.getUserVintageDao2().load(request.localVintageId);
        assertEquals(42L, userVintage.getUser_id());
        LabelScan labelScan = userVintage.getLabelScan();
        assertEquals("file://" + request.file.getAbsolutePath(), labelScan.getWineImage().getLocation());

        // The photo is written, and a 300x300 thumbnail beside the app's other thumbnails.
        assertTrue(request.file.length() > 0);
        Bitmap thumbnail;
        try (FileInputStream in = new FileInputStream(new File(context.getCacheDir() + "/Wines/Thumbs/", request.file.getName()))) {
            thumbnail = BitmapFactory.decodeStream(in);
        }
        assertEquals(300, thumbnail.getWidth());
        assertEquals(300, thumbnail.getHeight());
    }
}
