package app.rendavan;

import chatstate.ChatState;
import livechat.model.ChatEndReason;
import session.SessionInfo;
import tasks.ProgressHideOnErrorRunnable;

/**
 * Session lifecycle events, also forwarded by ChatEventDispatcher to every registered session
 * listener.
 */
public interface SessionListener {
    void onSessionStarted(SessionInfo info);

    void onSessionData(ProgressHideOnErrorRunnable data);

    void onSessionEnded(ChatEndReason reason);

    void onStateChanged(ChatState oldValue, ChatState newValue);
}
