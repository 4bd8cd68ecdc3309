/*
 * Fans each chat callback out to every listener in one of five sets, so one dispatcher can be
 * registered wherever a single listener of these five types is expected. Each method picks its set
 * by the listener type that declares it and forwards the arguments unchanged. The sets are public
 * and filled by callers, and the controller forwards its state transitions through onStateChanged.
 * A listener that throws ends that loop, so listeners later in the same set miss that event.
 */
package app.rendavan;

import java.util.Set;

import chat.client.ConnectionListener;
import chat.client.MessageListener;
import chat.client.SimilarityScorer;
import chat.client.SizeListener;
import chatstate.ChatState;
import livechat.model.Callbacks;
import livechat.model.ChatEndReason;
import livechat.model.IndexedLabelSource;
import livechat.model.MessageInfo;
import livechat.model.OptionGroup;
import livechat.model.RequestStatus;
import playback.PlaybackInfo;
import session.SessionInfo;
import tasks.ProgressHideOnErrorRunnable;

public class ChatEventDispatcher implements SessionListener, ChatStateListener, SizeListener, ConnectionListener, MessageListener {
    /**
     * All five sets come from the same factory call; because they are Sets, a listener equal to
     * one already added is held once and called once per event.
     */
    public Set<SessionListener> sessionListeners = com.facebook.a_2.e();
    public Set<ChatStateListener> stateListeners = com.facebook.a_2.e();
    /**
     * Despite its name, this set holds SizeListener instances and receives onSizeChanged and
     * onProgress.
     */
    public Set<SizeListener> agentListeners = com.facebook.a_2.e();
    /**
     * Holds ConnectionListener instances; onStatusChanged and onScoreChanged are sent here.
     */
    public Set<ConnectionListener> queueListeners = com.facebook.a_2.e();
    /**
     * Holds MessageListener instances and receives session updates, chat end, rating and file
     * events.
     */
    public Set<MessageListener> generalListeners = com.facebook.a_2.e();

    @Override
    public void onSessionUpdated(Callbacks callbacks) {
        // Session updates are routed to the MessageListener set, not to sessionListeners.
        for (MessageListener l : generalListeners) {
            l.onSessionUpdated(callbacks);
        }
    }

    @Override
    public void onSizeChanged(int queuePosition, int estimatedTime) {
        // Forwards queue position and estimated time in that argument order.
        for (SizeListener l : agentListeners) {
            l.onSizeChanged(queuePosition, estimatedTime);
        }
    }

    @Override
    public void onChatEnded(String message) {
        for (MessageListener l : generalListeners) {
            l.onChatEnded(message);
        }
    }

    @Override
    public void onSessionStarted(SessionInfo sessionInfo) {
        for (SessionListener l : sessionListeners) {
            l.onSessionStarted(sessionInfo);
        }
    }

    @Override
    public void onSessionData(ProgressHideOnErrorRunnable state) {
        // The runnable passed as session data is forwarded, not run here.
        for (SessionListener l : sessionListeners) {
            l.onSessionData(state);
        }
    }

    @Override
    public void onSessionEnded(ChatEndReason reason) {
        for (SessionListener l : sessionListeners) {
            l.onSessionEnded(reason);
        }
    }

    @Override
    public void onAgentTyping(PlaybackInfo info) {
        for (ChatStateListener l : stateListeners) {
            l.onAgentTyping(info);
        }
    }

    @Override
    public void onChatEstablished(MessageInfo info) {
        for (ChatStateListener l : stateListeners) {
            l.onChatEstablished(info);
        }
    }

    @Override
    public void onAgentNameChanged(String name) {
        for (ChatStateListener l : stateListeners) {
            l.onAgentNameChanged(name);
        }
    }

    @Override
    public void onQueueEntered() {
        for (ChatStateListener l : stateListeners) {
            l.onQueueEntered();
        }
    }

    @Override
    public void onChatError(String message) {
        for (ChatStateListener l : stateListeners) {
            l.onChatError(message);
        }
    }

    @Override
    public void onAgentMessage(PlaybackInfo info) {
        for (ChatStateListener l : stateListeners) {
            l.onAgentMessage(info);
        }
    }

    @Override
    public void onTypingChanged(boolean isTyping) {
        for (ChatStateListener l : stateListeners) {
            l.onTypingChanged(isTyping);
        }
    }

    @Override
    public void onStateChanged(ChatState oldValue, ChatState newValue) {
        // The controller calls this after running its own step for each transition, so session
        // listeners see the change once the controller has acted on it.
        for (SessionListener l : sessionListeners) {
            l.onStateChanged(oldValue, newValue);
        }
    }

    @Override
    public void onProgress(int progress) {
        for (SizeListener l : agentListeners) {
            l.onProgress(progress);
        }
    }

    @Override
    public void onStatusChanged(RequestStatus status) {
        for (ConnectionListener l : queueListeners) {
            l.onStatusChanged(status);
        }
    }

    @Override
    public void onScoreChanged(SimilarityScorer similarityScorer) {
        for (ConnectionListener l : queueListeners) {
            l.onScoreChanged(similarityScorer);
        }
    }

    @Override
    public void onRatingChanged(IndexedLabelSource rating) {
        for (MessageListener l : generalListeners) {
            l.onRatingChanged(rating);
        }
    }

    @Override
    public void onFileReceived(OptionGroup file) {
        for (MessageListener l : generalListeners) {
            l.onFileReceived(file);
        }
    }
}
