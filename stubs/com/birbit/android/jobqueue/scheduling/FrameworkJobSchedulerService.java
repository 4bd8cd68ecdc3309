// Stand-in for android-priority-jobqueue's FrameworkJobSchedulerService (com.birbit), which no
// registry here serves. The app's queue is jobqueue.EventPoster; when the platform's JobScheduler
// starts this service, it asks the queue to run the jobs that are ready. Only the members the app uses.
package com.birbit.android.jobqueue.scheduling;

import android.app.job.JobParameters;
import android.app.job.JobService;

import jobqueue.EventPoster;

public abstract class FrameworkJobSchedulerService extends JobService {

    public abstract EventPoster getEventPoster();

    @Override
    public boolean onStartJob(JobParameters params) {
        EventPoster poster = getEventPoster();
        if (poster != null) {
            poster.dispatch();
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
