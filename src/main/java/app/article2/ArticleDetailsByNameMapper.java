/*
 * Returns the first category in the list whose name exactly equals the lookup's article name,
 * comparing case-sensitively. It throws the lookup's not-found exception when none matches,
 * including when the list is empty.
 */
package app.article2;

import app.functional.ValueTransformer;
import app.wine.model.Category;
import app.wine.model.CategoryList;

public class ArticleDetailsByNameMapper implements ValueTransformer {

    public final ArticleLookup owner;

    public ArticleDetailsByNameMapper(ArticleLookup articleLookup) {

        owner = articleLookup;
    }

    @Override
    public Object apply(Object o) {

        CategoryList allCategories = (CategoryList) o;

        for (Category category : allCategories.getCategories()) {
            if (category.getName().equals(owner.articleName)) {
                return category;
            }
        }

        throw new ArticleLookup.NotFoundException(owner.articleName);
    }
}
