/*
 * Builds and runs one chat session. The constructor copies collaborators out of a ChatComponents
 * bundle and assembles the effect pipeline and the DorveNoLifecycle. checkPermission does the
 * starting: it refuses while the chat service is bound, releases the previous active session's
 * handler, registers for activity events, creates the ChatActivityHandler, and waits for the
 * pre-chat outcome, launching PreChatActivity when backend actions exist. ConnectState turns a
 * FALSE outcome into endChat and a TRUE one into a bind of ChatService, and StartSuccessListener
 * or StartFailureListener then complete the promise checkPermission returned. While registered,
 * the activity callbacks keep feedRef on the latest started ChatFeedActivity's presenter, which
 * announce and endChat use, and endChat undoes the registrations.
 */
package app.chat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import app.async.Deferred;
import app.async.Promise;
import filetransfer.FileAttachmentHandler;
import app.chat2.ChatActivityHandler;
import app.feed.FeedRouter;
import app.functional.ValueConsumer;
import app.functional.WeakValueHolder;
import app.lifecycle.BatteryConfig;
import app.lifecycle.ForegroundTracker;
import app.overlay.OverlayEffect;
import app.pipeline.EffectFactory;
import app.pipeline.EffectPipeline;
import app.pipeline.effects.FeedEffect;
import app.pipeline.effects.NoticeEffect;
import app.pipeline.effects.PromptEffect;
import app.pipeline.effects.StatusEffect;
import app.player.events.ForwardingListener;
import app.player.events.PlayerEventHub;
import app.session.PermissionChecker;
import app.session.SessionConfig;
import app.state.ChatEventTracker;
import app.state.ChatStateObserver;
import app.stores.AgentStore;
import app.stores.MessageStore;
import app.stores.TypingStore;
import app.timing.TimerProvider;
import app.appstate.AppStateMonitor;
import app.functional.OptionalValue;
import validation.Patterns2;
import app.views.ViewFactory;
import app.views.ViewRegistry;
import app.views.items.FeedView;
import app.views.items.NoticeView;
import app.views.items.PromptView;
import app.views.items.StatusView;

import chat.client.ChatClient;
import chat.client.ChatContext;
import chat.client.ChatSettings;
import chat.client.InitializedCallback;
import chat.client.LogErrorCallback;
import chat.client.binding.ChatServiceConnection;

import com.salesforce.android.chat.core.internal.service.ChatService;
import com.salesforce.android.chat.ui.internal.chatfeed.ChatFeedActivity;
import com.salesforce.android.chat.ui.internal.chatfeed.ChatFeedPresenter;
import com.salesforce.android.chat.ui.internal.prechat.PreChatActivity;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import livechat.model.ChatParameter;

import dorveno.DorveNoEffect;
import dorveno.DorveNoLifecycle;

/**
 * One chat session's instance data.
 */
public class ChatSession implements PermissionChecker, AppStateMonitor.CreatedListener, AppStateMonitor.ActivityStartedListener {
    /**
     * Points at the session that last entered checkPermission, so a newer session can release the
     * older one's handler; being weak, it does not keep an abandoned session reachable.
     */
    public static WeakReference<ChatSession> activeInstance;

    public ForwardingListener client;

    public final Context context;

    public final ChatContext config;

    public final SessionConfig eventSink;

    public final BatteryConfig taskRunner;

    /**
     * Chat client set by StartSuccessListener; it stays null until the service binding delivers
     * one, which endChat checks before ending it.
     */
    public ChatClient session;

    public PlayerEventHub sessionState;

    public EffectPipeline interceptorChain;

    public ChatStateObserver chatState;

    public ChatEventTracker tracker;

    public DorveNoLifecycle dorveNo;

    public ForegroundTracker idleTimer;

    public AppStateMonitor lifecycle;

    public FileAttachmentHandler notifier;

    /**
     * Created only in checkPermission, so FinishChatConsumer and a later session's
     * checkPermission, which both dereference it, rely on checkPermission having run on this
     * session.
     */
    public ChatActivityHandler router;

    /**
     * Starts empty, so announce and endChat touch no feed until onActivityStarted stores a
     * ChatFeedActivity presenter.
     */
    public WeakValueHolder<ChatFeedPresenter> feedRef = new WeakValueHolder<>(null);

    public ViewRegistry.Builder pipelineBuilder;

