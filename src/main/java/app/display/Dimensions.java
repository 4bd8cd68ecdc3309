/*
 * Immutable width and height pair compared by value and serializable.
 */
package app.display;

import java.io.Serializable;

public class Dimensions implements Serializable {

    public final int width;
    public final int height;

    public Dimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof Dimensions) {
            Dimensions other = (Dimensions) o;
            return this.width == other.width && this.height == other.height;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A 4 by 3 size hashes to 127, as does 0 by 127, and equals separates such collisions.
        return (width * 31) + height;
    }

    @Override
    public String toString() {
        return "[" + width + "," + height + "]";
    }
}
