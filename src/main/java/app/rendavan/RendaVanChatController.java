/*
 * Drives a live-chat session through a chat state machine. On each transition it runs the step
 * tied to one state, such as checking the server, registering message types, creating and
 * requesting the session, or ending it, and then relays the transition to the event dispatcher.
 * Its collaborators all come from the Builder and are shared with the promise callbacks, which
 * read them through the public fields. Steps that finish asynchronously report back by raising
 * events on a state machine and calling update. A timeout or a server-check error sends the
 * machine straight to EndingSession.
 */
package app.rendavan;

import android.content.Context;

import app.async.Deferred;
import app.retry.RetryExecutor;
import app.session2.ClientSession;
import app.statemachine.StateListener;
import app.statemachine.StateMachine;

import agentconference.AgentJoinedConferenceEvent;
import agentconference.AgentLeftConferenceEvent;

import chat.client.ChatSettings;

import chatstate.ChatEvent;
import chatstate.ChatState;

import conference.ConferenceEvent;
import conference.ConferenceState;

import events.EventType;
import events.EventTypes;

import handlers.ChatRequestHandler;

import logging.Logger2;

import managers.ChatEndManager;
import managers.ChatLogger;
import managers.ChatSessionManager;
import managers.ConnectionManager;
import managers.Metrics;

import messages.AgentDisconnectEvent;
import messages.AgentNotTypingEvent;
import messages.AgentTypingEvent;
import messages.ChatEndedEvent;
import messages.ChatEstablishedEvent;
import messages.ChatMessageEvent;
import messages.ChatRequestFailEvent;
import messages.ChatRequestSuccessEvent;
import messages.ChatResumedAfterTransferEvent;
import messages.ChatTransferredEvent;
import messages.FileTransferEvent;
import messages.QueueUpdateEvent;
import messages.TransferToButtonInitiatedEvent;

import registration.RegistrationTask;
import registration.ServiceRegistrar;

import registry.RegistryConfig;
import registry.ServiceRegistry;
import registry.Timeouts;

import requests.EndChatRequest;
import requests.StartChatRequest;

import richmessage.RichMessageEvent;

import serverswitch.SwitchServerResponse;

import session.SessionInfo;

import java.util.Set;

public class RendaVanChatController implements StateListener {

    public final ServiceRegistry serviceRegistry;
    public final ChatEventDispatcher chatListener;
    public final ServiceRegistrar serviceRegistrar;
    public final ChatSessionManager chatSessionManager;
    public final StateMachine<ChatState, ChatEvent> stateMachine;
    public final ConnectionManager connectionManager;
    public final ClientSession fileTransferManager;
    public final ChatEndManager chatEndManager;

    public static final Logger2 LOG;

    static {
        Set<EventType> eventTypes = EventTypes.registered;
        String simpleName = RendaVanChatController.class.getSimpleName();
        LOG = new Logger2(simpleName, null);
    }

    /**
     * Copies the shared components out of the builder, makes EndingSession the machine's end
     * state, and subscribes this controller to its transitions. The builder's stateMachine must be
     * non-null, since it is written to here.
     */
    public RendaVanChatController(Builder config, ServerSwitchCallback serverSwitchChecked) {
        serviceRegistry = config.serviceLocator;
        chatListener = config.chatListener;
        chatSessionManager = config.chatSessionManager;
        connectionManager = config.connectionManager;
        fileTransferManager = config.fileTransferManager;
        chatEndManager = config.chatEndManager;
        serviceRegistrar = config.serviceRegistrar;
        stateMachine = config.stateMachine;
        stateMachine.endState = ChatState.EndingSession;
        // Registration comes after every field is assigned, so a transition reported to this
        // listener finds the collaborators in place.
        stateMachine.listeners.add(this);
    }

