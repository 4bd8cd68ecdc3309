/*
 * Actions a category screen's rows can trigger, plus article icon lookup, on top of navigation
 * events bound to ArticleListView.
 */
package app.category;

import android.graphics.drawable.Drawable;

import app.knowledge.NavigationListener;
import app.wine.model.Item;
import catalog.CategoryItem;

public interface ArticleListCallbacks extends NavigationListener<ArticleListView> {
    Drawable getArticleIcon(Item item);

    void openArticle(Item item);

    void openCurrentCategory();

    void openSubcategory(CategoryItem categoryItem);
}
