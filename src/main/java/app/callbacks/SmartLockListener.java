package app.callbacks;

/**
 * The screen that started a Google sign-in for its contacts (FindFriendsFragment2); the helper
 * keeps it while the sign-in runs.
 */
public interface SmartLockListener {
}
