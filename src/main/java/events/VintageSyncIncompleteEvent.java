package events;

/**
 * Posted when the sync of the user's wines could not finish, so it is tried again later.
 */
public class VintageSyncIncompleteEvent {
}
