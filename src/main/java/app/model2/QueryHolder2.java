/*
 * Carries one camera ViewMode in a final public field that is fixed at construction.
 */
package app.model2;

import app.camera.ui.ViewMode;

public class QueryHolder2 {
    public final ViewMode mode;

    public QueryHolder2(ViewMode mode) {
        this.mode = mode;
    }
}
