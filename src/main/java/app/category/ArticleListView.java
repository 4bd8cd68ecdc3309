/*
 * Screen surface the presenter drives. The presenter sets state 3 on load failure, 2 when nothing
 * loaded and 1 after content. The view also takes header text and icon, and list content.
 */
package app.category;

import android.graphics.drawable.Drawable;

import app.knowledge.NavigationIconHost;
import app.wine.model.Item;
import base.ContextView;
import catalog.CategoryItem;

import java.util.List;

public interface ArticleListView extends ContextView, NavigationIconHost {
    void setViewState(int viewState);
    void setHeaderIcon(Drawable drawable);
    void showContent(List<Item> articles, List<CategoryItem> categories, boolean showViewMore);
    void setHeaderText(String string);
}
