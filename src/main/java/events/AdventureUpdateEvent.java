package events;

/**
 * Posted on the default EventBus when the user's adventures have changed, so the profile and the
 * adventure library rebuild their lists from AdventureRepository.
 */
public class AdventureUpdateEvent {
}