    /**
     * Only wires objects and registers nothing. The interceptor and DorveNo builders taken from
     * components are mutated in place, with this session set as their owner and source of context,
     * router and flow.
     */
    public ChatSession(ChatComponents components, ConnectState accessTag) {
        // The application context is kept rather than the caller's; endChat later casts it to
        // Application to unregister lifecycle callbacks.
        context = components.context.getApplicationContext();
        config = components.config;
        eventSink = components.eventSink;
        taskRunner = components.taskRunner;
        sessionState = components.chatState;
        client = components.client;
        pipelineBuilder = components.pipelineBuilder;

        lifecycle = components.lifecycle;
        notifier = components.notifier;
        idleTimer = components.idleTimer;

        Objects.requireNonNull(eventSink);
        client.sink = null;
        sessionState.sink = null;

        EffectPipeline.Builder interceptors = components.interceptors;
        interceptors.owner = this;
        // The default effect factories are used only when the builder arrives without its own
        // array.
        if (interceptors.factories == null) {
            interceptors.factories = new EffectFactory[]{new OverlayEffect.Factory(), new FeedEffect.Factory(),
                    new StatusEffect.Factory(), new NoticeEffect.Factory(), new PromptEffect.Factory(),
                    new DorveNoEffect.Factory()};
        }
        Pattern pattern = Patterns2.PATTERN;
        Objects.requireNonNull(interceptors.factories);

        interceptorChain = new EffectPipeline(interceptors, null);

        chatState = components.sessionState;
        this.tracker = components.tracker;

        // Prepare dorveno construction
        final DorveNoLifecycle.DorveNoBuilder dorveNo = components.dorveNoBuilder;
        // The DorveNo items are the backend action list; checkPermission shows the pre-chat form
        // only when that same list is non-empty.
        dorveNo.items = (List<ChatParameter>) eventSink.backend.actions;
        dorveNo.context = context;
        dorveNo.router = taskRunner;
        dorveNo.flow = lifecycle;
        dorveNo.presenterHolder = interceptorChain;
        Objects.requireNonNull(dorveNo.items);
        Objects.requireNonNull(dorveNo.router);
        Objects.requireNonNull(dorveNo.flow);
        Objects.requireNonNull(dorveNo.presenterHolder);
        // A fresh empty holder is supplied when the builder has none, so DorveNoLifecycle is never
        // built with a null activity holder.
        if (dorveNo.activityHolder == null) {
            dorveNo.activityHolder = new WeakValueHolder<>(null);
        }

        this.dorveNo = new DorveNoLifecycle(dorveNo);
    }

