package preview;

/**
 * Stand-in for the camera engine's preview listener (the engine is not in the tree and no registry
 * serves it): the app's host only hands it on, so it has no members.
 */
public interface PreviewListener {
}
