// Stand-in for android-priority-jobqueue's GcmJobSchedulerService (com.birbit), which no registry
// here serves (nor the GCM network manager it runs on). When started it asks the app's queue,
// jobqueue.EventPoster, to run the jobs that are ready. Only the members the app uses.
package com.birbit.android.jobqueue.scheduling;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import jobqueue.EventPoster;

public abstract class GcmJobSchedulerService extends Service {

    public abstract EventPoster getEventPoster();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        EventPoster poster = getEventPoster();
        if (poster != null) {
            poster.dispatch();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
