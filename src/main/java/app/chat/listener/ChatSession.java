/*
 * Implements the client-facing chat API on top of the core and a service holder. Listener
 * registration methods add to the shared ChatEventDispatcher. Send methods build requests from a
 * sender's session pair and return a fresh Deferred that is handed, together with the transport
 * promise, to result and error listener objects. As a VisitorListener the session also tracks the
 * lifecycle, logging each transition and stopping the chat service on disconnect. Outgoing chat
 * text first passes through the rule processor's patterns, which may rewrite or empty it before it
 * is sent.
 */
package app.chat.listener;

import android.content.Context;
import android.content.Intent;

import com.salesforce.android.chat.core.internal.service.ChatService;

import java.util.ArrayList;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import api.ApiRequest;

import bot.SelectionSender;

import core.ButtonSelectionErrorListener;
import core.ButtonSelectionResultListener;
import core.FooterSelectionErrorListener;
import core.FooterSelectionResultListener;
import core.MenuSelectionErrorListener;
import core.MenuSelectionResultListener;
import core.MessageCompleteListener;
import core.MessageErrorListener;
import core.MessageResultListener;
import core.TextErrorListener;
import core.TextResultListener;
import core.TypingErrorListener;
import core.TypingResultListener;

import error.EmptyMessageException;

import livechat.model.ChatEndReason;
import livechat.model.Callbacks;
import livechat.model.ConnectionState;
import livechat.model.IndexedLabelSource;
import livechat.model.OptionGroup;
import livechat.model.ParticipantInfo;
import livechat.model.ChatActionRule;

import message.FilteredMessage;

import messaging.MessageSender;
import messaging.SendMessageErrorListener;
import messaging.SendMessageResultListener;

import outgoing.AddressMappingUtils;
import outgoing.ChatMessageRequest;
import outgoing.RulesAppliedRequest;
import outgoing.TypingStartedRequest;
import outgoing.TypingStoppedRequest;

import response.EmptyResponse;

import rules.RuleProcessor;

import transport.Connection;

import util.Pair;

import chat.client.ChatClient;
import chat.client.ConnectionListener;
import chat.client.VisitorListener;
import chat.client.ChatEventListener;
import chat.client.MessageListener;
import chat.client.UploadListener;
import chat.client.SizeListener;

import app.analytics.AnalyticsTracker;
import app.async.Deferred;
import app.async.Promise;
import app.chat.richmessage.ButtonRichMessage;
import app.chat.richmessage.FooterMenuRichMessage;
import app.chat.richmessage.MenuRichMessage;

public class ChatSession implements ChatClient, VisitorListener {

    /**
     * Most recent lifecycle state; starts as Ready, is replaced on each onVisitorJoined call and
     * is what getState returns.
     */
    public ConnectionState chatState = ConnectionState.Ready;

    public final core.ChatCore chatCore;
    public final com.salesforce.android.chat.core.internal.service.b_2 serviceHolder;
    public final ChatEventDispatcher dispatcher;

    /**
     * Installs the dispatcher in three places: this session joins its lifecycle set, the
     * dispatcher becomes the core's listener, and it is stored on the service holder, so listeners
     * added later through the with... methods hear events from either source.
     */
    public ChatSession(core.ChatCore chatCore, com.salesforce.android.chat.core.internal.service.b_2 serviceHolder, ChatEventDispatcher dispatcher) {
        this.chatCore = chatCore;
        this.serviceHolder = serviceHolder;
        this.dispatcher = dispatcher;
        dispatcher.lifecycleListeners.add(this);
        chatCore.listener = dispatcher;
        serviceHolder.d = dispatcher;
    }

    @Override
    public void onVisitorJoined(ConnectionState state) {
        // Logged before chatState is overwritten, so the event carries both the new state and the
        // previous one, for example Disconnected after Ready.
        AnalyticsTracker.trackEvent("CHAT_RESPONSE_LIFECYCLE_CHANGE", "CHAT_DATA_CURRENT_LIFECYCLE_STATE", state, "CHAT_DATA_PREVIOUS_LIFECYCLE_STATE", chatState);
        chatState = state;
        if (chatState == ConnectionState.Disconnected) {
            Context context = serviceHolder.a;
            Objects.requireNonNull(chatCore);
            // Unbind and stop the chat service once, if it is still bound
            if (core.ChatCore.bound) {
                // The static flag is cleared before unbinding, so a later Disconnected event, from
                // this or any other session instance, skips the block.
                core.ChatCore.bound = false;
                context.getApplicationContext().unbindService(chatCore);
                Objects.requireNonNull(chatCore.intentFactory);
                context.stopService(new Intent(context, ChatService.class));
            }
        }
    }

