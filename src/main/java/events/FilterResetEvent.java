package events;

/**
 * Posted when the filters of the wine explorer are cleared, so the filter screens show no choice.
 */
public class FilterResetEvent {
}
