package app.events;

/**
 * Event posted when the work on an item (a winery, a vintage) is done; the id says which one.
 */
public class Assertions {
    public final Long id;

    public Assertions() {
        this(null);
    }

    public Assertions(Long id) {
        this.id = id;
    }
}
