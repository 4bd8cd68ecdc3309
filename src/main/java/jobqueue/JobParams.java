package jobqueue;

import java.util.Set;
import java.util.UUID;

/**
 * How a job is queued: its priority, group (jobs of one group run one after another), delay,
 * whether it waits for a network connection, and its tags.
 */
public class JobParams {
    public int priority;
    public String groupId;
    public long delayMs;
    public boolean requiresNetwork;
    public Set<String> tags;
    public String id;

    public JobParams(int priority) {
        this.priority = priority;
    }

    /** The job waits for a network connection before it runs. */
    public JobParams requireNetwork() {
        requiresNetwork = true;
        return this;
    }

    /** Gives the job a unique id, by which the queue reports its status. */
    public JobParams assignId() {
        id = UUID.randomUUID().toString();
        return this;
    }
}
