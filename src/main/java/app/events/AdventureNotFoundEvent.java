package app.events;

/**
 * Posted when the adventure asked for does not exist.
 */
public class AdventureNotFoundEvent {
}
