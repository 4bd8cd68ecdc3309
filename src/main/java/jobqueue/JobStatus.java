package jobqueue;

/**
 * Where a job stands in the queue; UNKNOWN when the queue doesn't hold it.
 */
public enum JobStatus {
    PENDING,
    WAITING_NOT_READY,
    WAITING_READY,
    RUNNING,
    UNKNOWN
}
