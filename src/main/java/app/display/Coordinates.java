/*
 * Immutable column and row pair compared by value, usable as a hash key and serializable.
 */
package app.display;

import java.io.Serializable;

public class Coordinates implements Serializable {

    public final int column;
    public final int row;

    public Coordinates(int column, int row) {
        this.column = column;
        this.row = row;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof Coordinates) {
            Coordinates other = (Coordinates) o;
            return this.column == other.column && this.row == other.row;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Column 2, row 3 gives 65, the same as column 0, row 65, and equals still tells them
        // apart.
        return (column * 31) + row;
    }

    @Override
    public String toString() {
        return "[" + column + "," + row + "]";
    }
}