    /**
     * Returns a promise that resolves TRUE once a chat client is delivered, resolves FALSE when
     * the pre-chat outcome is false, and fails when the service is already bound, binding fails or
     * the client request fails.
     */
    @Override public Promise<Boolean> checkPermission(Activity requestingActivity) {
        // The static bound flag is set by ConnectState from bindService's result; while it is set,
        // this returns the failure before registering anything.
        if (ChatServiceConnection.bound) {
            return Deferred.failed(new IllegalStateException("Only one Chat instance may exist at a time."));
        }

        final ChatSession existing = activeInstance != null ? activeInstance.get() : null;
        // A still-reachable earlier session has its presenter released and its activity reference
        // dropped, so only the newest handler drives chat activities.
        if (existing != null) {
            ChatActivityHandler existingRouter = existing.router;
            existingRouter.presenter.release();
            existingRouter.activityRef = null;
        }

        // Make global
        activeInstance = new WeakReference<>(this);

        // Paired with the unregister call in endChat.
        idleTimer.register();

        // Bind to app lifecycle events
        lifecycle.createdListeners.add(this);
        lifecycle.startedListeners.add(this);

        lifecycle.attach(context);

        ChatActivityHandler.Config router = new ChatActivityHandler.Config();
        router.store = this;
        router.settings = eventSink;
        router.eventBus = lifecycle;

        ViewRegistry.Builder views = this.pipelineBuilder;
        views.tracker = this.tracker;
        // The default view factories are used only when the builder supplies none.
        if (views.factories == null) {
            views.factories = new ViewFactory[]{new FeedView.Factory(), new StatusView.Factory(),
                    new NoticeView.Factory(), new PromptView.Factory()};
        }
        Pattern pattern = Patterns2.PATTERN;
        Objects.requireNonNull(views.factories);

        router.presenterFactory = new ViewRegistry(views, null);
        router.tracker = interceptorChain;
        router.started = eventSink.enabled;
        Objects.requireNonNull(router.store);
        Objects.requireNonNull(router.settings);
        Objects.requireNonNull(router.eventBus);
        Objects.requireNonNull(router.tracker);
        // A default timer provider is supplied when the config has none, so the handler is never
        // built without a clock.
        if (router.clock == null) {
            router.clock = new TimerProvider.Default();
        }
        Objects.requireNonNull(router.clock);

        this.router = new ChatActivityHandler(router);

        // The requesting activity already exists, so lifecycle callbacks registered above will not
        // report its creation; it is tracked and attached to the new handler's presenter directly.
        lifecycle.track(requestingActivity);

        ChatActivityHandler handler = this.router;
        Objects.requireNonNull(handler);
        handler.activityRef = new OptionalValue<>(requestingActivity);
        handler.presenter.attach(requestingActivity);

        interceptorChain.notifyState(1);

        Objects.requireNonNull(eventSink);
        Deferred dorveNoResult;
        // Example: with an empty backend action list, the pre-chat step is skipped and the outcome
        // is an already resolved TRUE, so ConnectState binds the service at once.
        if (eventSink.backend.actions.isEmpty()) {
            dorveNoResult = Deferred.resolvedWith(Boolean.TRUE);
        } else {
            DorveNoLifecycle dorveNo = this.dorveNo;
            dorveNoResult = dorveNo.callback;
            // A callback still pending from an earlier call is reused, so a repeated
            // checkPermission does not open a second pre-chat form.
            if (dorveNoResult == null) {
                // Show the pre-chat form and wait for its outcome
                dorveNo.callback = new Deferred<>();
                AppStateMonitor dorveNoTracker = dorveNo.flow;
                // DorveNo is added to the monitor's attach and detach lists before the activity is
                // launched, so the launch's events can reach it.
                dorveNoTracker.attachListeners.add(dorveNo);
                dorveNoTracker.detachListeners.add(dorveNo);
                Context dorveNoContext = dorveNo.context;
                Objects.requireNonNull(dorveNo.router);
                Intent intent = new Intent(dorveNoContext, PreChatActivity.class);
                // NEW_TASK is required because the activity is started from the application
                // context, not from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                dorveNo.context.startActivity(intent);
                dorveNoResult = dorveNo.callback;
            }
        }

        // The returned promise is separate from the pre-chat outcome: ConnectState completes it
        // with FALSE, or the start listeners complete it after binding.
        final Deferred<Boolean> result = new Deferred<>();
        dorveNoResult.addValueListener(new ConnectState(result, this));
        return result;
    }

    public int getChatMode() {
        Objects.requireNonNull(eventSink);
        return 2;
    }

