package ui.article;

import android.graphics.drawable.Drawable;

import app.async.Promise;
import app.knowledge.NavigationIconHost;
import app.wine.model.Wine2;

import content.ContentPayload;
import customization.CustomizableView;

/**
 * Interface defining how a view should appear in order to be used for loading, viewing and
 * interacting with an article.
 */
public interface ArticleDetailView extends CustomizableView, NavigationIconHost {

    void setViewState(int state);

    void setHeaderImage(Drawable header);

    void setTitle(String title);

    /**
     * Grabs the provided configuration and details from the knowledge session, hands them off to
     * our view, and begins the process to load the article
     * @param session knowledge session storing state
     * @param details the article to render
     */
    Promise<Void> renderArticle(ContentPayload session, Wine2 details);
}
