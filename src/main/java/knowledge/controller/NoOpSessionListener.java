package knowledge.controller;

/**
 * This is a no-op implementation of a SessionListener. It adds no behaviour of its own.
 */
public class NoOpSessionListener implements SessionListener {

}
