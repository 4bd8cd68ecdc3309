package core;

/**
 * The store that keeps the signed-in social sessions (CoreSettings.store); clearing it forgets
 * them, as signing out does.
 */
public interface SettingsStore {
    void clear();
}
