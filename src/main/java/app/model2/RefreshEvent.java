package app.model2;

/**
 * Posted when the shown data should be loaded again.
 */
public class RefreshEvent {
}
