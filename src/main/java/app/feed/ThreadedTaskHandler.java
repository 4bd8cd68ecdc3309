package app.feed;

import app.explore.TrackingEvent;
import com.soltator.tasks.DispatchJob;

import jobs.Job;
import listeners.JobListener;
import listeners.JobResult;

public class ThreadedTaskHandler implements JobListener {

    public final SectionAdapter parent;
    public final TrackingEvent callback;

    public ThreadedTaskHandler(SectionAdapter parent, TrackingEvent callback) {
        this.parent = parent;
        this.callback = callback;
    }

    @Override
    public void onResult(JobResult result) {
        SectionAdapter instance = SectionAdapter.instance;
    }

    @Override
    public void onJobReady(final Job job) {
        // Each ready job runs on a new thread, so results arrive off the calling thread.
        new Thread(new DispatchJob(this, job, callback, 2)).start();
    }

}