    public void openChatFeed() {
        Context feedContext = context;
        Objects.requireNonNull(taskRunner);
        Intent intent = new Intent(feedContext, ChatFeedActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * When a ChatFeedActivity is created, feedRef is emptied only if it still holds that
     * activity's presenter; onActivityStarted stores the presenter again.
     */
    @Override public void onActivityCreated(Activity activity) {
        if (activity instanceof ChatFeedActivity) {
            ChatFeedActivity feed = (ChatFeedActivity) activity;

            // Unregister if identical
            feedRef.clearIfSame(feed.presenter);
        }
    }

    @Override public void onActivityStarted(Activity activity) {
        if (activity instanceof ChatFeedActivity) {
            ChatFeedActivity feed = (ChatFeedActivity) activity;

            ChatFeedPresenter presenter = feed.presenter;
            // The presenter is given this session's effect pipeline before it becomes the current
            // feed.
            presenter.effects = interceptorChain;

            feedRef = new WeakValueHolder<>(presenter);
        }
    }

    /**
     * Announces a message to accessibility services, at the {@link ChatFeedActivity} level.
     * @param message the message to announce
     */
    public void announce(final CharSequence message) {
        // Does nothing when no feed presenter is held or when its container is null.
        feedRef.ifPresent(new ValueConsumer() { @Override public void accept(Object value) {
            ChatFeedPresenter feed = (ChatFeedPresenter) value;

            ViewGroup container = feed.container;
            if (container != null) {
                container.announceForAccessibility(message);
            }
        }});
    }

    public void endChat() {
        final ChatClient session = this.session;

        if (session != null) {
            // Session is null if the chat ended before a client was delivered. The client's start()
            // is the call that ends its session (see app.chat.listener.ChatSession).
            session.start();
        }

        // If a feed is held, its activity is finished and the handler resumed, through
        // FinishChatConsumer.
        feedRef.ifPresent(new FinishChatConsumer(this));

        idleTimer.unregister();

        lifecycle.createdListeners.remove(this);
        lifecycle.startedListeners.remove(this);
        // Undoes checkPermission's attach, so the ended session's handler follows no more activities.
        ((Application) context).unregisterActivityLifecycleCallbacks(lifecycle);

        // The sinks return to null, as the constructor left them; the target fields set by
        // StartSuccessListener are not touched here.
        sessionState.sink = null;
        client.sink = null;
    }

    /**
     * Plain holder the caller fills before constructing ChatSession; context, eventSink,
     * taskRunner, chatState, client, interceptors, dorveNoBuilder and lifecycle must be non-null,
     * because the constructor dereferences or checks each of them.
     */
    public static class ChatComponents {
        public Context context;

        public ChatContext config;

        public SessionConfig eventSink;

        public BatteryConfig taskRunner;

        /**
         * Becomes ChatSession.sessionState (the PlayerEventHub), while sessionState below becomes
         * ChatSession.chatState.
         */
        public PlayerEventHub chatState;

        public ForwardingListener client;

        public EffectPipeline.Builder interceptors;

        public ChatStateObserver sessionState;

        public DorveNoLifecycle.DorveNoBuilder dorveNoBuilder;

        public AppStateMonitor lifecycle;

        public FileAttachmentHandler notifier;

        public ForegroundTracker idleTimer;

        public ChatEventTracker tracker;

        public ChatActivityHandler.Config routerBuilder;

        public ViewRegistry.Builder pipelineBuilder;

        public FeedRouter feedRouter;

        public TypingStore typingStore;
        public MessageStore messageStore;
        public AgentStore agentStore;
    }

    /**
     * Receives the pre-chat outcome and, when accepted, binds to the chat service.
     */
    static class ConnectState implements Promise.ValueListener {
        final ChatSession chatSession;
        /**
         * The promise that checkPermission returned; this class completes it with FALSE, or the
         * start listeners complete it.
         */
        final Deferred<Boolean> deferred;

        ConnectState(Deferred<Boolean> deferred, ChatSession session) {
            this.deferred = deferred;
            this.chatSession = session;
        }

        /**
         * value is the pre-chat outcome as a Boolean, and the unboxing cast fails on null.
         */
        @Override
        public void onValue(final Promise promise, final Object value) {
            if (!(Boolean) value) {
                // The promise is completed with FALSE before teardown; endChat then skips ending a
                // client, since none was delivered on this path.
                deferred.setValue(Boolean.FALSE).complete();

                chatSession.endChat();
            } else {
                ChatContext chatContext = chatSession.config;
                Context appContext = chatSession.context;
                ChatServiceConnection connection = chatContext.chatApi;
                ChatSettings settings = chatContext.chatSettings;
                Objects.requireNonNull(connection);
                Pattern pattern = Patterns2.PATTERN;
                Objects.requireNonNull(settings);
                Objects.requireNonNull(connection.serviceFactory);
                Intent intent = new Intent(appContext, ChatService.class);
                Objects.requireNonNull(connection.intentFactory);
                // The chat settings travel to the service inside the bind intent.
                intent.putExtra("com.salesforce.android.chat.core.ChatConfiguration", settings);

                ChatServiceConnection binding = chatContext.chatApi;
                Objects.requireNonNull(binding);
                Deferred<ChatClient> clientResult;
                // Rechecked because time passes between checkPermission and the pre-chat outcome.
                // The flag is assigned from bindService in the same test, and on success the
                // pending deferred is stored on the binding.
                if (ChatServiceConnection.bound) {
                    clientResult = Deferred.failed(new IllegalStateException("Only one Chat instance may exist at a time."));
                } else if (!(ChatServiceConnection.bound = appContext.getApplicationContext()
                        .bindService(intent, binding, Context.BIND_AUTO_CREATE))) {
                    clientResult = Deferred.failed(new Exception("Unable to bind to ChatService."));
                } else {
                    clientResult = new Deferred<>();
                    binding.pendingClient = clientResult;
                }

                // The start listeners forward the client request's outcome to the checkPermission
                // promise.
                clientResult.addValueListener(new InitializedCallback(chatContext));
                clientResult.addErrorListener(new LogErrorCallback(chatContext));
                clientResult.addValueListener(new StartSuccessListener(this));
                clientResult.addErrorListener(new StartFailureListener(this));
            }
        }
    }
}
