/*
 * Rotation angle in degrees compared by value, with shared constants for the four right-angle
 * turns plus portrait and landscape aliases.
 */
package app.display;

public class Rotation {

    public static Rotation ROTATION_0;
    public static Rotation ROTATION_90;
    public static Rotation ROTATION_180;
    public static Rotation ROTATION_270;
    public static Rotation PORTRAIT;
    public static Rotation LANDSCAPE;

    static {
        ROTATION_0 = new Rotation(0);
        ROTATION_90 = new Rotation(90);
        ROTATION_180 = new Rotation(180);
        ROTATION_270 = new Rotation(270);
        // PORTRAIT and LANDSCAPE are the very same instances as ROTATION_0 and ROTATION_90.
        PORTRAIT = ROTATION_0;
        LANDSCAPE = ROTATION_90;
    }

    public final int degrees;

    /**
     * The angle is stored as given and not reduced modulo 360, so a rotation of 360 does not equal
     * ROTATION_0.
     */
    public Rotation(int rotation) {
        this.degrees = rotation;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof Rotation) {
            Rotation other = (Rotation) o;
            return this.degrees == other.degrees;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A boxed Integer's hash equals its value, so ROTATION_90 hashes to 90.
        return Integer.valueOf(degrees).hashCode();
    }

    @Override
    public String toString() {
        return "[" + degrees + "]";
    }
}
