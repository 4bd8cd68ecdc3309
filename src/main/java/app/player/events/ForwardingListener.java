/*
 * Playback listener that adds itself to a PlayerEventHub's listener set when constructed. onInfo
 * records the info's muted flag in ignoring and passes the info to the optional sink, and onEnd
 * resets that sink. setMuted forwards to the chat client only when a target is set and the flag
 * allows it. The other playback events do nothing.
 */
package app.player.events;

import app.session.SessionCallbacks;

import chat.client.ChatClient;

import playback.PlaybackInfo;

public class ForwardingListener implements PlaybackListener
{
	public ChatClient target;

	public boolean ignoring;

	public SessionCallbacks sink;
	public ForwardingListener(ListenerHost listenerParams, ForwardingOptions options)
	{
		listenerParams.player.listeners.add(this);
		this.sink = null;
	}

	public void setMuted(boolean mute)
	{
		if (target != null) {
			// Typing is forwarded only while the most recent playback info was not muted.
			if (!ignoring) {
				target.setTyping(mute);
			}
		}
	}

	@Override
	public void onInfo(PlaybackInfo info)
	{
		this.ignoring = info.muted;

		if (sink != null) {
			sink.setConfig(info);
		}
	}

	@Override
	public void onUrlChanged(String path)
	{

	}

	@Override
	public void onEnd()
	{
		if (sink != null) {
			sink.reset();
		}		
	}

	@Override
	public void onSubtitle(String subtitle)
	{

	}

	@Override
	public void onTrackInfo(PlaybackInfo info)
	{

	}

	@Override
	public void onAudioChanged(String path)
	{

	}

	public static class ListenerHost
	{
		public PlayerEventHub player;
	}
}
