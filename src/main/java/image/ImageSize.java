package image;

/**
 * The pixel size of a scanned image; match corners are given as fractions of it.
 */
public class ImageSize {
    public final int width;
    public final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
