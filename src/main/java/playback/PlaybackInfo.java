package playback;

/**
 * What a chat session hands its listeners and presenters: an agent's message or typing state, or
 * the chat's configuration. Only its mute flag is read (ForwardingListener).
 */
public class PlaybackInfo {
    public boolean muted;
}
