/*
 * Wraps a final reference to a list of long wine ids.
 */
package app.model2;

import java.util.List;

public class WineIdList {

    public final List<Long> ids;

    public WineIdList(List<Long> ids) {
        this.ids = ids;
    }
}
