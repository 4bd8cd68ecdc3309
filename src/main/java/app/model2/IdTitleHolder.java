package app.model2;

/**
 * An object that holds an id and a title.
 */
public class IdTitleHolder {

    /**
     * Pairs a primitive id with a title.
     */
    public final long id;
    public final String title;

    public IdTitleHolder(long id, String title) {
        this.id = id;
        this.title = title;
    }
}
