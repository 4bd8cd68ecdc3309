package app.player.events;

/**
 * Options a ForwardingListener is created with; the chat launcher passes none (null) and the
 * listener reads nothing from them.
 */
public class ForwardingOptions {
}
