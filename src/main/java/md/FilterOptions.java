package md;

/**
 * The blur of an image transformation: its radius, and whether it is applied at all.
 */
public class FilterOptions {
    public float radius;
    public boolean enabled = true;

    public void setRadius(float radius) {
        this.radius = radius;
    }
}
