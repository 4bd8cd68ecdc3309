package chat;

/**
 * An exception used specifically to describe when a chat message was attempted to be sent before a chat session was setup.
 *
 */
public class NoChatSessionException extends RuntimeException
{
    /**
     * Instantiates a new No chat session exception.
     */
    public NoChatSessionException()
    {
        // Unchecked, so callers that send without a session need not declare it; the message is
        // fixed and carries no cause.
        super( "Unable to send message because chat session does not exist" );
    }
}
