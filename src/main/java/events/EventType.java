package events;

/**
 * The kinds of log events the app's loggers write, from the least to the most severe.
 */
public enum EventType {
    DEBUG,
    INFO,
    WARN,
    ERROR
}
