/*
 * Holds a b0_2 source so that it can be passed where a BodySource is expected.
 */
package app.net;

import nv.b0_2;
import http.BodySource;

public class BodyWrapper implements BodySource {
    public final b0_2 source;

    public BodyWrapper(b0_2 source) {
        this.source = source;
    }
}
