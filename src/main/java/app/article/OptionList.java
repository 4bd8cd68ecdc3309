/*
 * Holds options in an unmodifiable copy of the given list and returns that copy from getGroups, so
 * later changes to the caller's list don't reach it.
 */
package app.article;

import app.wine.model.CategoryGroupList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionList implements CategoryGroupList {
    public final List<app.wine.model.Option2> options;

    public OptionList(List<Option2> list) {
        ArrayList arrayList = new ArrayList(list.size());
        arrayList.addAll(list);
        this.options = Collections.unmodifiableList(arrayList);
    }

    @Override
    public List<app.wine.model.Option2> getGroups() {
        return this.options;
    }
}
