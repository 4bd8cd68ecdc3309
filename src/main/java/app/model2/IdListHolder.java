package app.model2;

import java.util.List;

/**
 * Holds a list of ids.
 */
public class IdListHolder {

    /**
     * List of ids stored as given, not copied.
     */
    public final List<Long> ids;

    public IdListHolder(List<Long> ids) {
        this.ids = ids;
    }
}
