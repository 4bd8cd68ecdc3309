/*
 * Named, labeled category that holds tree nodes; it keeps the caller's list itself and wraps it in
 * a read-only view on each getNodes call, so changes the caller makes to that list still show
 * through.
 */
package app.article;

import app.wine.model.Category;

import java.util.Collections;
import java.util.List;

public class Section implements Category {
    public final String label;
    public final String name;
    public final List<app.wine.model.TreeNode> options;

    public Section(String name, String label, List<app.wine.model.TreeNode> list) {
        this.name = name;
        this.label = label;
        this.options = list;
    }

    @Override
    public List<app.wine.model.TreeNode> getNodes() {
        return Collections.unmodifiableList(this.options);
    }

    @Override
    public java.lang.String getLabel() {
        return this.label;
    }

    @Override
    public java.lang.String getName() {
        return this.name;
    }

    @Override
    public String toString() {
        return this.label;
    }
}
