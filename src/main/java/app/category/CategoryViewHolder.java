/*
 * View holders for the category list, each keeping the presenter as its click callback and a
 * single bound item of its own type. The item field is set from outside before binding:
 * bindCategory and bindArticle read it and the click handlers pass it on, so it must be assigned
 * first. Clicks on a subcategory row, the action row or an article row each go to a different
 * presenter method. The placeholder row carries no item and no behaviour.
 */
package app.category;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.knowledge.ui.R;
import com.salesforce.android.knowledge.ui.internal.views.ArticleItemView;

import app.wine.model.Item;
import catalog.CategoryItem;

public abstract class CategoryViewHolder<T> extends RecyclerView.ViewHolder {

    public static final int TYPE_NORMAL = 0;

    @NonNull
    public final ArticleListPresenter callback;

    /**
     * Left null by the constructor. The placeholder and action holders are typed on Void and never
     * use it.
     */
    @Nullable
    public T item;

    public CategoryViewHolder(@NonNull ArticleListPresenter callback, @NonNull View itemView) {
        super(itemView);
        this.callback = callback;
    }

    public static class CategoryItemHolder extends CategoryViewHolder<CategoryItem> implements View.OnClickListener {

        public CategoryItemHolder(@NonNull ArticleListPresenter callback, @NonNull View itemView) {
            super(callback, itemView);
            itemView.setOnClickListener(this);
        }

        public void bindCategory() {
            final CategoryItem category = item;
            TextView categoryLabel = itemView.findViewById(R.id.knowledge_category_category_label);
            categoryLabel.setText(category.label);
        }

        @Override
        public void onClick(View v) {
            callback.openSubcategory(item);
        }
    }

    public static class PlaceholderHolder extends CategoryViewHolder<Void> {

        public PlaceholderHolder(@NonNull ArticleListPresenter callback, @NonNull View itemView) {
            super(callback, itemView);
        }
    }

    public static class ActionHolder extends CategoryViewHolder<Void> implements View.OnClickListener {

        public ActionHolder(@NonNull ArticleListPresenter callback, @NonNull View itemView) {
            super(callback, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Opens the category currently shown rather than a bound item, so this row needs no
            // item.
            callback.openCurrentCategory();
        }
    }

    public static class ArticleHolder extends CategoryViewHolder<Item> implements View.OnClickListener {

        /**
         * Accepts only an ArticleItemView, so the cast in bindArticle always holds.
         */
        public ArticleHolder(@NonNull ArticleListPresenter callback, @NonNull ArticleItemView itemView) {
            super(callback, itemView);
            itemView.setOnClickListener(this);
        }

        public void bindArticle() {
            final Item article = item;
            ((ArticleItemView)itemView).setArticleContent(article, callback.getArticleIcon(article));
        }

        @Override
        public void onClick(View v) {
            callback.openArticle(item);
        }
    }

}
