/*
 * Holds a list of categories and returns the very list passed to the constructor, without copying
 * or wrapping it.
 */
package app.article;

import app.wine.model.Category;
import app.wine.model.CategoryList;

import java.util.List;

public class SectionList implements CategoryList {
    public final List<Category> sections;

    public SectionList(List<Category> list) {
        this.sections = list;
    }

    @Override
    public List<Category> getCategories() {
        return this.sections;
    }
}
