package jobqueue;

/**
 * A job's answer to a failed run: whether to run it again, and after how long.
 */
public class RetryConstraint {
    public static final RetryConstraint RETRY = new RetryConstraint(true);
    public static final RetryConstraint CANCEL = new RetryConstraint(false);

    public final boolean retry;
    public long newDelayInMs;
    public boolean exponentialBackoff;

    public RetryConstraint(boolean retry) {
        this.retry = retry;
    }
}
