/*
 * Declares a named, labelled category whose options are arranged as a list of tree nodes.
 */
package app.wine.model;

import java.util.List;

public interface Category {
  String getName();

  String getLabel();

  List<TreeNode> getNodes();
}
