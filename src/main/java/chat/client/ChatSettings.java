/*
 * Holds a visitor's account and contact details plus the action and card lists for a chat. A
 * Builder collects these values, and the constructor copies each reference across from it.
 */
package chat.client;

import livechat.model.ChatParameter;
import livechat.model.ChatSnapshot;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChatSettings implements Serializable {
    public final String accountId;
    public final String senderType;
    public final String name;
    public final String phone;
    public final String email;
    public final List<? extends ChatParameter> actions;
    public final List<? extends ChatSnapshot> cards;

    public ChatSettings(Builder builder) {
        this.accountId = builder.accountId;
        this.name = builder.name;
        this.phone = builder.phone;
        this.email = builder.email;
        // The builder's lists are assigned, not copied, so items added to the builder's lists
        // later also appear in these settings.
        this.actions = builder.actions;
        this.cards = builder.cards;
        // Always set to Visitor, because the builder has no field for a sender type.
        this.senderType = "Visitor";
    }

    public static class Builder {
        public final String accountId;
        public final String name;
        public final String phone;
        public String email;
        /**
         * Both lists start empty, so settings built without adding anything get empty lists rather
         * than null.
         */
        public List<ChatParameter> actions = new ArrayList<>();
        public List<ChatSnapshot> cards = new ArrayList<>();

        public Builder(String accountId, String name, String phone, String email) {
            this.accountId = accountId;
            this.name = name;
            this.phone = phone;
            this.email = email;
        }
    }
}
