/*
 * Declares a serializable option with a name, a label and an integer count.
 */
package app.wine.model;

import java.io.Serializable;

public interface Option2 extends Serializable {
  String getName();

  String getLabel();

  int getCount();
}
