/*
 * Declares an empty serializable marker type; Wine2 returns it for region and winery.
 */
package app.wine.model;

import java.io.Serializable;

public interface Ref extends Serializable {
}
