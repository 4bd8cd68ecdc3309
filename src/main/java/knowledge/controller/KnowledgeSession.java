/*
 * Coordinates one knowledge UI session. The constructor wires scene animators, a fragment
 * switcher, a scene navigator and a per-session analytics client. launchKnowledge registers the
 * session for lifecycle callbacks, sets up logging and device monitoring on first use, and starts
 * KnowledgeActivity. The lifecycle callbacks then follow that activity: creation stores it, resume
 * adds scene views, opens the home scene on an empty stack and shows the fragment, and destruction
 * drops it. close undoes the registrations, empties the scene stack, notifies close listeners,
 * releases trackers and logging, and finishes any held activity.
 */
package knowledge.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.salesforce.android.knowledge.ui.R;
import com.salesforce.android.knowledge.ui.internal.activity.KnowledgeActivity;
import com.salesforce.android.knowledge.ui.internal.activity.KnowledgeFragment;
import com.salesforce.android.knowledge.ui.internal.activity.KnowledgeFragmentSwitcher;
import com.salesforce.android.service.common.utilities.internal.connectivity.ConnectivityTracker;
import com.salesforce.android.service.common.utilities.internal.device.OrientationTracker;

import app.activity.Callback;
import app.activity.LifecycleTracker;
import app.analytics.AnalyticsTracker;
import app.async.Deferred;
import app.async.Promise;
import app.callbacks2.CallbackWrapper;
import app.diagnostics.BatteryMonitor;
import app.diagnostics.DeviceInfo;
import app.lifecycle.ForegroundTracker;
import app.wine.model.Item;

import filters.FilterUtils;

import knowledge.analytics.AnalyticsContext;
import knowledge.analytics.AnalyticsEventListener;
import knowledge.analytics.AnalyticsReadyHandler;
import knowledge.analytics.DeviceStateMonitor;
import knowledge.analytics.EventState;
import knowledge.analytics.ExpandedCategoryHeaderEvent;
import knowledge.analytics.InputSearchTermEvent;
import knowledge.analytics.KnowledgeClient;
import knowledge.analytics.LoadedArticleDetailViewEvent;
import knowledge.analytics.LoadedArticleListViewEvent;
import knowledge.analytics.LoadedCategoryDetailViewEvent;
import knowledge.analytics.LoadedMoreArticlesEvent;
import knowledge.analytics.MaximizeEvent;
import knowledge.analytics.MinimizeEvent;
import knowledge.analytics.NavigateBackEvent;
import knowledge.analytics.ResponseLaunchedEvent;
import knowledge.analytics.SelectArticleDetailsEvent;
import knowledge.analytics.SelectArticleListEvent;
import knowledge.analytics.SelectCategoryDetailEvent;
import knowledge.analytics.ShowMoreArticlesEvent;
import knowledge.analytics.UserCloseEvent;
import knowledge.analytics.UserLaunchEvent;

import knowledge.api.ContentParams;
import knowledge.ContentPayload;
import knowledge.api.ContentSource;
import knowledge.api.Scene;
import knowledge.api.SceneConfig;

import knowledge.home.HomeListStyle;
import knowledge.home.HomePresenter;

import knowledge.minimize.MinimizeController;
import knowledge.minimize.MinimizedView;

import knowledge.overlay.SceneHolder;

import knowledge.session.WineCardAdapter;

import knowledge.state.ConnectivityRolloverTracker;
import knowledge.state.DefaultContentSource;
import knowledge.state.PendingLaunch;

import rendavan.RendaVanLogger;
import rendavan.LoggingClient;
import rendavan.LoggingConfiguration;

import livechat.scene.SceneNavigator;
import livechat.scene.SceneStack;

import logevents.BatteryEvent;
import logevents.DeviceInfoEvent;

import services.ServiceLocator;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;

