package measurement;

/**
 * One entry of the measurement keys.
 */
public class KeyEntry {
}
