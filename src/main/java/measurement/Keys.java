package measurement;

/**
 * The measurement keys; reading entry loads them.
 */
public class Keys {
    public static final KeyEntry entry = new KeyEntry();
}
