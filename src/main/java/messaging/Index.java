/*
 * Immutable wrapper around a single int position.
 */
package messaging;

public class Index {

    final public int position;

    public Index(int position) {
        this.position = position;
    }
}
