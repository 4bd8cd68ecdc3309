/*
 * Declares a list of option groups, each an Option2 with a name, a label and a count.
 */
package app.wine.model;

import java.util.List;

public interface CategoryGroupList {
  List<Option2> getGroups();
}
