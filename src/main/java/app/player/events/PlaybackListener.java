/*
 * Receives the playback events that PlayerEventHub fans out to each registered listener, such as
 * info updates, end, subtitle and track changes.
 */
package app.player.events;

import playback.PlaybackInfo;

public interface PlaybackListener
{
	void onInfo(PlaybackInfo playbackInfo);
	void onUrlChanged(String path);
	void onEnd();
	void onSubtitle(String subtitle);
	void onTrackInfo(PlaybackInfo trackInfo);
	void onAudioChanged(String path);
}
