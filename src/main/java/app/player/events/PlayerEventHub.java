/*
 * Dispatcher that receives chat, size and message callbacks and fans each one out to the matching
 * listener set, often under a different name: onError becomes onUrlChanged, onConnected becomes
 * onEnd, and onTypingChanged becomes onException. Some events also update cached state (info,
 * muted, position, minutes) or call the optional session sink. The listener sets are concurrent
 * key sets, so listeners can be added or removed while a dispatch loop iterates without a
 * ConcurrentModificationException.
 */
package app.player.events;

import app.session.SessionCallbacks;

import chat.client.ChatClient;
import chat.client.ChatEventListener;
import chat.client.MessageListener;
import chat.client.SizeListener;

import playback.PlaybackInfo;

import java.util.Set;

import livechat.model.Callbacks;
import livechat.model.IndexedLabelSource;
import livechat.model.MessageInfo;
import livechat.model.OptionGroup;

public class PlayerEventHub implements ChatEventListener, SizeListener, MessageListener
{
	/**
	 * Iteration over these sets is weakly consistent, so a listener added during a dispatch may or
	 * may not receive that event.
	 */
	public Set<PlaybackListener> listeners = java.util.concurrent.ConcurrentHashMap.newKeySet();
	public Set<ExceptionListener> errorListeners = java.util.concurrent.ConcurrentHashMap.newKeySet();
	public Set<MuteListener> muteListeners = java.util.concurrent.ConcurrentHashMap.newKeySet();
	public Set<SizeListener> timeListeners = java.util.concurrent.ConcurrentHashMap.newKeySet();
	public Set<MessageListener> mediaListeners = java.util.concurrent.ConcurrentHashMap.newKeySet();

	public ChatClient target;

	public SessionCallbacks sink;

	public PlaybackInfo info;
	public boolean muted;

	public int position;
	public int minutes;


	@Override
	public void onSessionUpdated(Callbacks callbacks)
	{
		for (MessageListener listener : mediaListeners) {
			listener.onSessionUpdated(callbacks);
		}
	}

	@Override
	public void onSizeChanged(int seconds, int total)
	{
		// -1 is passed through; other values become whole minutes, rounded up
		if (seconds == -1) {
			minutes = seconds;
		}else{
			// Example: 125 seconds gives 2 + 1 = 3 minutes, while 120 seconds gives exactly 2.
			minutes = seconds / 60 + (seconds % 60 == 0 ? 0 : 1);
		}

		// Listeners get the converted minutes rather than the raw seconds, and total is passed
		// through unchanged.
		for (SizeListener listener : timeListeners) {
			listener.onSizeChanged(minutes, total);
		}
	}

	@Override
	public void onMessageReceived(PlaybackInfo playbackInfo)
	{
		// The info is cached before notifying, so the field already holds it while the callbacks
		// run.
		this.info = playbackInfo;

		for (PlaybackListener listener : listeners) {
			listener.onInfo(playbackInfo);
		}
	}

	@Override
	public void onTypingChanged(MessageInfo messageInfo)
	{
		for (ExceptionListener listener : errorListeners) {
			listener.onException(messageInfo);
		}
		// The sink is called after every exception listener, and only when one is set.
		if (sink != null) {
			sink.handleResponse(messageInfo);
		}
	}

	@Override
	public void onError(String path)
	{
		for (PlaybackListener listener : listeners) {
			listener.onUrlChanged(path);
		}				
	}

	@Override
	public void onConnected()
	{
		for (PlaybackListener listener : listeners) {
			listener.onEnd();
		}		
	}

	@Override
	public void onTokenRefresh(String subtitle)
	{
		for (PlaybackListener listener : listeners) {
			listener.onSubtitle(subtitle);
		}			
	}

	@Override
	public void onChatUpdated(PlaybackInfo trackInfo)
	{
		for (PlaybackListener listener : listeners) {
			listener.onTrackInfo(trackInfo);
		}			
	}

	@Override
	public void onChatEnded(String path)
	{
		for (PlaybackListener listener : listeners) {
			listener.onAudioChanged(path);
		}			
	}

	@Override
	public void onOnlineStatusChanged(boolean mute)
	{
		// Mute state is stored first, then the mute listeners are notified, then the sink's
		// loading flag is set.
		this.muted = mute;

		for (MuteListener listener : muteListeners) {
			listener.onMuteChanged(mute);
		}

		if (sink != null) {
			sink.setLoading(mute);
		}	
	}

	@Override
	public void onRatingChanged(IndexedLabelSource ratingInfo)
	{
		for (MessageListener listener : mediaListeners) {
			listener.onRatingChanged(ratingInfo);
		}
	}

	@Override
	public void onFileReceived(OptionGroup optionGroup)
	{
		for (MessageListener listener : mediaListeners) {
			listener.onFileReceived(optionGroup);
		}
	}

	@Override
	public void onProgress(int value)
	{
		// Progress is stored raw, without the minute conversion that onSizeChanged applies.
		this.position = value;

		for (SizeListener listener : timeListeners) {
			listener.onProgress(value);
		}
	}
}
