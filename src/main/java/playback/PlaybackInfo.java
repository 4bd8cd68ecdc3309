package playback;

/**
 * What a chat session hands its listeners and presenters: an agent's message or typing state, or
 * the chat's configuration. Nothing reads inside it.
 */
public class PlaybackInfo {
}
