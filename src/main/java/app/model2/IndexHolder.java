/*
 * The int index is final, fixed once by the constructor.
 */
package app.model2;

/**
 * Holds an index.
 */
public class IndexHolder {

    public final int index;

    public IndexHolder(int index) {
        this.index = index;

    }
}
