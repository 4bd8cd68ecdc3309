/*
 * Declares a tree node holding one Option2, a link to its parent and a set of children.
 */
package app.wine.model;

import java.util.Set;

public interface TreeNode {
  Option2 getOption();

  TreeNode getParent();

  Set<TreeNode> getChildren();
}
