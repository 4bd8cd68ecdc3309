package comments;

/**
 * Posted when a comment on an activity has been deleted.
 */
public class CommentDeletedEvent {
    public final long commentId;
    public final long activityId;

    public CommentDeletedEvent(long commentId, long activityId) {
        this.commentId = commentId;
        this.activityId = activityId;
    }
}
