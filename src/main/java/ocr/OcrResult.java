package ocr;

/**
 * The text recognized in an image, as one string.
 */
public class OcrResult {
    public String text;
}
