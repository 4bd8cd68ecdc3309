/*
 * Starts support either as a case, through CaseFormLauncher.createCase, or as a live chat session.
 * For a chat, startChat wraps the given settings in a SessionConfig that does not start minimized.
 * It then fills a ChatComponents holder slot by slot with defaults: the service connection, event
 * hub, lifecycle monitor, notification router, file attachment handling, and the message, typing
 * and agent stores. Several defaults read slots set in earlier blocks, so the block order matters.
 * The finished ChatSession goes into a Deferred whose listener asks it to check permissions
 * against the launching activity.
 */
package app.support2;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.webkit.MimeTypeMap;

import com.salesforce.android.chat.ui.R;
import com.salesforce.android.chat.ui.R;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import app.async.Deferred;
import filetransfer.AttachmentManager;
import filetransfer.CacheHolder;
import filetransfer.FileAttachmentHandler;
import filetransfer.FileTransferCache;
import filetransfer.FileTransferController;
import attachments.TransferEngine;
import chat.client.ChatContext;
import chat.client.binding.ChatServiceConnection;
import chat.client.ChatSettings;
import app.chat.ChatSession;
import app.session.SessionConfig;
import app.lifecycle.BatteryConfig;
import app.lifecycle.ForegroundTracker;
import app.appstate.AppStateMonitor;
import app.feed.FeedRouter;
import app.player.events.ForwardingListener;
import app.player.events.PlayerEventHub;
import handlers.ServiceLocator;
import app.pipeline.EffectPipeline;
import notificationchannel.Notifier;
import app.views.ViewRegistry;
import dorveno.DorveNoLifecycle;
import requests.RequestFactory;
import app.chat2.ChatActivityHandler;
import serialization.Serializer;
import app.state.ChatEventTracker;
import app.state.ChatStateObserver;
import app.stores.AgentStore;
import app.stores.MessageStore;
import app.stores.TypingStore;
import convert.ResultConverter;
import app.functional.OptionalValue;
import validation.Patterns2;

public class ChatLauncher implements CaseFormLauncher.ChatStartListener {
    @Override
    public void startCase(String orderId, Activity activity) {
        // No cart is attached when a case starts from here.
        CaseFormLauncher.createCase(orderId, activity, null);
    }

