package app.jobs;

import jobqueue.JobParams;

import java.util.Collections;
import java.util.HashSet;

/**
 * Base class for all the jobs that access the API but should only run
 * when we have a connection
 * <p/>
 * Should be used as a base class when we want to access the API
 */
public abstract class QueuedApiJob extends BaseApiJob {

    /**
     * Every queued job is marked as needing a network connection before it runs.
     */
    public QueuedApiJob(String groupId, int priority) {
        super(queuedParams(priority, groupId));
    }

    public QueuedApiJob(String groupId, int priority, String singleInstanceTag) {
        super(queuedParams(priority, groupId, singleInstanceTag));
    }

    public QueuedApiJob(String groupId, int priority, long delay) {
        super(queuedParams(priority, groupId, delay));
    }

    private static JobParams queuedParams(int priority, String groupId) {
        JobParams params = createParams(priority);
        params.requiresNetwork = true;
        params.groupId = groupId;
        return params;
    }

    /**
     * The single-instance tag is added to the job's tags, and the tag set is created if it does
     * not exist yet.
     */
    private static JobParams queuedParams(int priority, String groupId, String singleInstanceTag) {
        JobParams params = queuedParams(priority, groupId);
        String[] tags = {singleInstanceTag};
        if (params.tags == null) {
            params.tags = new HashSet<>();
        }
        Collections.addAll(params.tags, tags);
        return params;
    }

    private static JobParams queuedParams(int priority, String groupId, long delay) {
        JobParams params = queuedParams(priority, groupId);
        params.delayMs = delay;
        return params;
    }
}
