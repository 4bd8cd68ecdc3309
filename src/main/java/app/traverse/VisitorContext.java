package app.traverse;

/**
 * Holds no state. DefaultContext is the concrete type to use where an instance is needed.
 */
public abstract class VisitorContext {

    /**
     * Default {@link VisitorContext} impl.
     */
    public static class DefaultContext extends VisitorContext {
    }
}