public class KnowledgeSession implements ContentPayload, LifecycleTracker.UserCallback, LifecycleTracker.ForegroundCallback,
        LifecycleTracker.BackgroundCallback {
    /**
     * Per-session analytics client. Its logging client is null until the first launchKnowledge and
     * is set back to null by close, which lets a later launch build it again.
     */
    public final KnowledgeClient knowledgeClient;
    public final LifecycleTracker lifecycleTracker;
    /**
     * The navigator's scenes deque is the back stack. An empty deque means no scene has been shown
     * yet, and onActivityResumed then treats the current scene as SCENE_NONE.
     */
    public final SceneNavigator sceneStack;
    public final ContentParams uiConfig;
    /**
     * Holds the minimizer whose state decides whether launchKnowledge restores a minimized overlay
     * instead of starting a new activity.
     */
    public final SceneHolder sceneObserver;
    public final KnowledgeFragmentSwitcher fragmentHost;
    public final WineCardAdapter sessionProvider;
    /**
     * Constructed around this session. onActivityResumed reads its session field through the
     * navigator when it builds the home presenter.
     */
    public final CallbackWrapper launchTracker;
    public final ContentSource sceneHolder;
    public final ConnectivityRolloverTracker rolloverTracker;
    /**
     * Holds one SceneAnimator per scene configuration. Each one is also registered as a navigator
     * listener, so scene changes animate its view.
     */
    public final Set<SceneAnimator> eventListeners = new HashSet<>();
    /**
     * Backed by a ConcurrentHashMap, so close can iterate the listeners while others are added or
     * removed without a ConcurrentModificationException.
     */
    public final Set<ContentPayload.CloseListener> closeListeners = Collections.newSetFromMap(new ConcurrentHashMap<>());
    public final PendingLaunch pendingLaunch;
    /**
     * Holds the running KnowledgeActivity. It starts empty, is filled in onActivityCreated, and is
     * cleared on destruction or by ActivityFinishCallback. launchKnowledge does nothing while it
     * holds an activity.
     */
    public Callback<KnowledgeActivity> activityCallback = (Callback<KnowledgeActivity>) Callback.EMPTY;

    public KnowledgeSession(@NonNull ContentParams uiConfig, @NonNull WineCardAdapter sessionProvider,
                            @NonNull Set<SceneConfig> sceneConfiguration, @NonNull SessionListener wine) {
        this.uiConfig = uiConfig;
        this.sessionProvider = sessionProvider;
        // Each configuration gets its own animator. The animator only receives a view later, when
        // a KnowledgeActivity resumes.
        for (SceneConfig sceneConfig : sceneConfiguration) {
            eventListeners.add(new SceneAnimator(sceneConfig));
        }
        this.lifecycleTracker = new LifecycleTracker();
        KnowledgeFragmentSwitcher.KnowledgeFragmentConfig fragmentConfig = new KnowledgeFragmentSwitcher.KnowledgeFragmentConfig();
        // A default dependencies object is supplied only when the config has none.
        if (fragmentConfig.dependencies == null) {
            fragmentConfig.dependencies = new KnowledgeFragment.KnowledgeFragmentDependencies();
        }
        fragmentHost = new KnowledgeFragmentSwitcher(fragmentConfig);
        this.sceneObserver = new SceneHolder(this);
        this.launchTracker = new CallbackWrapper(this);

        // Analytics handlers, one per knowledge UI event, sharing one state, context and session id
        String identifier = this.sessionProvider.getIdentifier();
        AnalyticsContext analyticsContext = new AnalyticsContext(identifier, this.uiConfig.rootCategory,
                this.uiConfig.categoryGroup, false);
        // A random UUID identifies the session. The same id goes to every analytics handler, the
        // device monitor and the client, so all events from one session can be correlated.
        String sessionId = UUID.randomUUID().toString();
        AnalyticsEventListener eventListener = new AnalyticsEventListener();
        // A single EventState instance is shared by every handler registered below, so state
        // written while handling one event is visible to the others.
        EventState eventState = new EventState();
        eventListener.handlers.put("KNOWLEDGE_UI_USER_LAUNCH", new UserLaunchEvent(eventState, analyticsContext, sessionId));
        eventListener.handlers.put("KNOWLEDGE_UI_RESPONSE_LAUNCHED", new ResponseLaunchedEvent(eventState, analyticsContext, sessionId));
        eventListener.handlers.put("KNOWLEDGE_UI_USER_CLOSE", new UserCloseEvent(eventState, analyticsContext, sessionId));
        eventListener.handlers.put("KNOWLEDGE_UI_RESPONSE_EXPANDED_CATEGORY_HEADER", new ExpandedCategoryHeaderEvent(eventState, analyticsContext, sessionId));
        eventListener.handlers.put("KNOWLEDGE_UI_USER_SELECT_ARTICLE_DETAILS", new SelectArticleDetailsEvent(eventState, analyticsContext, sessionId));
        eventListener.handlers.put("KNOWLEDGE_UI_RESPONSE_LOADED_ARTICLE_DETAIL_VIEW", new LoadedArticleDetailViewEvent(eventState, analyticsContext, sessionId));
        eventListener.handlers.put("KNOWLEDGE_UI_USER_NAVIGATE_BACK", new NavigateBackEvent(eventState, analyticsContext, sessionId));
        eventListener.handlers.put("KNOWLEDGE_UI_USER_SELECT_CATEGORY_DETAIL", new SelectCategoryDetailEvent(eventState, analyticsContext, sessionId));
        eventListener.handlers.put("KNOWLEDGE_UI_RESPONSE_LOADED_CATEGORY_DETAIL_VIEW", new LoadedCategoryDetailViewEvent(eventState, analyticsContext, sessionId));
        eventListener.handlers.put("KNOWLEDGE_UI_USER_MINIMIZE", new MinimizeEvent(eventState, analyticsContext, sessionId));
        eventListener.handlers.put("KNOWLEDGE_UI_USER_MAXIMIZE", new MaximizeEvent(eventState, analyticsContext, sessionId));
        eventListener.handlers.put("KNOWLEDGE_UI_USER_SELECT_ARTICLE_LIST", new SelectArticleListEvent(eventState, analyticsContext, sessionId));
        eventListener.handlers.put("KNOWLEDGE_UI_RESPONSE_LOADED_ARTICLE_LIST_VIEW", new LoadedArticleListViewEvent(eventState, analyticsContext, sessionId));
        eventListener.handlers.put("KNOWLEDGE_UI_USER_SHOW_MORE_ARTICLES", new ShowMoreArticlesEvent(eventState, analyticsContext, sessionId));
        eventListener.handlers.put("KNOWLEDGE_UI_RESPONSE_LOADED_MORE_ARTICLES", new LoadedMoreArticlesEvent(eventState, analyticsContext, sessionId));
        eventListener.handlers.put("KNOWLEDGE_UI_USER_INPUT_SEARCH_TERM", new InputSearchTermEvent(eventState, analyticsContext, sessionId));
        // Built on this session's lifecycle tracker. close stops it through the device monitor.
        ForegroundTracker foregroundTracker = ForegroundTracker.create(lifecycleTracker);
        DeviceStateMonitor deviceStateMonitor = new DeviceStateMonitor(foregroundTracker, sessionId);
        this.knowledgeClient = new KnowledgeClient(sessionId, deviceStateMonitor, eventListener,
                new DeviceInfo.Builder(), new LoggingClient.Builder());

        // Merges the scene animators and the fragment switcher into one set of navigator
        // listeners. Because it is a HashSet, the order in which they are added to the builder is
        // not defined.
        HashSet navListeners = new HashSet<>();
        navListeners.addAll(eventListeners);
        navListeners.add(fragmentHost);
        SceneNavigator.SceneListener[] listeners =
                (SceneNavigator.SceneListener[]) navListeners.toArray(new SceneNavigator.SceneListener[navListeners.size()]);
        SceneNavigator.Builder navigatorBuilder = new SceneNavigator.Builder(this);
        for (SceneNavigator.SceneListener listener : listeners) {
            navigatorBuilder.listeners.add(listener);
        }
        // A scene stack and filter utilities are created only when the builder does not already
        // carry them.
        if (navigatorBuilder.sceneStack == null) {
            navigatorBuilder.sceneStack = new SceneStack();
        }
        if (navigatorBuilder.filterUtils == null) {
            navigatorBuilder.filterUtils = new FilterUtils();
        }
        sceneStack = new SceneNavigator(navigatorBuilder);
        this.sceneHolder = new DefaultContentSource(null);
        this.rolloverTracker = new ConnectivityRolloverTracker(null);
        this.pendingLaunch = new PendingLaunch(null);
    }

    public void close() {
        // This event is tracked while this session's analytics listener is still in
        // AnalyticsTracker.listeners. The closed event at the end is tracked after that listener
        // has been removed.
        AnalyticsTracker.trackEvent("KNOWLEDGE_UI_USER_CLOSE");
        // Removing the three callbacks and unregistering stops lifecycle events from reaching this
        // session. Setting the activity to null drops the tracker's reference to the launching
        // activity.
        lifecycleTracker.userCallbacks.remove(this);
        lifecycleTracker.foregroundCallbacks.remove(this);
        lifecycleTracker.backgroundCallbacks.remove(this);
        lifecycleTracker.unregister();
        lifecycleTracker.setActivity(null);
        // Destroys the minimizer's presenter before the scenes are popped.
        sceneObserver.minimizer.presenter.destroy();
        // Pops every scene, so the next resume after a relaunch finds an empty stack and opens the
        // home scene again.
        while (!sceneStack.scenes.isEmpty()) {
            sceneStack.scenes.pop();
        }
        for (ContentPayload.CloseListener closeListener : closeListeners) {
            closeListener.onClose();
        }
        // The monitor is dismantled piece by piece. The null checks below skip trackers that were
        // never created because the session was never launched, or that an earlier close already
        // released.
        DeviceStateMonitor deviceStateMonitor = knowledgeClient.deviceStateMonitor;
        deviceStateMonitor.client = null;
        deviceStateMonitor.foregroundTracker.stop();
        OrientationTracker orientationTracker = deviceStateMonitor.orientationTracker;
        if (orientationTracker != null) {
            // The orientation tracker is passed to unregisterReceiver, so it is a broadcast
            // receiver registered on its own context and is unregistered there.
            orientationTracker.context.unregisterReceiver(orientationTracker);
            deviceStateMonitor.orientationTracker = null;
        }
        ConnectivityTracker connectivityTracker = deviceStateMonitor.connectivityTracker;
        if (connectivityTracker != null) {
            connectivityTracker.release();
            deviceStateMonitor.connectivityTracker = null;
        }
        AnalyticsEventListener eventListener = knowledgeClient.eventListener;
        eventListener.client = null;
        ((HashSet) AnalyticsTracker.listeners).remove(eventListener);
        // Setting loggingClient and logger to null returns the client to its pre-launch state, so
        // the next launchKnowledge rebuilds logging and device monitoring.
        LoggingClient loggingClient = knowledgeClient.loggingClient;
        if (loggingClient != null) {
            loggingClient.disconnect();
            knowledgeClient.loggingClient = null;
            knowledgeClient.logger = null;
        }
        // If an activity is held, ActivityFinishCallback finishes it and clears activityCallback.
        // With no activity held, nothing is finished.
        activityCallback.ifPresent(new ActivityFinishCallback(this));
        AnalyticsTracker.trackEvent("KNOWLEDGE_UI_RESPONSE_CLOSED");
    }

    @Override
    public void onActivityDestroyed(final Activity activity) {
        if (activity instanceof KnowledgeActivity) {
            KnowledgeActivity knowledgeActivity = (KnowledgeActivity) activity;
            // The destroyed activity is passed to clearIfHolding, so the callback is not cleared
            // unconditionally but only for that instance.
            activityCallback.clearIfHolding(knowledgeActivity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity instanceof KnowledgeActivity) {
            KnowledgeActivity knowledgeActivity = (KnowledgeActivity) activity;
            // Each animator adds its view once per activity instance. Resuming the same activity
            // again skips the animator, because its callback already holds that activity.
            for (SceneAnimator sceneAnimator : eventListeners) {
                LinkedBlockingDeque scenes = sceneStack.scenes;
                // The current scene is the top of the stack, or SCENE_NONE when the stack is
                // empty. It decides whether the new view starts out shown.
                Scene scene = scenes.isEmpty() ? Scene.SCENE_NONE : ((SceneStack.Entry) scenes.peek()).scene;
                if (!sceneAnimator.activityCallback.isHolding(knowledgeActivity)) {
                    ViewGroup rootView = (ViewGroup) knowledgeActivity.getWindow().getDecorView();
                    final View addedView = sceneAnimator.sceneConfig.createView(rootView, knowledgeActivity);
                    // A configuration that returns no view fails here with a NullPointerException,
                    // before addContentView is reached.
                    Objects.requireNonNull(addedView, "View addition cannot be null");
                    sceneAnimator.sceneConfig.setShown(addedView,
                            sceneAnimator.sceneConfig.isShownIn(scene));
                    knowledgeActivity.addContentView(addedView, addedView.getLayoutParams());
                    // The view is kept only through a weak reference, so the animator does not
                    // keep the activity's views alive. The activity is recorded so the next resume
                    // of the same activity skips this block.
                    sceneAnimator.viewRef = new WeakReference<>(addedView);
                    sceneAnimator.activityCallback = new Callback<>(knowledgeActivity);
                }
            }
            // Start on the home scene when no scene has been shown yet
            String categoryGroup = uiConfig.categoryGroup;
            // The home scene is pushed only when the stack is empty, that is, on the first resume
            // after a launch or after close emptied it. Later resumes keep the existing stack.
            if (sceneStack.scenes.isEmpty()) {
                KnowledgeSession session = sceneStack.session.launchTracker.session;
                HomePresenter.Builder homeBuilder = new HomePresenter.Builder(session, categoryGroup);
                int brandColor = ContextCompat.getColor(activity, R.color.salesforce_brand_primary);
                homeBuilder.listStyle = new HomeListStyle(brandColor, 10, 8);
                sceneStack.showScene(Scene.SCENE_HOME, new HomePresenter(homeBuilder));
            }
            // The fragment switcher always receives the current activity. The fragment is shown
            // only when the fragment manager holds none under that tag, so an existing one, such
            // as one the fragment manager restored, is not added a second time.
            fragmentHost.activityCallback = new Callback<>(knowledgeActivity);
            if (knowledgeActivity.getSupportFragmentManager().findFragmentByTag("KnowledgeFragment") == null) {
                fragmentHost.showFragment(knowledgeActivity, false);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity) {
        if (activity instanceof KnowledgeActivity) {
            KnowledgeActivity knowledgeActivity = (KnowledgeActivity) activity;
            // The activity gets a weak reference back to this session, so it can reach the
            // controller without keeping it alive.
            knowledgeActivity.controllerReference = new WeakReference<>(this);
            activityCallback = new Callback<>(knowledgeActivity);
        }
    }

    @Override
    public void launchKnowledge(Activity parent) {
        // A launch while an activity is held does nothing, so a second KnowledgeActivity is not
        // started.
        if (!this.activityCallback.isPresent()) {
            // A minimized session restores its overlay onto the parent instead of starting a new
            // activity. If the overlay is null, the call does nothing.
            if (sceneObserver.minimizer.isMinimized()) {
                MinimizeController minimizer = sceneObserver.minimizer;
                if (minimizer.isMinimized()) {
                    MinimizedView overlay = minimizer.overlay;
                    if (overlay != null) {
                        overlay.restore(parent);
                    }
                }
            } else {
                // Registers this session for user, foreground and background lifecycle callbacks.
                // close removes all three again.
                lifecycleTracker.userCallbacks.add(this);
                lifecycleTracker.foregroundCallbacks.add(this);
                lifecycleTracker.backgroundCallbacks.add(this);
                lifecycleTracker.setActivity(parent);
                // The tracker is registered with the application context rather than with the
                // parent activity.
                lifecycleTracker.register(parent.getApplicationContext());
                Context applicationContext = parent.getApplicationContext();
                // Logging and device monitoring are set up the first time the client is used
                if (knowledgeClient.loggingClient == null) {
                    DeviceInfo.Builder deviceInfoBuilder = knowledgeClient.deviceInfoBuilder;
                    deviceInfoBuilder.context = applicationContext;
                    DeviceInfo deviceInfo = deviceInfoBuilder.build();
                    LoggingConfiguration configuration = new LoggingConfiguration.Builder().build();
                    LoggingClient.Builder loggingBuilder = knowledgeClient.loggingClientBuilder;
                    loggingBuilder.configuration = configuration;
                    // The logger is delivered asynchronously. AnalyticsReadyHandler receives the
                    // result when the connection resolves.
                    Promise<RendaVanLogger> loggerPromise =
                            (knowledgeClient.loggingClient = loggingBuilder.build()).connect(applicationContext);
                    ((Deferred) loggerPromise).onResult(new AnalyticsReadyHandler(knowledgeClient));
                    DeviceInfoEvent deviceInfoEvent = new DeviceInfoEvent("KB", knowledgeClient.sessionId, "4.3.6+android",
                            deviceInfo.appVersion, deviceInfo.model, deviceInfo.osVersion, deviceInfo.carrier);
                    // When knowledgeClient.logger is set, the event is logged directly. Otherwise
                    // it is queued in pendingEvents. The battery event below follows the same rule
                    // and reads the logger afresh.
                    RendaVanLogger logger = knowledgeClient.logger;
                    if (logger != null) {
                        logger.log(deviceInfoEvent);
                    } else {
                        knowledgeClient.pendingEvents.add(deviceInfoEvent);
                    }
                    BatteryMonitor.Builder batteryBuilder = new BatteryMonitor.Builder();
                    batteryBuilder.context = applicationContext;
                    BatteryMonitor batteryMonitor = batteryBuilder.build();
                    BatteryEvent batteryEvent = new BatteryEvent("KB", knowledgeClient.sessionId, batteryMonitor.getLevel());
                    RendaVanLogger currentLogger = knowledgeClient.logger;
                    if (currentLogger != null) {
                        currentLogger.log(batteryEvent);
                    } else {
                        knowledgeClient.pendingEvents.add(batteryEvent);
                    }
                    AnalyticsEventListener eventListener = knowledgeClient.eventListener;
                    eventListener.client = knowledgeClient;
                    // The analytics listener is linked to the client and registered with
                    // ServiceLocator. close removes it from AnalyticsTracker.listeners and sets
                    // its client to null.
                    ServiceLocator.register(eventListener);
                    DeviceStateMonitor deviceStateMonitor = knowledgeClient.deviceStateMonitor;
                    deviceStateMonitor.client = knowledgeClient;
                    OrientationTracker.Builder orientationBuilder = new OrientationTracker.Builder();
                    orientationBuilder.context = applicationContext;
                    orientationBuilder.listener = deviceStateMonitor;
                    // The orientation and connectivity trackers report to the device monitor.
                    // close releases them and sets both fields to null.
                    deviceStateMonitor.orientationTracker = orientationBuilder.build();
                    deviceStateMonitor.connectivityTracker =
                            new ConnectivityTracker.Builder().build(applicationContext, deviceStateMonitor);
                    deviceStateMonitor.foregroundTracker.listeners.add(deviceStateMonitor);
                    // The monitor follows foreground changes through the tracker built on this
                    // session's lifecycle tracker, and close stops that tracker again.
                    deviceStateMonitor.foregroundTracker.start();
                }
                Intent knowledgeIntent = new Intent(parent, KnowledgeActivity.class);
                // Starts KnowledgeActivity without a transition animation.
                knowledgeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                parent.startActivity(knowledgeIntent);
            }
        }
    }

    @Override
    public void launchArticle(Activity parent, Item article) {
        // Launches or restores the UI first, then opens the article through the navigator. If an
        // activity is already held, the launch does nothing and only the navigation takes place.
        launchKnowledge(parent);
        sceneStack.openArticleDetail(article);
    }

}
