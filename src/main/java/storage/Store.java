package storage;

/**
 * Where preferences are kept; {@link PreferencesStore} is the one the app uses.
 */
public interface Store {
}
