/*
 * Receives what a chat session pushes to its user side: listeners and handlers to install, message
 * responses, a loading flag, playback configuration, reset requests and screen navigation by name.
 */
package app.session;

import playback.PlaybackInfo;
import livechat.model.Callbacks;
import livechat.model.IndexedLabelSource;
import livechat.model.MessageInfo;
import livechat.model.OptionGroup;

public interface SessionCallbacks {

    void setAuthListener(IndexedLabelSource.IndexedLabelItem authListener);
    void handleResponse(MessageInfo response);
    void setLoading(boolean loading);
    void setConfig(PlaybackInfo config);
    void reset();
    void navigateTo(String screenName);
    void setCallback(Callbacks.Listener callback);
    void setHandler(OptionGroup.OptionItem handler);

}
