/*
 * Declares a serializable list entry with a title, a subtitle and a type string.
 */
package app.wine.model;

import java.io.Serializable;

public interface Item extends Serializable {
  String getTitle();

  String getSubtitle();

  String getType();
}
