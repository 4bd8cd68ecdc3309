package com.soltator.workers;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.soltator.AppProcess;

import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.List;
import java.util.concurrent.Executors;

/**
 * WorkManager's test driver in the real app (work-testing is not served): once AppProcess.start()
 * has created the manifest's providers (WorkManagerInitializer among them), a WorkManager on its
 * own threads takes the app's instance's place, as work-testing's init helper does
 * (WorkManagerImpl.setDelegate); WorkManager.getInstance then returns it to the app's code. The
 * device has a connected network, so the workers' CONNECTED constraint holds.
 */
public final class TestWorkManager {

    private TestWorkManager() {
    }

    /** Call after AppProcess.start(). */
    public static void install() {
        Context context = ApplicationProvider.getApplicationContext();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        Configuration configuration = new Configuration.Builder()
                .setExecutor(Executors.newSingleThreadExecutor())
                .setTaskExecutor(Executors.newSingleThreadExecutor())
                .build();
        Trackers.setInstance(null); // the constraint trackers are kept for the process too
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
    }

    /** Waits for the unique work to finish (WorkManager starts each worker on the main thread); returns its state. */
    public static WorkInfo.State awaitUniqueWork(String name) throws Exception {
        WorkInfo.State[] state = new WorkInfo.State[1];
        AppProcess.await(() -> (state[0] = state(name)) != null && state[0].isFinished());
        return state[0];
    }

    private static WorkInfo.State state(String name) throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        List<WorkInfo> infos = WorkManager.getInstance(context).getWorkInfosForUniqueWork(name).get();
        return infos.isEmpty() ? null : infos.get(0).getState();
    }
}
