package ui.article;

import android.net.Uri;

import app.knowledge.NavigationListener;
import app.wine.model.Item;

/**
 * Interface that defines how to interact with a {@link ArticleDetailView}.
 */
public interface ArticleDetailPresenter extends NavigationListener<ArticleDetailView> {

    /**
     * Loads the details of an article.
     *
     * @param item the article to load
     */
    void loadArticle(Item item);

    void minimize();

    void openLink(Uri uri);
}