    @Override
    public void onQueueUpdated(ChatEndReason reason) {
        AnalyticsTracker.trackEvent("CHAT_RESPONSE_SESSION_ENDED", "CHAT_DATA_END_REASON", reason);
    }

    /**
     * Adds to the lifecycle set that already holds this session, so the listener gets
     * onVisitorJoined and onQueueUpdated alongside it; returns this for chaining, as the other
     * with... methods do.
     */
    @Override
    public ChatClient withVisitor(VisitorListener visitorListener) {
        dispatcher.lifecycleListeners.add(visitorListener);
        return this;
    }

    /**
     * Sends a window button selection as a ButtonRichMessage addressed with the selection sender's
     * session pair; the caller gets a new Deferred, not the transport promise.
     */
    @Override
    public Promise<Void> sendMessage(Callbacks.Listener listener) {
        // Any Callbacks.Listener that is not of the cast-to type throws ClassCastException here,
        // before anything is queued.
        com.salesforce.android.chat.core.internal.chatbot.response.message.b_2.a_2 impl = (com.salesforce.android.chat.core.internal.chatbot.response.message.b_2.a_2) listener;
        int index = impl.a;
        String text = impl.a();
        Deferred<Void> result = new Deferred<>();
        SelectionSender sender = serviceHolder.c.h;
        Promise request;
        // With no session pair the chain starts from Deferred.failed with a "Session does not
        // exist" RuntimeException, and the same listeners below are attached to that failure
        // instead of a send.
        if (sender.session == null) {
            request = Deferred.failed(new RuntimeException("Session does not exist"));
        } else {
            SelectionSender.LOG.logFormat(1, "Queuing window button selection: {}", new Object[]{index, text});
            Pair session = sender.session;
            Objects.requireNonNull(sender.requestFactory);
            // The pair's first and second strings follow the index and text in the message; the
            // reply body is read as EmptyResponse.
            request = sender.connection.send(new ButtonRichMessage(index, text, (String) session.first, (String) session.second), EmptyResponse.class);
        }
        Deferred deferred = (Deferred) request;
        deferred.addValueListener(new ButtonSelectionResultListener(serviceHolder, result));
        deferred.addErrorListener(new ButtonSelectionErrorListener(serviceHolder, result));
        return result;
    }

    /**
     * Transcript listeners get session updates, chat end, rating changes and received files.
     */
    @Override
    public ChatClient withListener(MessageListener chatListener) {
        dispatcher.transcriptListeners.add(chatListener);
        return this;
    }

    /**
     * Menu-item counterpart of sendMessage: the item's index and label go into a MenuRichMessage,
     * with the same missing-session failure and menu-specific listeners.
     */
    @Override
    public Promise<Void> sendFile(IndexedLabelSource.IndexedLabelItem item) {
        int index = item.getIndex();
        String label = item.getLabel();
        Deferred<Void> result = new Deferred<>();
        SelectionSender sender = serviceHolder.c.h;
        Promise request;
        if (sender.session == null) {
            request = Deferred.failed(new RuntimeException("Session does not exist"));
        } else {
            SelectionSender.LOG.logFormat(1, "Queuing window menu selection: {}", new Object[]{index, label});
            Pair session = sender.session;
            Objects.requireNonNull(sender.requestFactory);
            request = sender.connection.send(new MenuRichMessage(index, label, (String) session.first, (String) session.second), EmptyResponse.class);
        }
        Deferred deferred = (Deferred) request;
        deferred.addValueListener(new MenuSelectionResultListener(serviceHolder, result));
        deferred.addErrorListener(new MenuSelectionErrorListener(serviceHolder, result));
        return result;
    }

    /**
     * Connection listeners receive status and score changes.
     */
    @Override
    public ChatClient withConnectionListener(ConnectionListener connectionListener) {
        dispatcher.endpointListeners.add(connectionListener);
        return this;
    }

    /**
     * Upload listeners are kept in the set named typingListeners and get only onImageLoaded.
     */
    @Override
    public ChatClient withUploadListener(UploadListener uploadListener) {
        dispatcher.typingListeners.add(uploadListener);
        return this;
    }

    /**
     * Size listeners get size and progress changes.
     */
    @Override
    public ChatClient withSizeListener(SizeListener sizeListener) {
        dispatcher.menuListeners.add(sizeListener);
        return this;
    }

    /**
     * Ends the chat from the client side: records CHAT_USER_END_SESSION and passes
     * ChatEndReason.EndedByClient on through the service holder; no request is built here.
     */
    @Override
    public void start() {
        AnalyticsTracker.trackEvent("CHAT_USER_END_SESSION");
        serviceHolder.c.e.e(ChatEndReason.EndedByClient);
    }

