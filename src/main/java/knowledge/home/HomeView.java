package knowledge.home;

import java.util.List;

import base.BrainView;
import category.CategoryItem;
import app.wine.model.WineGroup;

/**
 * The view component responsible for rendering the state of the home screen.
 */
public interface HomeView extends BrainView {

    /**
     * Set the various states of the view progress, no connection, error, loaded
     *
     * @param state the state for the view to reach
     */
    void setState(int state);

    /**
     * Contents may be null while the category's items are still loading.
     */
    void expandCategory(CategoryItem category, WineGroup contents);

    void setCategories(List<CategoryItem> categories);

    void collapseCategory(CategoryItem category);
}
