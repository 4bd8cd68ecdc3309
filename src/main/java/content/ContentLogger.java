package content;

/**
 * A piece of uploaded content, known by the id the upload service gave it.
 */
public class ContentLogger {
    public String id;
}