    /**
     * General listeners get messages, typing, errors, connection, token refresh, chat updates and
     * online status.
     */
    @Override
    public ChatClient withChatListener(ChatEventListener chatListener) {
        dispatcher.generalListeners.add(chatListener);
        return this;
    }

    /**
     * Footer-menu counterpart of sendMessage. Unlike the button and menu cases, the message also
     * carries the item's value, and the log line records index and value instead of the label.
     */
    @Override
    public Promise<Void> sendAttachment(OptionGroup.OptionItem item) {
        int index = item.getIndex();
        String label = item.getLabel();
        String value = item.getValue();
        Deferred<Void> result = new Deferred<>();
        SelectionSender sender = serviceHolder.c.h;
        Promise request;
        if (sender.session == null) {
            request = Deferred.failed(new RuntimeException("Session does not exist"));
        } else {
            SelectionSender.LOG.logFormat(1, "Queuing footer menu selection: {}, {}", new Object[]{index, value});
            Pair session = sender.session;
            Objects.requireNonNull(sender.requestFactory);
            request = sender.connection.send(new FooterMenuRichMessage(index, label, value, (String) session.first, (String) session.second), EmptyResponse.class);
        }
        Deferred deferred = (Deferred) request;
        deferred.addValueListener(new FooterSelectionResultListener(serviceHolder, result));
        deferred.addErrorListener(new FooterSelectionErrorListener(serviceHolder, result));
        return result;
    }

    @Override
    public ConnectionState getState() {
        return chatState;
    }

    /**
     * Sends text through the MessageSender as is, without the rule filtering that loadMessages
     * applies; the session check uses the sender's pair, read once into a local.
     */
    @Override
    public Promise<Void> sendText(String message) {
        Deferred<Void> result = new Deferred<>();
        MessageSender sender = serviceHolder.c.f;
        Pair session = sender.session;
        Promise request;
        if (session == null) {
            request = android.support.v4.media.b_2.f();
        } else {
            Connection connection = sender.connection;
            Objects.requireNonNull(sender.requestFactory);
            request = connection.send(new AddressMappingUtils(message, (String) session.first, (String) session.second), EmptyResponse.class);
        }
        Deferred deferred = (Deferred) request;
        deferred.addValueListener(new TextResultListener(serviceHolder, result));
        deferred.addErrorListener(new TextErrorListener(serviceHolder, result));
        return result;
    }

    @Override
    public Promise<Void> setTyping(boolean typing) {
        // The analytics event is recorded on every call, including calls that end up sending
        // nothing.
        if (typing) {
            AnalyticsTracker.trackEvent("CHAT_USER_IS_TYPING");
        } else {
            AnalyticsTracker.trackEvent("CHAT_USER_HAS_FINISHED_TYPING");
        }
        Deferred<Void> result = new Deferred<>();
        MessageSender sender = serviceHolder.c.f;
        Pair session = sender.session;
        Promise request;
        if (session == null) {
            request = android.support.v4.media.b_2.f();
        } else if (typing == sender.typing) {
            // The state is unchanged, nothing to send
            request = Deferred.completed();
        } else {
            // The flag changes before the request goes out, so calling setTyping(true) twice sends
            // one TypingStartedRequest and the second call takes the completed branch above.
            sender.typing = typing;
            ApiRequest typingRequest;
            if (typing) {
                Objects.requireNonNull(sender.requestFactory);
                typingRequest = new TypingStartedRequest((String) session.first, (String) session.second);
            } else {
                Objects.requireNonNull(sender.requestFactory);
                typingRequest = new TypingStoppedRequest((String) session.first, (String) session.second);
            }
            request = sender.connection.send(typingRequest, EmptyResponse.class);
        }
        Deferred deferred = (Deferred) request;
        deferred.addValueListener(new TypingResultListener(serviceHolder, result));
        deferred.addErrorListener(new TypingErrorListener(serviceHolder, result));
        return result;
    }

