package jobqueue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The app's job queue. Jobs wait until their delay has passed (and, when they need it, until the
 * network is connected), then run on the queue's threads, the highest priority first; jobs of one
 * group run one after another.
 */
public class EventPoster {
    public static final String TAG = "EventPoster";
    /** How long a job that needs the network waits before the connection is checked again. */
    public static final long NETWORK_RETRY_MS = 10000;

    public final Context context;
    public final ScheduledExecutorService executor;
    public final List<Entry> waiting = new ArrayList<>();
    public final List<Entry> running = new ArrayList<>();
    public final Set<String> runningGroups = new HashSet<>();

    public static class Entry {
        public final WineIndexRequestBase job;
        public long readyAt;

        public Entry(WineIndexRequestBase job, long readyAt) {
            this.job = job;
            this.readyAt = readyAt;
        }
    }

    public EventPoster(Context context) {
        this(context, 3);
    }

    public EventPoster(Context context, int threads) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.executor = Executors.newScheduledThreadPool(threads);
    }

    /** Adds the job: onAdded runs on the caller's thread, the job itself on the queue's. */
    public void addJob(WineIndexRequestBase job) {
        job.context = context;
        job.onAdded();
        synchronized (this) {
            waiting.add(new Entry(job, System.currentTimeMillis() + job.params.delayMs));
        }
        schedule(job.params.delayMs);
    }

    /** Adds the job from the queue's thread, so the caller doesn't wait for onAdded. */
    public void addJobInBackground(final WineIndexRequestBase job) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                addJob(job);
            }
        });
    }

    /** The number of jobs waiting to run; jobs that are running are not counted. */
    public synchronized int count() {
        return waiting.size();
    }

    public synchronized JobStatus getJobStatus(String id) {
        for (Entry entry : running) {
            if (entry.job.jobId.equals(id)) {
                return JobStatus.RUNNING;
            }
        }
        for (Entry entry : waiting) {
            if (entry.job.jobId.equals(id)) {
                return entry.readyAt > System.currentTimeMillis() ? JobStatus.WAITING_NOT_READY : JobStatus.WAITING_READY;
            }
        }
        return JobStatus.UNKNOWN;
    }

    /**
     * Cancels the jobs that carry any of the tags: waiting ones are dropped and told so through
     * onCancel, running ones are marked cancelled.
     */
    public void cancelJobsInBackground(final String... tags) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<WineIndexRequestBase> dropped = new ArrayList<>();
                synchronized (EventPoster.this) {
                    for (Entry entry : new ArrayList<>(waiting)) {
                        if (hasTag(entry.job, tags)) {
                            entry.job.cancelled = true;
                            waiting.remove(entry);
                            dropped.add(entry.job);
                        }
                    }
                    for (Entry entry : running) {
                        if (hasTag(entry.job, tags)) {
                            entry.job.cancelled = true;
                        }
                    }
                }
                for (WineIndexRequestBase job : dropped) {
                    job.onCancel(WineIndexRequestBase.CANCEL_REASON_CANCELLED_WHILE_RUNNING, null);
                }
            }
        });
    }

    public static boolean hasTag(WineIndexRequestBase job, String[] tags) {
        if (job.params.tags == null) {
            return false;
        }
        for (String tag : tags) {
            if (job.params.tags.contains(tag)) {
                return true;
            }
        }
        return false;
    }

    /** Drops every job that is still waiting and marks the running ones cancelled. */
    public synchronized void clear() {
        for (Entry entry : waiting) {
            entry.job.cancelled = true;
        }
        for (Entry entry : running) {
            entry.job.cancelled = true;
        }
        waiting.clear();
    }

    public void stop() {
        executor.shutdownNow();
    }

    public void schedule(long delayMs) {
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                dispatch();
            }
        }, Math.max(0, delayMs), TimeUnit.MILLISECONDS);
    }

    /** Starts every job that is ready, the highest priority first. */
    public void dispatch() {
        List<Entry> toRun = new ArrayList<>();
        synchronized (this) {
            List<Entry> ready = new ArrayList<>(waiting);
            ready.sort((a, b) -> Integer.compare(b.job.getPriority(), a.job.getPriority()));
            long now = System.currentTimeMillis();
            Set<String> groups = new HashSet<>(runningGroups);
            for (Entry entry : ready) {
                String group = entry.job.params.groupId;
                if (entry.readyAt > now || (group != null && groups.contains(group))) {
                    continue;
                }
                if (entry.job.params.requiresNetwork && !isConnected()) {
                    entry.readyAt = now + NETWORK_RETRY_MS;
                    schedule(NETWORK_RETRY_MS);
                    continue;
                }
                if (group != null) {
                    groups.add(group);
                }
                waiting.remove(entry);
                running.add(entry);
                toRun.add(entry);
            }
            runningGroups.addAll(groups);
        }
        for (final Entry entry : toRun) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    runJob(entry);
                }
            });
        }
    }

    public void runJob(Entry entry) {
        WineIndexRequestBase job = entry.job;
        long retryDelay = -1;
        job.runCount++;
        try {
            job.onRun();
        } catch (Throwable throwable) {
            Log.w(TAG, job.getClass().getSimpleName() + " failed in run " + job.runCount, throwable);
            int limit = job.getRetryLimit();
            if (job.runCount >= limit) {
                job.onCancel(WineIndexRequestBase.CANCEL_REASON_REACHED_RETRY_LIMIT, throwable);
            } else {
                RetryConstraint constraint = job.shouldReRunOnThrowable(throwable, job.runCount, limit);
                if (constraint != null && constraint.retry) {
                    retryDelay = constraint.newDelayInMs;
                } else {
                    job.onCancel(WineIndexRequestBase.CANCEL_REASON_CANCELLED_VIA_SHOULD_RE_RUN, throwable);
                }
            }
        }
        synchronized (this) {
            running.remove(entry);
            if (job.params.groupId != null) {
                runningGroups.remove(job.params.groupId);
            }
            if (retryDelay >= 0) {
                entry.readyAt = System.currentTimeMillis() + retryDelay;
                waiting.add(entry);
            }
        }
        schedule(Math.max(0, retryDelay));
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
