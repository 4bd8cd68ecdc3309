package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import androidx.test.core.app.ApplicationProvider;

import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.camera.ui.ViewMode;
import app.model2.ScanRequestHolder;
import jobqueue.EventPoster;
import soltator.database.DatabaseHelper;
import soltator.database.DatabaseTestApplication;

/** A job the app posts to its queue runs there and stores what it made. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DatabaseTestApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoScanTaskTest {

    public static class ScanScreen {
        public final CountDownLatch requested = new CountDownLatch(1);
        public volatile ScanRequestHolder request;

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        public void onEvent(ScanRequestHolder holder) {
            request = holder;
            requested.countDown();
        }
    }

    private final ScanScreen screen = new ScanScreen();

    @After
    public void unregister() {
        EventBus.getDefault().unregister(screen);
    }

    @Test
    public void photoScanTaskStoresThePhotoAndItsThumbnailAndAsksForTheScan() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        EventBus.getDefault().register(screen);
        Bitmap photo = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        File file = new File(context.getCacheDir(), "label.jpg");

        // As the camera's send screen does with the photo it took.
        EventPoster jobManager = new EventPoster(context);
        PhotoScanTask task = new PhotoScanTask(photo, file, null);
        jobManager.addJobInBackground(task);

        assertTrue(screen.requested.await(10, TimeUnit.SECONDS));
        assertEquals(task.localVintageId, screen.request.localVintageId);
        assertEquals(ViewMode.SINGLE, screen.request.viewMode);

        // The placeholder wine points at a scan of this photo.
        UserVintage userVintage = DatabaseHelper.getUserVintageDao2().load(task.localVintageId);
        assertNotNull(userVintage);
        LabelScan labelScan = userVintage.getLabelScan();
        assertEquals("file://" + file.getAbsolutePath(), labelScan.getWineImage().getLocation());

        // The photo is written, and a 300x300 thumbnail beside the app's other thumbnails.
        assertTrue(file.length() > 0);
        Bitmap thumbnail;
        try (FileInputStream in = new FileInputStream(new File(context.getCacheDir() + "/Wines/Thumbs/", "label.jpg"))) {
            thumbnail = BitmapFactory.decodeStream(in);
        }
        assertEquals(300, thumbnail.getWidth());
        assertEquals(300, thumbnail.getHeight());
        jobManager.stop();
    }
}
