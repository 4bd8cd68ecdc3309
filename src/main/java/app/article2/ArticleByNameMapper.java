/*
 * Turns a category tree into one section per category group, then returns the section whose name
 * matches the lookup's article name. Each group's top categories become tree nodes in their
 * original order, so the sections follow the group order. A missing name ends in a not-found
 * exception, not in a null return.
 */
package app.article2;

import java.util.ArrayList;
import java.util.List;

import app.article.ArticleTreeNode;
import app.article.Section;
import app.functional.ValueTransformer;
import app.helpcenter.CategoryTree;
import app.wine.model.Category;
import app.wine.model.TreeNode;

public class ArticleByNameMapper implements ValueTransformer {

    public final ArticleLookup owner;

    public ArticleByNameMapper(ArticleLookup articleLookup) {

        owner = articleLookup;
    }

    @Override
    public Object apply(Object o) {

        CategoryTree allCategories = (CategoryTree) o;

        List<CategoryTree.CategoryGroup> groups = allCategories.getCategoryGroups();
        ArrayList<Section> sections = new ArrayList<Section>(groups.size());
        for (CategoryTree.CategoryGroup property : groups) {
            ArrayList<TreeNode> nodes = new ArrayList<TreeNode>(property.getTopCategories().size());

            for (CategoryTree.Category category : property.getTopCategories()) {
                TreeNode node = ArticleTreeNode.build(category, null);
                nodes.add(node);
            }

            Section section = new Section(property.getName(), property.getLabel(), nodes);
            sections.add(section);
        }

        // Names are compared with equals, so the match is case-sensitive, and with duplicate names
        // the earliest group wins. Each section name must be non-null.
        for (Category category : sections) {
            if (category.getName().equals(owner.articleName)) {
                return category;
            }
        }

        throw new ArticleLookup.NotFoundException(owner.articleName);
    }
}
