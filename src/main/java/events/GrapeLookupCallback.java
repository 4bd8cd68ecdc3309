package events;

/**
 * Posted when a user sync has finished, so screens reload what depends on the user's settings.
 */
public class GrapeLookupCallback {
}
