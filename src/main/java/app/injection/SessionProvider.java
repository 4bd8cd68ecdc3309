package app.injection;

/**
 * Marks the component that holds the session; nothing asks it for more yet.
 */
public interface SessionProvider {
}
