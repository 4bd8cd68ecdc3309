/*
 * Pairs raw image bytes with their MIME type, storing the array as given.
 */
package app.media;

public class ImageData {
    public final byte[] bytes;
    public final String mimeType;

    public ImageData(byte[] bytes, String mimeType) {
        this.bytes = bytes;
        this.mimeType = mimeType;
    }
}
