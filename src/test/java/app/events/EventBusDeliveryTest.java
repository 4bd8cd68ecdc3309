package app.events;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.soltator.AppProcess;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import vintage.VintageRefreshed;

/** Events the app posts reach the app's own subscribers on the thread their annotation names. */
@RunWith(RobolectricTestRunner.class)
public class EventBusDeliveryTest {

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    @Test
    public void vintageRefreshedEvent_postedByAWorkerThread_reachesMyApplicationOnTheMainThread() throws Exception {
        Context app = AppProcess.start();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The "downloading your wine library" notification DownloadUserWineDataWorker shows.
        notifications.notify(8475, new Notification());

        // As AddReviewWorker posts it from its worker thread once the wine is refreshed.
        Thread worker = new Thread(() -> EventBus.getDefault().post(new VintageRefreshed(100L)), "worker");
        worker.start();
        worker.join();

        // MyApplication's main-thread subscriber waits for the main looper.
        assertEquals(1, shadowOf(notifications).size());
        ShadowLooper.idleMainLooper();
        assertEquals(0, shadowOf(notifications).size());
    }
}
