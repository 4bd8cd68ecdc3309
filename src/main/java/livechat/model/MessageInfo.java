package livechat.model;

import java.util.Date;

/**
 * Read-only view of one chat message.
 */
public interface MessageInfo
{
    /**
     * Get the id
     * which is able to identify the message uniquely
     *
     * @return a unique string
     */
    String getId();


    /**
     * Get the text of the message.
     *
     * @return Text of the message.
     */
    String getText();


    /**
     * Get the name of the sender if available.
     *
     * @return Name of the sender.
     */
    String getSender();


    /**
     * Get the timestamp of the message.
     *
     * @return The timestamp of the message.
     */
    Date getTimestamp();
}
