/*
 * Holds one chat message in final fields copied once from a mutable Builder; the Builder sets no
 * defaults, so unset flags are false and unset references null.
 */
package livechat.model;

import java.io.Serializable;

public class ChatMessage implements Serializable
{
    public final String text;

    public final ChatParameter sender;

    public final boolean fromAgent;

    public final boolean visible;

    public final boolean system;

    /**
     * Reads each builder field here, so builder changes made afterwards do not reach this message.
     */
    public ChatMessage(Builder builder)
    {
        this.text = builder.text;
        this.sender = builder.sender;
        this.fromAgent = builder.fromAgent;
        this.visible = builder.visible;
        this.system = builder.system;
    }

    public static class Builder
    {
        public String text;
        public ChatParameter sender;
        public boolean fromAgent;
        public boolean visible;
        public boolean system;
    }
}
