/*
 * Drives a category detail screen. onComplete starts two independent async loads: one page of
 * articles and the category's child categories. Each success, error or cancel, and each view
 * attach, funnels into updateViewState, which maps the combined loader state to a view state. The
 * view is held only between onViewAttached and onViewDetached. While detached, updates are
 * skipped, and the next attach replays the current state. Navigation actions forward to the
 * session's scene stack.
 */
package app.category;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.play.core.assetpacks.r2_2;
import com.google.common.collect.l_2;

import app.analytics.AnalyticsTracker;
import app.async.Promise;
import app.request.PagedRequest;
import app.request.PairRequest;
import app.wine.model.CategoryGroupList;
import app.wine.model.Item;
import app.wine.model.Option2;
import app.wine.model.WineGroup;
import base.AsyncLoader;
import base.DefaultImageProvider;
import catalog.CategoryItem;
import knowledge.controller.KnowledgeSession;
import navigation.SceneStack;
import scene.ImageProvider;
import scene.SceneType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class ArticleListPresenter implements ArticleListCallbacks {

    public final KnowledgeSession navigation;
    public final CategoryItem category;
    public final ArticlesLoader articlesLoader = new ArticlesLoader();
    public final CategoriesLoader categoriesLoader = new CategoriesLoader();

    /**
     * Null while detached; the loaders also read it when building requests, so their request flags
     * depend on whether a view is attached at load time.
     */
    public ArticleListView view;
    /**
     * The loaded list of articles to display.
     */
    public List<Item> articles = new LinkedList<>();
    /**
     * The loaded list of categories to display.
     */
    public List<CategoryItem> subcategories = new LinkedList<>();
    /**
     * Passed to the view as its "show more" flag.
     */
    public boolean hasMore = false;

    public ArticleListPresenter(KnowledgeSession navigation, CategoryItem category) {
        this.navigation = navigation;
        this.category = category;
    }

    @Override
    public void onComplete() {
        // Track the initial displaying of the current category view
        AnalyticsTracker.trackEvent("KNOWLEDGE_UI_USER_SELECT_CATEGORY_DETAIL",
                "KNOWLEDGE_UI_DATA_CATEGORY_LABEL", category.label, "KNOWLEDGE_UI_DATA_CATEGORY_NAME",
                category.name);
        // The two loads are independent; whichever finishes first triggers its own
        // updateViewState, so no ordering between them is needed.
        articlesLoader.start();
        categoriesLoader.start();
    }

    @Override
    public void onCancel() {
        articlesLoader.cancel();
        categoriesLoader.cancel();
    }

    @Override
    public void openCurrentCategory() {
        navigation.sceneStack.openArticleList(category);
    }

    @Override
    public void openArticle(Item item) {
        navigation.sceneStack.openArticleDetail(item);
    }

    @Override
    public Drawable getArticleIcon(Item item) {
        ImageProvider sceneHolder = navigation.sceneHolder;
        Context context = view.getContext();
        // Reads the attached view's context, so it must only be called while a view is attached;
        // the scene holder is cast to DefaultImageProvider for the icon lookup.
        return ((DefaultImageProvider) sceneHolder).getIcon(context, item);
    }

    @Override
    public void onHome() {
        navigation.sceneStack.navigateBack();
    }

    @Override
    public void openSubcategory(CategoryItem subcategory) {
        // Open a category detail scene if it contains subcategories
        if (subcategory.childCount > 0) {
            SceneStack sceneStack = navigation.sceneStack;
            KnowledgeSession session = sceneStack.controller.sessionHolder.session;
            // The child presenter takes the session from the stack's controller rather than this
            // presenter's own navigation field.
            ArticleListPresenter presenter = new ArticleListPresenter(session, subcategory);
            sceneStack.showScene(SceneType.SCENE_CATEGORY_DETAIL, presenter);
        } else { // Or else open article list
            navigation.sceneStack.openArticleList(subcategory);
        }
    }

    @Override
    public void onViewDetached(Object view) {
        // Clears only if the detaching view is the one held, so a late detach of an old view does
        // not drop a newly attached one.
        if (this.view == (ArticleListView) view) {
            this.view = null;
        }
    }

    @Override
    public void onSearch() {
        navigation.sceneStack.openSearch();
    }

    @Override
    public void onViewAttached(Object view) {
        this.view = (ArticleListView) view;
        ArticleListView detailView = this.view;
        detailView.setHeaderText(category.label);
        detailView.setHomeIcon(navigation.sceneStack.isAtHome());
        Drawable draw = category.getIcon(detailView.getContext());
        if (draw != null) {
            detailView.setHeaderIcon(draw);
        }
        // Replays the current state so a view attached after the loads finished still shows their
        // results.
        updateViewState();
    }

    public void updateViewState() {
        if (view == null) {
            // Prevent view updates when no view is attached
            return;
        }
        boolean isArticlesLoadDone = articlesLoader.isDone();
        boolean isCategoriesLoadDone = categoriesLoader.isDone();
        // Error wins: if either loader failed, the error state is shown even when the other loaded
        // content.
        boolean isLoadError = articlesLoader.hasFailed() || categoriesLoader.hasFailed();
        boolean isEmpty = articles.isEmpty() && subcategories.isEmpty();
        if (isLoadError) {
            view.setViewState(3);
            r2_2.D(this.category.label, this.category.name);
        } else if (isEmpty && isArticlesLoadDone && isCategoriesLoadDone) {
            view.setViewState(2);
            r2_2.D(this.category.label, this.category.name);
        } else if (!isEmpty) {
            // 1st show the content
            view.showContent(articles, subcategories, hasMore);
            // and then switch to the content state
            view.setViewState(1);
            r2_2.D(this.category.label, this.category.name);
        }

    }

    public class ArticlesLoader extends AsyncLoader {
        @Override
        public Promise<WineGroup> load() {
            PagedRequest.PagedRequestBuilder builder = new PagedRequest.PagedRequestBuilder()
                    .setVisible(view != null && !l_2.isNetworkConnected(view.getContext()));
            builder.categoryGroup = navigation.uiConfig.categoryGroup;
            builder.categoryName = category.name;
            builder.pageNumber = 1;
            // Requests only the first page, with a page size of 3.
            builder.setPageSize(3);
            return builder.execute(navigation.sessionProvider);
        }

        @Override
        public void onLoaded(Promise promise, Object result) {
            final WineGroup group = (WineGroup) result;
            // Stores the result and refreshes the view.
            articles =  group.getItems();
            // True when the group is expanded, or when a view is attached, the network is
            // connected and the group is selected.
            hasMore = group.isExpanded()
                    || (view != null && l_2.isNetworkConnected(view.getContext()) && group.isSelected());
            updateViewState();
        }

        @Override
        public void onLoadError(Promise promise, Throwable e) {
            // Stored lists are left as they were; updateViewState reads the failure from the
            // loader itself.
            updateViewState();
        }

        @Override
        public void onLoadCancelled(Promise promise) {
            updateViewState();
        }
    }

    public class CategoriesLoader extends AsyncLoader {
        @Override
        public Promise<CategoryGroupList> load() {
            return navigation.sessionProvider.requestCategories(
                    new PairRequest(
                            new PairRequest.PairRequestBuilder(navigation.uiConfig.categoryGroup, category.name)
                                    .setVisible(view != null && !l_2.isNetworkConnected(view.getContext()))
                    )
            );
        }

        @Override
        public void onLoaded(Promise promise, Object result) {
            CategoryGroupList cdl = (CategoryGroupList) result;
            final Collection<Option2> categories = cdl.getGroups();
            // Each child gets the current category's rootIndex and the session's image provider.
            int parent = category.rootIndex;
            ImageProvider sceneHolder = navigation.sceneHolder;
            List<CategoryItem> items = new ArrayList<>(categories.size());
            for (Option2 item : categories) {
                items.add(new CategoryItem(item, parent, sceneHolder));
            }
            // Replaces the whole list; like the article result, it is stored and the view is
            // refreshed.
            subcategories = items;
            updateViewState();
        }

        @Override
        public void onLoadError(Promise promise, Throwable e) {
            updateViewState();
        }

        @Override
        public void onLoadCancelled(Promise promise) {
            updateViewState();
        }
    }
}
