package app.support2;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.salesforce.android.chat.ui.R;
import com.salesforce.android.chat.ui.R;

import compat.ChannelBuilder;

import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import app.async.Deferred;
import filetransfer.AttachmentManager;
import filetransfer.CacheHolder;
import filetransfer.FileAttachmentHandler;
import filetransfer.FileTransferCache;
import filetransfer.FileTransferController;
import attachments.MimeResolver;
import attachments.TransferEngine;
import chat.client.ChatContext;
import chat.client.ChatSettings;
import chatsession.ChatSession;
import chatui.ChatConfiguration;
import app.lifecycle.BatteryConfig;
import app.lifecycle.ForegroundTracker;
import engine.ChatCore;
import app.player.events.ForwardingListener;
import app.player.events.PlayerEventHub;
import handlers.MainThreadExecutor;
import handlers.ServiceLocator;
import interception.InterceptorSet;
import lifecycle.LifecycleHolder;
import notification.NotificationHandler;
import notificationchannel.ChannelDescriptor;
import notificationchannel.ChannelRegistrar;
import notificationchannel.ChannelSpec;
import notificationchannel.Notifier;
import pipeline.PipelineFactory;
import dorveno.DorveNoLifecycle;
import requests.RequestFactory;
import resources.DrawableHelper;
import app.chat2.ChatActivityHandler;
import serialization.Serializer;
import sessionstate.ChatTracker;
import sessionstate.InMemorySessionState;
import stores.AgentStore;
import stores.MessageStore;
import stores.TypingStore;
import threading.ResultConverter;
import threading.ThreadPools;
import app.functional.OptionalValue;
import validation.ArgumentChecks;

public class ChatLauncher implements CaseFormLauncher.ChatStartListener {
    @Override
    public void startCase(String orderId, Activity activity) {
        CaseFormLauncher.createCase(orderId, activity, null);
    }

