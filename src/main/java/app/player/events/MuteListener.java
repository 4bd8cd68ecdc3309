/*
 * Callback for the new mute state; PlayerEventHub invokes it from onOnlineStatusChanged.
 */
package app.player.events;

public interface MuteListener
{
	void onMuteChanged(boolean mute);
}
