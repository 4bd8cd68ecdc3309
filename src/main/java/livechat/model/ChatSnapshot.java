/*
 * Captures a chat's id, messages, agent, ended flag, survey URL and queue in final fields copied
 * from a Builder.
 */
package livechat.model;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class ChatSnapshot implements Serializable
{
    public final String id;
    public final List<ChatMessage> messages;
    public final String agentName;
    public final boolean ended;
    public final String surveyUrl;
    public final String queueName;

    public ChatSnapshot(Builder builder)
    {
        this.id = builder.id;
        // Stores the builder's list itself, not a copy, so messages added to the builder
        // afterwards also appear in this snapshot.
        this.messages = builder.messages;
        this.agentName = builder.agentName;
        this.ended = builder.ended;
        this.surveyUrl = builder.surveyUrl;
        this.queueName = builder.queueName;
    }

    /** Independent builder object for immutable class */
    public static class Builder
    {
        public String id;
        /**
         * Starts empty, so a snapshot built without adding messages gets an empty list rather than
         * null.
         */
        public List<ChatMessage> messages = new LinkedList<>();
        public String agentName;
        public boolean ended;
        public String surveyUrl;
        public String queueName;
    }
}
