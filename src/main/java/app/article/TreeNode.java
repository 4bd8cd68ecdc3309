/*
 * Builds a tree of option nodes from a help-center category tree and exposes it through the
 * wine-model node interface. Each node holds an option, a parent link and an insertion-ordered set
 * of children, returned through a read-only view.
 */
package app.article;

import app.helpcenter.CategoryTree;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class TreeNode implements app.wine.model.TreeNode {
    public final Set<app.wine.model.TreeNode> childrenView;
    public final Set<app.wine.model.TreeNode> children = new LinkedHashSet<>();
    public final Option2 data;
    public TreeNode parent;

    public TreeNode(Option2 option2) {
        this.childrenView = Collections.unmodifiableSet(children);
        this.data = option2;
    }

    public static TreeNode build(CategoryTree.Category category, String parentName) {
        // The option's rank is the number of direct children and its value is the parent's name,
        // so a root with three children built with parent name X gets rank 3 and value X.
        TreeNode treeNode = new TreeNode(new Option2(category.getName(), category.getLabel(), category.getChildCategories().size(), parentName));
        for (CategoryTree.Category childCategory : category.getChildCategories()) {
            TreeNode child = build(childCategory, treeNode.data.name);
            TreeNode previousParent = child.parent;
            if (previousParent != null) {
                previousParent.children.remove(child);
            }
            treeNode.children.add(child);
            child.parent = treeNode;
        }
        return treeNode;
    }

    @Override
    public app.wine.model.Option2 getOption() {
        return this.data;
    }

    @Override
    public app.wine.model.TreeNode getParent() {
        return this.parent;
    }

    @Override
    public Set<app.wine.model.TreeNode> getChildren() {
        return this.childrenView;
    }
}
