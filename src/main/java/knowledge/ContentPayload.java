package knowledge;

import android.app.Activity;

import app.wine.model.Item;

/**
 * The help center's knowledge client: opens the knowledge home, or one article, over the given
 * activity (knowledge.controller.KnowledgeSession); close listeners hear when the session ends.
 */
public interface ContentPayload {
    void launchKnowledge(Activity parent);

    void launchArticle(Activity parent, Item article);

    interface CloseListener {
        void onClose();
    }
}
