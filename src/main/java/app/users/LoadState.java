/*
 * Progress states that a featured-users page load posts to observers.
 */
package app.users;

public enum LoadState {

    RUNNING,
    SUCCESSFUL,
    FAILED,
}
