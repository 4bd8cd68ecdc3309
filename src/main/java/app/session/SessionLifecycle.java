/*
 * Declares paired start and stop notifications for a session component.
 */
package app.session;

public interface SessionLifecycle {
    void onStart();

    void onStop();
}
