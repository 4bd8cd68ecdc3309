/*
 * Fans each incoming chat event out to the registered listeners of the matching kind. Six listener
 * sets are kept, one per listener interface. Each callback loops over exactly one set and passes
 * its arguments on unchanged. ChatSession's with... methods add to these sets, ChatSession puts
 * itself in lifecycleListeners, and it installs this dispatcher as the core's listener and on the
 * service holder, so events from both reach the same listeners. Because the fields are Sets, a
 * listener added twice is called once per event.
 */
package app.chat.listener;

import java.util.Set;

import livechat.model.ChatEndReason;
import livechat.model.Callbacks;
import livechat.model.ConnectionState;
import livechat.model.IndexedLabelSource;
import livechat.model.MessageInfo;
import livechat.model.OptionGroup;
import livechat.model.RequestStatus;


import chat.client.ChatEventListener;
import chat.client.ConnectionListener;
import chat.client.MessageListener;
import chat.client.SizeListener;
import chat.client.UploadListener;
import chat.client.VisitorListener;
import chat.client.SimilarityScorer;

import message.PlaybackInfo;

public class ChatEventDispatcher implements ChatEventListener, MessageListener, VisitorListener, UploadListener, SizeListener, ConnectionListener, core.ChatCore.Listener {

    /**
     * Receives message, typing, error, connection, token-refresh, chat-updated and online-status
     * events.
     */
    public Set<ChatEventListener> generalListeners = com.facebook.a_2.e();
    /**
     * Receives onVisitorJoined and onQueueUpdated; ChatSession adds itself here in its
     * constructor.
     */
    public Set<VisitorListener> lifecycleListeners = com.facebook.a_2.e();
    /**
     * Holds UploadListener objects despite its name, and receives only onImageLoaded.
     */
    public Set<UploadListener> typingListeners = com.facebook.a_2.e();
    /**
     * Holds SizeListener objects and receives onSizeChanged and onProgress.
     */
    public Set<SizeListener> menuListeners = com.facebook.a_2.e();
    /**
     * Holds ConnectionListener objects and receives onStatusChanged and onScoreChanged.
     */
    public Set<ConnectionListener> endpointListeners = com.facebook.a_2.e();
    /**
     * Holds MessageListener objects and receives onSessionUpdated, onChatEnded, onRatingChanged
     * and onFileReceived.
     */
    public Set<MessageListener> transcriptListeners = com.facebook.a_2.e();

    @Override
    public void onSessionUpdated(Callbacks info) {
        for (MessageListener listener : transcriptListeners) {
            listener.onSessionUpdated(info);
        }
    }

    @Override
    public void onVisitorJoined(ConnectionState state) {
        // ChatSession is in this set, so each lifecycle change also reaches its analytics logging
        // and its service shutdown on Disconnected.
        for (VisitorListener listener : lifecycleListeners) {
            listener.onVisitorJoined(state);
        }
    }

    @Override
    public void onImageLoaded(RequestStatus view) {
        for (UploadListener listener : typingListeners) {
            listener.onImageLoaded(view);
        }
    }

    @Override
    public void onSizeChanged(int width, int height) {
        for (SizeListener listener : menuListeners) {
            listener.onSizeChanged(width, height);
        }
    }

    @Override
    public void onQueueUpdated(ChatEndReason reason) {
        // Also reaches ChatSession, which logs the end reason.
        for (VisitorListener listener : lifecycleListeners) {
            listener.onQueueUpdated(reason);
        }
    }

    @Override
    public void onMessageReceived(PlaybackInfo message) {
        for (ChatEventListener listener : generalListeners) {
            listener.onMessageReceived(message);
        }
    }

    @Override
    public void onTypingChanged(MessageInfo message) {
        for (ChatEventListener listener : generalListeners) {
            listener.onTypingChanged(message);
        }
    }

    @Override
    public void onError(String error) {
        for (ChatEventListener listener : generalListeners) {
            listener.onError(error);
        }
    }

    @Override
    public void onConnected() {
        for (ChatEventListener listener : generalListeners) {
            listener.onConnected();
        }
    }

    @Override
    public void onTokenRefresh(String offset) {
        for (ChatEventListener listener : generalListeners) {
            listener.onTokenRefresh(offset);
        }
    }

    @Override
    public void onChatUpdated(PlaybackInfo info) {
        for (ChatEventListener listener : generalListeners) {
            listener.onChatUpdated(info);
        }
    }

    @Override
    public void onChatEnded(String trigger) {
        for (MessageListener listener : transcriptListeners) {
            listener.onChatEnded(trigger);
        }
    }

    @Override
    public void onOnlineStatusChanged(boolean isOnline) {
        for (ChatEventListener listener : generalListeners) {
            listener.onOnlineStatusChanged(isOnline);
        }
    }

    @Override
    public void onStatusChanged(RequestStatus status) {
        for (ConnectionListener listener : endpointListeners) {
            listener.onStatusChanged(status);
        }
    }

    @Override
    public void onScoreChanged(SimilarityScorer similarityScorer) {
        for (ConnectionListener listener : endpointListeners) {
            listener.onScoreChanged(similarityScorer);
        }
    }

    @Override
    public void onRatingChanged(IndexedLabelSource imageMenu) {
        for (MessageListener listener : transcriptListeners) {
            listener.onRatingChanged(imageMenu);
        }
    }

    @Override
    public void onFileReceived(OptionGroup attachment) {
        for (MessageListener listener : transcriptListeners) {
            listener.onFileReceived(attachment);
        }
    }

    /**
     * The progress value is forwarded as given; no range is enforced here.
     */
    @Override
    public void onProgress(int progress) {
        for (SizeListener listener : menuListeners) {
            listener.onProgress(progress);
        }
    }
}
