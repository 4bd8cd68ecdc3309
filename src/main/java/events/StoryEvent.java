package events;

/**
 * Posted with the id of a story whose status was loaded.
 */
public class StoryEvent {
    public final long storyId;

    public StoryEvent(long storyId) {
        this.storyId = storyId;
    }
}
