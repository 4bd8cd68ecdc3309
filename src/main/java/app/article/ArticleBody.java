/*
 * Wraps a list of article summaries as a wine group: the constructor copies the list into an
 * unmodifiable list that getItems returns, isExpanded reports the constructor flag, and isSelected
 * reports the premium flag of the settings object. The request is only checked for null and is not
 * stored.
 */
package app.article;

import app.request.PagedRequest;
import app.wine.model.Item;
import app.wine.model.WineGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class ArticleBody implements WineGroup {
    public final boolean expanded;
    public final List<Item> sections;
    public final Settings2 settings;

    public static class Settings2 {
        public final boolean premium;

        public Settings2(boolean premium) {
            this.premium = premium;
        }
    }

    public ArticleBody(PagedRequest request, List<ArticleSummary> list, boolean expanded, Settings2 settings) {
        ArrayList arrayList = new ArrayList(list.size());
        arrayList.addAll(list);
        // Because the list is copied, later changes to the caller's list do not show through
        // sections.
        sections = Collections.unmodifiableList(arrayList);
        Objects.requireNonNull(request);
        this.expanded = expanded;
        this.settings = settings;
    }

    @Override
    public boolean isSelected() {
        return settings.premium;
    }

    @Override
    public List<Item> getItems() {
        return sections;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }
}
