package md;

/**
 * The blur of an image transformation: its radius, and whether it is applied at all; a card
 * transformation's shadow also has an opacity and a colour.
 */
public class FilterOptions {
    public float radius;
    public boolean enabled = true;
    public float opacity = 1f;
    public int color;

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