    /**
     * Sends a chat message after the rule processor has rewritten it. The returned ParticipantInfo
     * Deferred is fed by complete, value and error listeners attached to an inner sendResult.
     */
    @Override
    public Promise<ParticipantInfo> loadMessages(String message) {
        String filtered = message;
        AnalyticsTracker.trackEvent("CHAT_USER_SEND_MESSAGE");
        Deferred<ParticipantInfo> result = new Deferred<>();
        MessageSender sender = serviceHolder.c.f;
        Deferred sendResult;
        if (sender.session == null) {
            sendResult = android.support.v4.media.b_2.f();
        } else {
            // Created here so the empty-text checks below can fail it directly without any network
            // call.
            sendResult = new Deferred<>();
            RuleProcessor processor = sender.ruleProcessor;
            // Apply every rule's patterns and remember the rules that changed the text
            ArrayList<ChatActionRule> appliedRules = new ArrayList<>();
            // Rules run in list order and each works on the output of the one before; within a
            // rule every pattern is applied in turn to the running text.
            for (ChatActionRule rule : processor.rules) {
                Pattern[] patterns = rule.getPatterns();
                String current = filtered;
                for (Pattern pattern : patterns) {
                    Matcher matcher = pattern.matcher(current);
                    // Only Replace and Remove change the text; a rule with any other action leaves
                    // it as is.
                    if (rule.getAction().equals("Replace")) {
                        try {
                            // Matcher.replaceAll resets the matcher and reads $n group references
                            // and backslash escapes in the replacement, so a malformed replacement
                            // throws instead of inserting text.
                            current = matcher.replaceAll(rule.getReplacement());
                        } catch (Exception e) {
                            RuleProcessor.LOG.log(4,
                                    String.format("Replacement string is not a valid Regular Expression replacement.\n%s\n%s",
                                    rule, e));
                            // Retry with the replacement taken literally
                            current = matcher.replaceAll(rule.getReplacement().replaceAll("\\\\", "\\\\\\\\").replaceAll("\\$", "\\\\\\$"));
                        }
                    } else if (rule.getAction().equals("Remove")) {
                        // Remove deletes every match, e.g. pattern \d{4} turns "pin 1234" into
                        // "pin ".
                        current = matcher.replaceAll("");
                    }
                }
                // A rule is recorded only if its patterns altered the text; a rule whose patterns
                // match nothing is left out of the applied list.
                if (!current.equals(filtered)) {
                    appliedRules.add(rule);
                }
                filtered = current;
            }
            ChatActionRule[] rules = appliedRules.toArray(new ChatActionRule[0]);
            Objects.requireNonNull(processor.messageFactory);
            FilteredMessage filteredMessage = new FilteredMessage(message, filtered, rules);
            // A changed text is reported, with each applied rule's id and name, in a separate
            // RulesAppliedRequest; its promise is discarded, so the chat message does not wait on
            // it or its outcome.
            if (!message.equals(filtered)) {
                Pair session = sender.session;
                if (session != null) {
                    Connection connection = sender.connection;
                    ArrayList<RulesAppliedRequest.AppliedRule> ruleReferences = new ArrayList<>();
                    for (ChatActionRule rule : rules) {
                        ruleReferences.add(new RulesAppliedRequest.AppliedRule(rule.getId(), rule.getName()));
                    }
                    RulesAppliedRequest.AppliedRule[] references = ruleReferences.toArray(new RulesAppliedRequest.AppliedRule[0]);
                    Objects.requireNonNull(sender.requestFactory);
                    connection.send(new RulesAppliedRequest((String) session.first, (String) session.second, references), EmptyResponse.class);
                }
            }
            // Empty text is never sent. If rules emptied it, e.g. "1234" under a Remove rule on
            // \d+, the exception lists those rules; empty text with no applied rules gets the
            // plain exception.
            if (filteredMessage.text.isEmpty() && filteredMessage.appliedRules.length > 0) {
                MessageSender.LOG.log(4,
                        "Chat message is empty as a result of applying Sensitive Data Rules. Message failed to send.");
                sendResult.setError(new EmptyMessageException(filteredMessage.appliedRules));
            } else if (filteredMessage.text.isEmpty()) {
                MessageSender.LOG.log(4, "Unable to send an empty chat message.");
                sendResult.setError(new EmptyMessageException());
            } else {
                Connection connection = sender.connection;
                String text = filteredMessage.text;
                Pair session = sender.session;
                Objects.requireNonNull(sender.requestFactory);
                // Only the filtered text goes out; the FilteredMessage is handed to the success
                // listener together with sendResult.
                Promise request = connection.send(new ChatMessageRequest(text, (String) session.first, (String) session.second), EmptyResponse.class);
                Deferred deferred = (Deferred) request;
                deferred.addValueListener(new SendMessageResultListener(sender, sendResult, filteredMessage));
                deferred.addErrorListener(new SendMessageErrorListener(sender, sendResult));
            }
        }
        // Attached after the branch so they cover every outcome of sendResult: missing session,
        // rejected empty text or the real send.
        sendResult.addCompleteListener(new MessageCompleteListener(serviceHolder, result));
        sendResult.addValueListener(new MessageResultListener(serviceHolder, result));
        sendResult.addErrorListener(new MessageErrorListener(serviceHolder, result));
        return result;
    }

    /**
     * Mutable holder for a single ChatEventDispatcher reference, kept in a field named session.
     */
    public static class SessionHolder {
        public ChatEventDispatcher session;
    }
}