    @Override
    public void startChat(ChatSettings settings, Activity activity) {
        ChatConfiguration.Builder configurationBuilder = new ChatConfiguration.Builder();
        configurationBuilder.settings = settings;
        configurationBuilder.minimized = false;
        Pattern pattern = ArgumentChecks.PATTERN;
        Objects.requireNonNull(settings, "Please provide a ChatConfiguration instance.");
        ChatConfiguration configuration = new ChatConfiguration(configurationBuilder, null);
        ChatSession.ChatComponents chatComponents = new ChatSession.ChatComponents();
        Deferred deferred = new Deferred<>();
        chatComponents.context = activity;
        chatComponents.eventSink = configuration;
        Objects.requireNonNull(activity);
        Objects.requireNonNull(chatComponents.eventSink);
        if (chatComponents.taskRunner == null) {
            chatComponents.taskRunner = new BatteryConfig();
        }
        if (chatComponents.chatContext == null) {
            ChatSettings chatSettings = chatComponents.eventSink.backend;
            RequestFactory.Builder requestBuilder = new RequestFactory.Builder();
            chatComponents.chatContext = new ChatContext(chatSettings, new ChatCore(requestBuilder, new BatteryConfig(), new Serializer(), null));
        }
        if (chatComponents.sessionState == null) {
            chatComponents.sessionState = new InMemorySessionState();
        }
        if (chatComponents.tracker == null) {
            chatComponents.tracker = new ChatTracker(chatComponents.context);
        }
        if (chatComponents.eventHub == null) {
            chatComponents.eventHub = new PlayerEventHub();
        }
        if (chatComponents.client == null) {
            ForwardingListener.ListenerHost listenerBuilder = new ForwardingListener.ListenerHost();
            Objects.requireNonNull(listenerBuilder.source = chatComponents.eventHub);
            chatComponents.client = new ForwardingListener(listenerBuilder, null);
        }
        if (chatComponents.interceptors == null) {
            chatComponents.interceptors = new InterceptorSet.Builder();
        }
        if (chatComponents.pipelineBuilder == null) {
            chatComponents.pipelineBuilder = new PipelineFactory.Builder();
        }
        if (chatComponents.lifecycle == null) {
            chatComponents.lifecycle = new LifecycleHolder();
        }
        if (chatComponents.routerBuilder == null) {
            chatComponents.routerBuilder = new ChatActivityHandler.Config();
        }
        if (chatComponents.dorveNoBuilder == null) {
            chatComponents.dorveNoBuilder = new DorveNoLifecycle.DorveNoBuilder();
        }
        if (chatComponents.idleTimer == null) {
            chatComponents.idleTimer = ForegroundTracker.create(chatComponents.lifecycle);
        }
        if (chatComponents.feedRouter == null) {
            Objects.requireNonNull(chatComponents.eventSink);
            NotificationHandler.Builder notifierBuilder = new NotificationHandler.Builder();
            notifierBuilder.chatState = chatComponents.eventHub;
            notifierBuilder.lifecycle = chatComponents.lifecycle;
            Objects.requireNonNull(notifierBuilder.context = chatComponents.context);
            Objects.requireNonNull(notifierBuilder.chatState);
            Objects.requireNonNull(notifierBuilder.lifecycle);
            if (notifierBuilder.foregroundTracker == null) {
                notifierBuilder.foregroundTracker = ForegroundTracker.create(notifierBuilder.lifecycle);
            }
            if (notifierBuilder.channel == null) {
                notifierBuilder.channel = new ChannelSpec(notifierBuilder.context.getString(R.string.chat_message_notification_channel_id), notifierBuilder.context.getString(R.string.chat_message_notification_channel_name), 4);
            }
            if (notifierBuilder.channelRegistrar == null) {
                notifierBuilder.channelRegistrar = new ChannelRegistrar(notifierBuilder.context);
            }
            if (notifierBuilder.notifier == null) {
                ChannelDescriptor channel = notifierBuilder.channel;
                String id = channel != null ? channel.getId() : null;
                // Android 8.0+ needs a channel, so fall back to the default one
                String channelId = id == null && Build.VERSION.SDK_INT >= 26 ? "miscellaneous" : id;
                notifierBuilder.notifier = new Notifier(new ChannelBuilder(notifierBuilder.context, channelId));
            }
            if (notifierBuilder.largeIcon == null) {
                Drawable drawable = DrawableHelper.getDrawable(notifierBuilder.context, R.drawable.salesforce_agent_avatar);
                if (drawable == null) {
                    drawable = DrawableHelper.getDrawable(notifierBuilder.context, R.drawable.salesforce_chat_service_icon);
                }
                Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                notifierBuilder.largeIcon = bitmap;
            }
            if (notifierBuilder.contentIntent == null) {
                Intent launchIntentForPackage = notifierBuilder.context.getPackageManager().getLaunchIntentForPackage(notifierBuilder.context.getPackageName());
                BatteryConfig env = notifierBuilder.batteryConfig;
                Context context = notifierBuilder.context;
                Objects.requireNonNull(env);
                // FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT
                notifierBuilder.contentIntent = PendingIntent.getActivity(context, 0, launchIntentForPackage, 201326592);
            }
            chatComponents.feedRouter = new NotificationHandler(notifierBuilder, null);
        }
        if (chatComponents.notifier == null) {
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
                    manager.imageLoader = new ResultConverter(Executors.newCachedThreadPool(ThreadPools.newThreadFactory()));
                }
                fileBuilder.manager = new AttachmentManager(manager, null);
            }
            if (fileBuilder.transfer == null) {
                TransferEngine.Builder transfer = new TransferEngine.Builder();
                Context context = transfer.context = fileBuilder.context;
                String filePath = fileBuilder.filePath;
                transfer.filePath = new OptionalValue<>(filePath);
                Objects.requireNonNull(context);
                if (transfer.cache == null) {
                    CacheHolder.Builder cacheBuilder = new CacheHolder.Builder();
                    if (cacheBuilder.storage == null) {
                        cacheBuilder.storage = new CacheHolder.Storage();
                    }
                    transfer.cache = new CacheHolder(cacheBuilder, null);
                }
                if (transfer.contentResolver == null) {
                    transfer.contentResolver = transfer.context.getContentResolver();
                }
                if (transfer.serviceLocator == null) {
                    transfer.serviceLocator = new ServiceLocator();
                }
                if (transfer.mainThreadExecutor == null) {
                    transfer.mainThreadExecutor = new MainThreadExecutor();
                }
                if (transfer.mimeResolver == null) {
                    transfer.mimeResolver = new MimeResolver();
                }
                fileBuilder.transfer = new TransferEngine(transfer, null);
            }
            if (fileBuilder.session == null) {
                FileTransferController.Builder controller = new FileTransferController.Builder();
                controller.cache = fileBuilder.cache;
                Objects.requireNonNull(controller.manager = fileBuilder.manager);
                Objects.requireNonNull(controller.cache);
                fileBuilder.session = new FileTransferController(controller, null);
            }
            chatComponents.notifier = new FileAttachmentHandler(fileBuilder, null);
        }
        if (chatComponents.messageStore == null) {
            Objects.requireNonNull(chatComponents.eventSink);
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
        deferred.setValue(new ChatSession(chatComponents, null));
        deferred.addValueListener(new SessionReadyCallback(activity, 1));
    }
}
