package app.events;

/**
 * Posted on the event bus when a background step fails; screens that show such failures
 * subscribe to it.
 */
public class ErrorEvent {
}
