package app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import events.StoryEvent;

/** Events the app posts from background threads reach subscribers on the thread they name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventBusDeliveryTest {

    public static class Screen {
        public volatile Thread mainThreadDelivery;
        public volatile Thread backgroundDelivery;
        public volatile long storyId;
        public final CountDownLatch background = new CountDownLatch(1);

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(StoryEvent event) {
            mainThreadDelivery = Thread.currentThread();
            storyId = event.storyId;
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        public void onEventBackground(StoryEvent event) {
            backgroundDelivery = Thread.currentThread();
            background.countDown();
        }
    }

    private final Screen screen = new Screen();

    @After
    public void unregister() {
        EventBus.getDefault().unregister(screen);
    }

    @Test
    public void eventPostedByAWorkerThreadReachesMainThreadSubscriberOnTheMainThread() throws Exception {
        EventBus.getDefault().register(screen);

        Thread worker = new Thread(() -> EventBus.getDefault().post(new StoryEvent(42L)), "worker");
        worker.start();
        worker.join();

        // The main-thread subscriber waits for the main looper; the background one runs at once.
        assertEquals(null, screen.mainThreadDelivery);
        assertTrue(screen.background.await(5, TimeUnit.SECONDS));
        assertNotSame(Looper.getMainLooper().getThread(), screen.backgroundDelivery);

        ShadowLooper.idleMainLooper();
        assertSame(Looper.getMainLooper().getThread(), screen.mainThreadDelivery);
        assertEquals(42L, screen.storyId);
    }
}
