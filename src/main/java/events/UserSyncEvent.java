package events;

/**
 * Posted when the user's profile could not be synced because there is no connection.
 */
public class UserSyncEvent {
}