    @Override
    public void startChat(ChatSettings settings, Activity activity) {
        // enabled is the chat's "start minimized" choice (the chat bubble over the app's screens).
        SessionConfig.SessionConfigBuilder configurationBuilder = new SessionConfig.SessionConfigBuilder();
        configurationBuilder.backend = settings;
        configurationBuilder.enabled = false;
        Pattern pattern = Patterns2.PATTERN;
        // Fails with this message on null settings before any component is built.
        Objects.requireNonNull(settings, "Please provide a ChatConfiguration instance.");
        SessionConfig configuration = new SessionConfig(configurationBuilder);
        ChatSession.ChatComponents chatComponents = new ChatSession.ChatComponents();
        Deferred deferred = new Deferred<>();
        chatComponents.context = activity;
        // The SessionConfig doubles as the eventSink; later blocks read its backend and require it
        // to be non-null.
        chatComponents.eventSink = configuration;
        Objects.requireNonNull(activity);
        Objects.requireNonNull(chatComponents.eventSink);
        // Each slot below is filled only while it is still null, so a value already present is
        // kept.
        if (chatComponents.taskRunner == null) {
            chatComponents.taskRunner = new BatteryConfig();
        }
        if (chatComponents.config == null) {
            ChatSettings chatSettings = chatComponents.eventSink.backend;
            RequestFactory.Builder requestBuilder = new RequestFactory.Builder();
            // The chat context pairs the settings with a service connection built from a default
            // request builder, its own BatteryConfig and a Serializer; that BatteryConfig is a
            // separate instance from taskRunner.
            chatComponents.config = new ChatContext(chatSettings, new ChatServiceConnection(requestBuilder, new BatteryConfig(), new Serializer(), null));
        }
        if (chatComponents.sessionState == null) {
            chatComponents.sessionState = new ChatStateObserver();
        }
        if (chatComponents.tracker == null) {
            chatComponents.tracker = new ChatEventTracker(chatComponents.context);
        }
        if (chatComponents.chatState == null) {
            chatComponents.chatState = new PlayerEventHub();
        }
        // client forwards to the chatState hub set just above, which becomes the listener host's
        // player.
        if (chatComponents.client == null) {
            ForwardingListener.ListenerHost listenerBuilder = new ForwardingListener.ListenerHost();
            Objects.requireNonNull(listenerBuilder.player = chatComponents.chatState);
            chatComponents.client = new ForwardingListener(listenerBuilder, null);
        }
        if (chatComponents.interceptors == null) {
            chatComponents.interceptors = new EffectPipeline.Builder();
        }
        if (chatComponents.pipelineBuilder == null) {
            chatComponents.pipelineBuilder = new ViewRegistry.Builder();
        }
        if (chatComponents.lifecycle == null) {
            chatComponents.lifecycle = new AppStateMonitor();
        }
        if (chatComponents.routerBuilder == null) {
            chatComponents.routerBuilder = new ChatActivityHandler.Config();
        }
        if (chatComponents.dorveNoBuilder == null) {
            chatComponents.dorveNoBuilder = new DorveNoLifecycle.DorveNoBuilder();
        }
        // idleTimer is built from lifecycle, so lifecycle must already be set above.
        if (chatComponents.idleTimer == null) {
            chatComponents.idleTimer = ForegroundTracker.create(chatComponents.lifecycle);
        }
        // The notification router shares chatState and lifecycle with the other components and
        // gets its own ForegroundTracker on that same lifecycle.
        if (chatComponents.feedRouter == null) {
            Objects.requireNonNull(chatComponents.eventSink);
            FeedRouter.Builder notifierBuilder = new FeedRouter.Builder();
            notifierBuilder.chatState = chatComponents.chatState;
            notifierBuilder.lifecycle = chatComponents.lifecycle;
            Objects.requireNonNull(notifierBuilder.context = chatComponents.context);
            Objects.requireNonNull(notifierBuilder.chatState);
            Objects.requireNonNull(notifierBuilder.lifecycle);
            if (notifierBuilder.foregroundTracker == null) {
                notifierBuilder.foregroundTracker = ForegroundTracker.create(notifierBuilder.lifecycle);
            }
            if (notifierBuilder.channel == null) {
                // The chat message channel takes its id and name from resource strings, with
                // importance 4, which is NotificationManager's IMPORTANCE_HIGH.
                notifierBuilder.channel = new NotificationChannelCompat.Builder(notifierBuilder.context.getString(R.string.chat_message_notification_channel_id), 4).setName(notifierBuilder.context.getString(R.string.chat_message_notification_channel_name)).build();
            }
            if (notifierBuilder.channelRegistrar == null) {
                notifierBuilder.channelRegistrar = NotificationManagerCompat.from(notifierBuilder.context);
            }
            if (notifierBuilder.notifier == null) {
                NotificationChannelCompat channel = notifierBuilder.channel;
                // A null channel yields a null id. The next line replaces that null with
                // miscellaneous on API 26 and up, and leaves it null on older versions.
                String id = channel != null ? channel.getId() : null;
                // Android 8.0+ needs a channel, so fall back to the default one
                String channelId = id == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? "miscellaneous" : id;
                notifierBuilder.notifier = new Notifier(new NotificationCompat.Builder(notifierBuilder.context, channelId));
            }
            if (notifierBuilder.largeIcon == null) {
                // Prefers the agent avatar and falls back to the service icon. The drawable is
                // drawn into an ARGB_8888 bitmap at its intrinsic size, because the large icon is
                // held as a Bitmap.
                Drawable drawable = ContextCompat.getDrawable(notifierBuilder.context, R.drawable.salesforce_agent_avatar);
                if (drawable == null) {
                    drawable = ContextCompat.getDrawable(notifierBuilder.context, R.drawable.salesforce_chat_service_icon);
                }
                Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                notifierBuilder.largeIcon = bitmap;
            }
            if (notifierBuilder.contentIntent == null) {
                // Tapping the notification reopens the app through its launcher intent.
                // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and up, and
                // FLAG_UPDATE_CURRENT makes an existing intent with request code 0 take the new
                // extras.
                Intent launchIntentForPackage = notifierBuilder.context.getPackageManager().getLaunchIntentForPackage(notifierBuilder.context.getPackageName());
                BatteryConfig env = notifierBuilder.batteryConfig;
                Context context = notifierBuilder.context;
                Objects.requireNonNull(env);
                notifierBuilder.contentIntent = PendingIntent.getActivity(context, 0, launchIntentForPackage, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            }
            chatComponents.feedRouter = new FeedRouter(notifierBuilder, null);
        }
        if (chatComponents.notifier == null) {
            // The notifier slot holds the file attachment handler. One FileTransferCache is shared
            // by its AttachmentManager and FileTransferController. filePath is null, and
            // TransferEngine receives it wrapped in OptionalValue.
            FileAttachmentHandler.Builder fileBuilder = new FileAttachmentHandler.Builder();
            fileBuilder.context = chatComponents.context;
            Objects.requireNonNull(chatComponents.eventSink);
            fileBuilder.filePath = null;
            Objects.requireNonNull(fileBuilder.context);
            if (fileBuilder.cache == null) {
                fileBuilder.cache = new FileTransferCache();
            }
            if (fileBuilder.manager == null) {
                AttachmentManager.Builder manager = new AttachmentManager.Builder();
                Context context = manager.context = fileBuilder.context;
                manager.cache = fileBuilder.cache;
                Objects.requireNonNull(context);
                Objects.requireNonNull(manager.cache);
                if (manager.imageLoader == null) {
                    // Attachment image loading runs on a cached thread pool, which reuses idle
                    // threads and creates new ones as needed.
                    manager.imageLoader = new ResultConverter(Executors.newCachedThreadPool(Executors.defaultThreadFactory()));
                }
                fileBuilder.manager = new AttachmentManager(manager);
            }
            if (fileBuilder.transfer == null) {
                TransferEngine.Builder transfer = new TransferEngine.Builder();
                Context context = transfer.context = fileBuilder.context;
                transfer.filePath = new OptionalValue<>(fileBuilder.filePath);
                Objects.requireNonNull(context);
                if (transfer.cache == null) {
                    CacheHolder.Builder cacheBuilder = new CacheHolder.Builder();
                    // Unless the builder already holds a cache, the engine gets a CacheHolder
                    // around a Placeholder.
                    if (cacheBuilder.cache == null) {
                        cacheBuilder.cache = new CacheHolder.Placeholder();
                    }
                    transfer.cache = new CacheHolder(cacheBuilder);
                }
                if (transfer.contentResolver == null) {
                    // The content resolver, main-thread executor and MIME lookup come from the
                    // context or from platform singletons.
                    transfer.contentResolver = transfer.context.getContentResolver();
                }
                if (transfer.serviceLocator == null) {
                    transfer.serviceLocator = new ServiceLocator();
                }
                if (transfer.mainThreadExecutor == null) {
                    transfer.mainThreadExecutor = ContextCompat.getMainExecutor(transfer.context);
                }
                if (transfer.mimeResolver == null) {
                    transfer.mimeResolver = MimeTypeMap.getSingleton();
                }
                fileBuilder.transfer = new TransferEngine(transfer);
            }
            // This block comes after the manager block because the controller requires a non-null
            // manager.
            if (fileBuilder.session == null) {
                FileTransferController.Builder controller = new FileTransferController.Builder();
                controller.cache = fileBuilder.cache;
                Objects.requireNonNull(controller.manager = fileBuilder.manager);
                Objects.requireNonNull(controller.cache);
                fileBuilder.session = new FileTransferController(controller);
            }
            chatComponents.notifier = new FileAttachmentHandler(fileBuilder);
        }
        if (chatComponents.messageStore == null) {
            Objects.requireNonNull(chatComponents.eventSink);
            // Each of the three stores is created with null, only after eventSink is confirmed
            // non-null.
            chatComponents.messageStore = new MessageStore(null);
        }
        if (chatComponents.typingStore == null) {
            Objects.requireNonNull(chatComponents.eventSink);
            chatComponents.typingStore = new TypingStore(null);
        }
        if (chatComponents.agentStore == null) {
            Objects.requireNonNull(chatComponents.eventSink);
            chatComponents.agentStore = new AgentStore(null);
        }
        // The session is stored in the Deferred before the listener is attached, so start-up
        // depends on that listener receiving a value that is already set.
        deferred.setValue(new ChatSession(chatComponents, null));
        // The chat starts (pre-chat form, then the chat service) once its session is built.
        deferred.addValueListener((promise, value) -> ((ChatSession) value).checkPermission(activity));
    }
}