    @Override
    public void onStateChanged(Enum oldValue, Enum newValue) {
        ChatState state = (ChatState) oldValue;
        ChatState otherState = (ChatState) newValue;
        switch (state.ordinal()) {
            case 1: {
                LOG.log(3, "Verifying Live Agent Connection Information...");
                ServiceRegistrar registrar = serviceRegistrar;
                // The registration task is given this deferred and listens on the server request,
                // while the controller's own callbacks listen on this deferred instead of the
                // request.
                Deferred deferred = new Deferred<>();
                try {
                    ServiceRegistry client = registrar.clientProvider.get();
                    RegistrationTask task = new RegistrationTask(registrar.chatSettings, deferred);
                    // Sends the registrar's request through the registry and expects a
                    // SwitchServerResponse back.
                    Deferred request = (Deferred) client.submit(registrar.request, SwitchServerResponse.class);
                    request.addValueListener(task);
                    request.addErrorListener(task);
                    request.addCompleteListener(task);
                } catch (Exception e) {
                    // Fall back to a default response when the check cannot be sent
                    deferred = Deferred.resolved(new SwitchServerResponse(3, registrar.chatSettings.host, null));
                }
                // These listeners are attached after the try, so they apply both to the pending
                // deferred and to the already-resolved fallback built when the check cannot be
                // sent. A value switches the registry to its label, an error forces the end state,
                // and completion raises ServerSwitchChecked.
                deferred.addValueListener(new ChatDataCallback(this));
                deferred.addErrorListener(new SessionFailureCallback(this));
                deferred.addCompleteListener(new ServerSwitchCallback(this));
                break;
            }
            case 2: {
                LOG.log(3, "Initializing RendaVan Session...");
                ChatSessionManager sessionManager = this.chatSessionManager;
                ChatSessionManager.LOG.log(2, "Initializing RendaVan Session");
                // Maps sixteen message type names to event classes on the session manager.
                sessionManager.messageTypes.register("AgentNotTyping", AgentNotTypingEvent.class);
                sessionManager.messageTypes.register("AgentTyping", AgentTypingEvent.class);
                sessionManager.messageTypes.register("ChatEnded", ChatEndedEvent.class);
                sessionManager.messageTypes.register("ChatEstablished", ChatEstablishedEvent.class);
                sessionManager.messageTypes.register("ChatTransferred", ChatTransferredEvent.class);
                sessionManager.messageTypes.register("TransferToButtonInitiated", TransferToButtonInitiatedEvent.class);
                sessionManager.messageTypes.register("ChatResumedAfterTransfer", ChatResumedAfterTransferEvent.class);
                sessionManager.messageTypes.register("ChatMessage", ChatMessageEvent.class);
                sessionManager.messageTypes.register("ChatRequestFail", ChatRequestFailEvent.class);
                sessionManager.messageTypes.register("ChatRequestSuccess", ChatRequestSuccessEvent.class);
                sessionManager.messageTypes.register("QueueUpdate", QueueUpdateEvent.class);
                sessionManager.messageTypes.register("AgentDisconnect", AgentDisconnectEvent.class);
                sessionManager.messageTypes.register("FileTransfer", FileTransferEvent.class);
                sessionManager.messageTypes.register("RichMessage", RichMessageEvent.class);
                sessionManager.messageTypes.register("AgentJoinedConference", AgentJoinedConferenceEvent.class);
                sessionManager.messageTypes.register("AgentLeftConference", AgentLeftConferenceEvent.class);
                StateMachine<ChatState, ChatEvent> sessionStateMachine = sessionManager.stateMachine;
                // The registrations come first, so they are in place before raising
                // SessionInitialized and updating moves the session machine on.
                sessionStateMachine.setEvent(ChatEvent.SessionInitialized, true);
                sessionStateMachine.update();
                break;
            }
            case 3: {
                LOG.log(3, "Creating RendaVan Session...");
                ChatSessionManager sessionManager = this.chatSessionManager;
                ChatSessionManager.LOG.log(2, "Creating RendaVan Session");
                // Creation is started on the connection's own conference state machine, not the
                // chat machine, by raising Initiated.
                StateMachine<ConferenceState, ConferenceEvent> connectionStateMachine = sessionManager.connection.stateMachine;
                connectionStateMachine.setEvent(ConferenceEvent.Initiated, true);
                connectionStateMachine.update();
                break;
            }
            case 4: {
                LOG.log(3, "Requesting a new RendaVan Chat Session...");
                ChatSessionManager sessionManager = this.chatSessionManager;
                SessionInfo sessionInfo = sessionManager.sessionInfo;
                // Without session info there is no id, key or token to send, so the step logs and
                // stops without advancing any machine.
                if (sessionInfo == null) {
                    ChatSessionManager.LOG.log(5, "Unable to initialize Chat session. RendaVan session does not exist.");
                    break;
                }
                RetryExecutor executor = sessionManager.requestExecutor;
                // The key and token are cast to String, so session info holding other types fails
                // here with ClassCastException. The request runs under the retry executor with
                // ChatRequestHandler.
                executor.execute(new StartChatRequest(sessionManager.chatSettings, sessionInfo.id, (String) sessionInfo.key, (String) sessionInfo.token), ChatRequestHandler.class);
                break;
            }
            // Ordinals 5 and 6 only log; no step runs.
            case 5:
                LOG.log(3, "In Queue...");
                break;
            case 6:
                LOG.log(3, "Agent has joined the RendaVan Chat Session.");
                break;
            case 7: {
                LOG.log(3, "Ending the RendaVan Chat Session...");
                ChatEndManager endManager = chatEndManager;
                ChatEndManager.LOG.log(2, "Preparing to end the RendaVan Chat Session");
                // The end reason's ordinal picks the path. Ordinals 0, 2, 3 and 4 end the client
                // session directly. Ordinal 1 sends an end request when session info exists.
                // Ordinal 5 or above raises SessionDeleted on the end manager's machine. For
                // example, ordinal 3 skips both inner branches and reaches the session end below.
                int ordinal = endManager.endReason.ordinal();
                if (ordinal != 0) {
                    if (ordinal == 1) {
                        SessionInfo sessionInfo = endManager.sessionInfo;
                        // With no session info there is no key or token for the request, so only
                        // the local session is ended.
                        if (sessionInfo == null) {
                            endManager.session.end();
                            break;
                        }
                        RetryExecutor executor = endManager.requestExecutor;
                        Deferred request = (Deferred) executor.execute(new EndChatRequest((String) sessionInfo.key, (String) sessionInfo.token), ChatRequestHandler.class);
                        // The end manager listens for the request's completion and errors; no
                        // value listener is attached.
                        request.addCompleteListener(endManager);
                        request.addErrorListener(endManager);
                        break;
                    }
                    if (ordinal != 2 && ordinal != 3 && ordinal != 4) {
                        StateMachine<ChatState, ChatEvent> endStateMachine = endManager.stateMachine;
                        endStateMachine.setEvent(ChatEvent.SessionDeleted, true);
                        endStateMachine.update();
                        break;
                    }
                }
                endManager.session.end();
                break;
            }
            case 8: {
                LOG.log(3, "Ended RendaVan Chat Session");
                ChatEndManager endManager = chatEndManager;
                ChatEndManager.LOG.logFormatted(2, "Ended RendaVan Chat Session with reason: {}", new Object[]{endManager.endReason});
                // Notifies the end manager's session listener with the recorded end reason.
                endManager.sessionListener.onSessionEnded(endManager.endReason);
                break;
            }
            default:
                break;
        }
        // Runs after the step for every state, including ordinals that do nothing, so dispatcher
        // listeners see each transition.
        chatListener.onStateChanged(state, otherState);
    }

    @Override
    public void onTimeout(Enum event) {
        StateMachine<ChatState, ChatEvent> stateMachine = this.stateMachine;
        stateMachine.targetState = stateMachine.endState;
        stateMachine.update();
    }

    /**
     * Plain holder for the controller's collaborators. The constructor reads serviceLocator,
     * chatListener, chatSessionManager, connectionManager, fileTransferManager, chatEndManager,
     * serviceRegistrar and stateMachine.
     */
    public static class Builder {
        public Context context;
        public ChatSettings chatConfig;
        public Timeouts timeouts;
        public Metrics metrics;
        public ChatLogger logger;
        public RetryExecutor tasks;
        public RegistryConfig registry;
        public ServiceRegistry serviceLocator;
        public ChatEventDispatcher chatListener;
        public ServiceRegistrar serviceRegistrar;
        public ConnectionManager connectionManager;
        public StateMachine<ChatState, ChatEvent> stateMachine;
        public ChatSessionManager chatSessionManager;
        public ClientSession fileTransferManager;
        public ChatEndManager chatEndManager;
    }
}
