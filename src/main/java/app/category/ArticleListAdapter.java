/*
 * Turns the loaded articles and subcategories into one flat RecyclerView list: article rows, then
 * an optional "show more" row, then, when categories exist, a header row followed by one row per
 * category. The presenter fills the public lists and showMore flag before the list is shown.
 * getItemViewType2, onBindViewHolder2 and getItemCount2 each recompute positions from the same
 * sizes and flag, so any change to the row layout must be made in all three. Every holder gets the
 * same listener, so row clicks go back to the callbacks object.
 */
package app.category;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.lists.DelegateAdapter;
import app.wine.model.Item;
import catalog.CategoryItem;
import com.salesforce.android.knowledge.ui.R;
import com.salesforce.android.knowledge.ui.internal.views.ArticleItemView;

import java.util.ArrayList;
import java.util.List;

public class ArticleListAdapter extends DelegateAdapter<RecyclerView.ViewHolder> {

    public final ArticleListCallbacks listener;
    public final List<Item> articles;
    public final List<CategoryItem> categories;

    public boolean showMore;

    public ArticleListAdapter(ArticleListCallbacks listener) {
        this.articles = new ArrayList<>();
        this.categories = new ArrayList<>();
        this.showMore = false;
        this.listener = listener;
    }

    // View types: 0 article, 1 "show more", 2 category header, 3 category item
    @Override
    public int getItemViewType2(int position) {
        if (position < articles.size()) {
            return 0;
        }

        if (position == articles.size() && showMore) {
            return 1;
        }

        // The header sits right after the articles, or one further when the "show more" row is
        // present; with 3 articles and showMore true, positions 0-2 are articles, 3 is "show
        // more", 4 is the header and 5 onward are categories.
        if (position == articles.size() || (position == articles.size() + 1 && showMore)) {
            return 2;
        }

        // Positions past the header are category rows; getItemCount2 counts the header only when
        // categories is non-empty, so an empty category list never reaches this branch.
        return 3;
    }

    @Override
    public void onBindViewHolder2(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType2(position);
        // Types 1 and 2 carry no per-position data, so only article and category rows are bound
        // here.
        switch (type) {
            case 0: {
                ArticleListHolders.ArticleHolder articleHolder = (ArticleListHolders.ArticleHolder) holder;
                articleHolder.item = articles.get(position);
                articleHolder.bindArticle();
                break;
            }
            case 3: {
                ArticleListHolders.CategoryItemHolder categoryItemHolder = (ArticleListHolders.CategoryItemHolder) holder;
                // Skips the header row and, if present, the "show more" row; with 3 articles and
                // showMore true, position 5 maps to categories.get(5 - (3 + 2)) =
                // categories.get(0).
                int offset = showMore ? 2 : 1;
                categoryItemHolder.item = categories.get(position - (articles.size() + offset));
                categoryItemHolder.bindCategory();
                break;
            }
        }
    }

    @Override
    public int getItemCount2() {
        // Example: 3 articles, 2 categories and showMore true give 3 + 2 + 1 + 1 = 7 rows.
        int result = articles.size() + categories.size();
        if (showMore) {
            result++;
        }
        if (categories.size() > 0) {
            result++;
        }
        return result;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0: {
                return new ArticleListHolders.ArticleHolder(listener, (ArticleItemView) inflater.inflate(R.layout.knowledge_article_item, parent, false));
            }
            case 1: {
                return new ArticleListHolders.ActionHolder(listener, inflater.inflate(R.layout.knowledge_cd_showmore_item, parent, false));
            }
            case 2: {
                return new ArticleListHolders.PlaceholderHolder(listener, inflater.inflate(R.layout.knowledge_cd_category_header, parent, false));
            }
            case 3: {
                return new ArticleListHolders.CategoryItemHolder(listener, inflater.inflate(R.layout.knowledge_cd_category_item, parent, false));
            }
        }
        // Reached for any viewType outside 0-3, which getItemViewType2 does not produce.
        throw new IllegalArgumentException("Unknown viewType");
    }
}
