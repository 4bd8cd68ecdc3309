package livechat.scene;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import app.analytics.AnalyticsTracker;
import article.ArticlePresenter;
import articlelist.ArticleListPresenter;
import category.CategoryItem;
import common.FilterUtils;
import app.wine.model.Item;
import knowledge.controller.KnowledgeSession;
import app.callbacks2.Callback;
import scene.Scene;
import knowledge.search.ui.SearchPresenterImpl;

/**
 * Navigates between scenes by pushing each scene with its presenter onto a {@link SceneStack}
 * and notifying the registered listeners. Back navigation is tracked for analytics.
 */
public class SceneNavigator
{
    public final KnowledgeSession context;

    /** Navigation history stack. */
    public final SceneStack stack;

    public final FilterUtils dependencies;

    public final Set<SceneListener> listeners;

    public SceneNavigator(Builder builder)
    {
        this.context = builder.context;
        this.stack = builder.stack;
        this.dependencies = builder.dependencies;
        // The listener set is copied, so later builder changes have no effect.
        this.listeners = Collections.unmodifiableSet(new HashSet<>(builder.listeners));
    }

    /** Public method for opening an article. */
    public void openArticleDetail(Item article)
    {
        ArticlePresenter.Dependencies dependency = new ArticlePresenter.Dependencies(context.scope.session, article, new ArticlePresenter.Options());
        ArticlePresenter presenter = new ArticlePresenter(dependency);
        showScene(Scene.SCENE_ARTICLE_DETAIL, presenter);
    }

    /** Public method for opening the list of articles in a category. */
    public void openArticleList(CategoryItem category)
    {
        ArticleListPresenter presenter = new ArticleListPresenter(context.scope.session, category);
        showScene(Scene.SCENE_ARTICLE_LIST, presenter);
    }

    public final void showScene(Scene scene, Callback<?> callback)
    {
        // The scene currently on top, or SCENE_NONE when history is empty.
        Scene previousScene = stack.isEmpty() ? Scene.SCENE_NONE : ((SceneStack.SceneEntry)stack.peek()).scene;

        // Listeners are told only after the new entry is pushed and its presenter completed.
        stack.pushScene(new SceneStack.SceneEntry(scene, callback));

        for (SceneListener listener : listeners)
            listener.onSceneChanging(previousScene, scene);
    }

    /** Public method for opening search. */
    public void openSearch()
    {
        // Only one search scene is kept on the stack.
        Scene searchScene = Scene.SCENE_SEARCH;

        // Walks from the oldest entry, so the earliest search scene is removed.
        Iterator<SceneStack.SceneEntry> iterator = stack.descendingIterator();
        while (iterator.hasNext())
        {
            // We remove the search if it is already on the stack and cancel its presenter.

            SceneStack.SceneEntry entry = iterator.next();

            if (entry.scene == searchScene)
            {
                // The entry is removed directly rather than through pop, so its presenter is
                // cancelled here.
                entry.presenter.onCancel();
                iterator.remove();
                // Only one match is removed, which holds because each call leaves at most one
                // search scene.
                break;
            }
        }

        // A fresh presenter is always created and pushed on top.
        showScene(searchScene, new SearchPresenterImpl(context.scope.session));
    }

    /** Public method for navigating back. */
    public void navigateBack()
    {
        if (stack.isEmpty() == false)
        {
            // Pop cancels the presenter of the removed scene.
            Scene previousScene = stack.pop().scene;
            // SCENE_NONE when that was the last entry.
            Scene newScene = stack.isEmpty() ? Scene.SCENE_NONE : ((SceneStack.SceneEntry)stack.peek()).scene;

            AnalyticsTracker.trackEvent(
                "KNOWLEDGE_UI_USER_NAVIGATE_BACK",
                "KNOWLEDGE_UI_DATA_KNOWLEDGE_FROM_SCENE",
                previousScene,
                "KNOWLEDGE_UI_DATA_KNOWLEDGE_TO_SCENE",
                newScene);

            for(SceneListener listener : listeners)
                listener.onSceneChanged(previousScene, newScene);
        }

        // Also reached when history was already empty, so the session closes in both cases.
        if (stack.peek() == null) // Reached the end of the stack.
            context.close();
    }

    public boolean isAtHome()
    {
        // Iteration starts at the head, which is the newest entry.
        Iterator<SceneStack.SceneEntry> iterator = stack.iterator();
        SceneStack.SceneEntry secondTopEntry = iterator.hasNext() ? iterator.next() : null;
        // Keeps the second entry, the one below the current scene.
        secondTopEntry = iterator.hasNext() ? iterator.next() : null;

        // True only when the scene just below the top is home; with fewer than two entries it is
        // false.
        return secondTopEntry != null && secondTopEntry.scene == Scene.SCENE_HOME;
    }

    /** Tracks whether navigation to a new scene is occurring or has occurred. */
    public interface SceneListener
    {
        void onSceneChanging(Scene fromScene, Scene toScene);

        void onSceneChanged(Scene fromScene, Scene toScene);
    }

    public static class Builder
    {
        /**
         * Fixed at construction; the other fields are set before building.
         */
        public final KnowledgeSession context;

        public SceneStack stack;

        public FilterUtils dependencies;

        public final Set<SceneListener> listeners = new HashSet<>();

        public Builder(KnowledgeSession context)
        {
            this.context = context;
        }
    }
}
