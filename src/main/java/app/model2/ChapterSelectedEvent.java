package app.model2;

/**
 * Posted when the user picks another chapter of an adventure (the next-chapter hint): the chapter
 * shown now, the chapter to show and the adventure.
 */
public class ChapterSelectedEvent {
    public final Long currentChapterId;
    public final Long chapterId;
    public final long adventureId;

    public ChapterSelectedEvent(Long currentChapterId, Long chapterId, long adventureId) {
        this.currentChapterId = currentChapterId;
        this.chapterId = chapterId;
        this.adventureId = adventureId;
    }
}
