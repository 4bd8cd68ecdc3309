package queues;

/**
 * A queue of values that a consumer drains; poll returns null when it is empty.
 */
public interface DisposableQueue {
    boolean offer(Object value);

    Object poll() throws Exception;

    boolean isEmpty();

    void clear();
}
