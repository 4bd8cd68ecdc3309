package events;

/**
 * Posted when the new user has been created on the server.
 */
public class UserCreatedEvent {
}
