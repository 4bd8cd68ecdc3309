/*
 * The int count is public and mutable, so callers may change it.
 */
package app.model2;

/**
 * Holds a count.
 */
public class CountHolder {

    public int count;

    public CountHolder(int count) {
        this.count = count;
    }

}
