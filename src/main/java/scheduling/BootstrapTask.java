/*
 * Runs one of two startup steps, chosen by kind. Kind 0 reads a static field of the datatransport
 * alarm receiver and discards the value. Every other kind reads the application instance and
 * requests the FlavorDetector singleton.
 */
package scheduling;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;
import com.soltator.MyApplication;

import app.feed.FlavorDetector;

public final class BootstrapTask implements Runnable {
    public static final BootstrapTask RECEIVER = new BootstrapTask(0);
    public static final BootstrapTask APPLICATION = new BootstrapTask(1);
    public final int kind;

    public BootstrapTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                int unused = AlarmManagerSchedulerBroadcastReceiver.a;
                return;
            }
            // Any kind other than 0 ends up here, including APPLICATION's 1.
            default: {
                MyApplication instance = MyApplication.instance;
                FlavorDetector.getInstance();
            }
        }
    }
}
