package keys;

/**
 * Something with a key that tells its kind apart from the others of a registry (the chat's message
 * view holder builders each have their own key).
 */
public interface Keyed {
    int getKey();
}
