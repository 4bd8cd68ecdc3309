package livechat.model;

/**
 * Read-only view of a chat participant.
 */
public interface ParticipantInfo
{
    /**
     * Get a display name for the participant.
     *
     * @return Participant's display name.
     */
    String getName();


    /**
     * True if the participant isn't a human (is likely to be an automated bot).
     *
     * @return true if the participant isn't a human.
     */
    boolean isBot();
}
