package jobqueue;

import android.content.Context;

import java.util.Set;
import java.util.UUID;

/**
 * A unit of background work run by the {@link EventPoster} queue. onAdded runs when the job is
 * added, onRun on the queue's thread; a throw from onRun asks shouldReRunOnThrowable whether to run
 * again, and a job that is not run again gets onCancel.
 */
public abstract class WineIndexRequestBase {
    public static final int CANCEL_REASON_REACHED_RETRY_LIMIT = 1;
    public static final int CANCEL_REASON_CANCELLED_VIA_SHOULD_RE_RUN = 2;
    public static final int CANCEL_REASON_CANCELLED_WHILE_RUNNING = 3;

    public final JobParams params;
    public final String jobId;
    /** The application context, set when the job is added to the queue. */
    public Context context;
    public int runCount;
    /** Set when the queue drops the job; a job that sees it in onRun does nothing. */
    public volatile boolean cancelled;

    public WineIndexRequestBase(JobParams params) {
        this.params = params;
        this.jobId = params.id != null ? params.id : UUID.randomUUID().toString();
    }

    public abstract void onAdded();

    public abstract void onRun() throws Throwable;

    public abstract void onCancel(int cancelReason, Throwable throwable);

    public abstract RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount);

    /** How often the job may run before it is cancelled. */
    public int getRetryLimit() {
        return 20;
    }

    public Context getApplicationContext() {
        return context;
    }

    public String getId() {
        return jobId;
    }

    public String getGroupId() {
        return params.groupId;
    }

    public Set<String> getTags() {
        return params.tags;
    }

    public int getPriority() {
        return params.priority;
    }
}
