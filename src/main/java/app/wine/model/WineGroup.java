/*
 * Declares a group of items with expanded and selected flags.
 */
package app.wine.model;

import java.util.List;

public interface WineGroup {
  List<Item> getItems();

  boolean isExpanded();

  boolean isSelected();
}
