/*
 * Declares a container that exposes a list of Category objects.
 */
package app.wine.model;

import java.util.List;

public interface CategoryList {
  List<Category> getCategories();
}
