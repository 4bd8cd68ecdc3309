package knowledge.home;

import android.graphics.drawable.Drawable;

import com.google.android.play.core.assetpacks.r2_2;

import app.analytics.AnalyticsTracker;
import app.async.Promise;
import base.BrainView;
import base.DefaultIconResolver;
import base.RequestLoader;
import category.CategoryItem;
import category.EmptyWineGroup;
import config.Scene;
import core.BrainOutput;
import detail.CategoryDetailScene;
import events.EventType;
import events.EventTypes;
import logging.Logger2;
import mapping.CategoryItems;
import app.wine.model.Category;
import app.wine.model.CategoryGroupList;
import app.wine.model.Item;
import app.wine.model.Option2;
import app.wine.model.WineGroup;
import navigation.SceneStack;
import query.BaseQuery;
import app.request.PagedRequest;
import app.request.PairRequest;
import app.request.SingleRequest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Knowledge Presenter that handles the home state.
 */
public class HomePresenter implements HomeActions {
    /**
     * Shared by all instances; assigned once in the static initializer below.
     */
    public static final Logger2 LOG;

    /**
     * Null before attach and after detach; refreshState returns early while it is null, but
     * toggleCategory and iconFor do not check it.
     */
    public HomeView view;

    public final BrainOutput dependencies;

    // loads the data category group
    public CategoryGroupLoader categoryGroupLoader = new CategoryGroupLoader();

    // loads the data categories within the root category
    public RootCategoryLoader rootCategoryLoader = new RootCategoryLoader();

    // one loader per category, each loading the articles of its category
    public final Set<CategoryItemLoader> itemLoaders = new HashSet<>();

    // the loaded content of each category
    public final Map<CategoryItem, WineGroup> categoryContents = new HashMap<>();

    // the category items being displayed
    public List<CategoryItem> categories = new ArrayList<>();

    // the currently expanded category, only one at a time
    public CategoryItem selectedCategory;
    /**
     * Taken from HomeParams.mapper, which the HomeParams constructor leaves null unless the caller
     * sets it.
     */
    public final ApiClient mapper;
    public final String rootCategoryName;

    static {
        Set<EventType> eventTypes = EventTypes.ALL;
        String simpleName = HomePresenter.class.getSimpleName();
        LOG = new Logger2(simpleName, null);
    }

    public static class HomeParams {
        public final BrainOutput dependencies;
        public final String rootCategoryName;
        public ApiClient mapper;

        public HomeParams(BrainOutput dependencies, String rootCategoryName) {
            this.dependencies = dependencies;
            this.rootCategoryName = rootCategoryName;
        }
    }

    /**
     * Copies the three values out of the params, so later changes to the params object do not
     * reach the presenter.
     */
    public HomePresenter(HomeParams params) {
        super();
        this.dependencies = params.dependencies;
        this.rootCategoryName = params.rootCategoryName;
        this.mapper = params.mapper;
    }

    @Override
    public void release() {

    }

    @Override
    public void trackLaunch() {
        AnalyticsTracker.trackEvent("KNOWLEDGE_UI_USER_LAUNCH");
    }

    @Override
    public void openItem(Item item) {
        dependencies.sceneStack.openArticleDetail(item);
    }

    @Override
    public void detach(Object view) {
        // Cleared before cancelling so any callback still arriving sees no view and refreshState
        // does nothing.
        this.view = null;
        // The category group loader is not cancelled here; if it completes later it still starts
        // the root loader.
        rootCategoryLoader.cancel();
        for (CategoryItemLoader itemLoader : itemLoaders) {
            itemLoader.cancel();
        }
    }

    @Override
    public boolean isConnected() {
        BrainView view = this.view;
        return view != null && com.google.common.collect.l_2.isNetworkConnected(view.getContext());
    }

    @Override
    public void retry() {
        // Wired to the close button, so "retry" here closes the dependencies rather than
        // reloading.
        dependencies.close();
    }

    @Override
    public void toggleCategory(CategoryItem category) {
        AnalyticsTracker.trackEvent("KNOWLEDGE_UI_USER_SELECT_CATEGORY_HEADER",
                "KNOWLEDGE_UI_DATA_CATEGORY_LABEL", category.label,
                "KNOWLEDGE_UI_DATA_CATEGORY_NAME", category.name);
        // Compared by identity, so an equal but different CategoryItem counts as a new selection.
        if (category == this.selectedCategory) {
            // if we are "reselecting" the currently selected category then collapse it, send the event and reset
            view.collapseCategory(category);
            this.selectedCategory = null;
            r2_2.B(category.label, category.name);
        } else  {
            // if the selected category is not null then it must be collapsed, remove it and send the event
            // this will be null on the first time selection
            if (this.selectedCategory != null) {
                view.collapseCategory(this.selectedCategory);
                r2_2.B(this.selectedCategory.label, this.selectedCategory.name);
            }
            // set the new selected category and send the event
            WineGroup content = categoryContents.get(category);
            // Content may be null if this category's loader has not returned yet; the view then
            // expands without showing items.
            view.expandCategory(category, content);
            this.selectedCategory = category;
            AnalyticsTracker.trackEvent("KNOWLEDGE_UI_RESPONSE_EXPANDED_CATEGORY_HEADER",
                    "KNOWLEDGE_UI_DATA_CATEGORY_LABEL", category.label,
                    "KNOWLEDGE_UI_DATA_CATEGORY_NAME", category.name);
        }
    }

    @Override
    public void openSearch() {
        dependencies.sceneStack.openSearch();
    }

    @Override
    public void attach(Object view) {
        this.view = (HomeView) view;
        categoryGroupLoader.start();
        AnalyticsTracker.trackEvent("KNOWLEDGE_UI_RESPONSE_LOADED_SUPPORT_HOME_VIEW",
                "KNOWLEDGE_UI_DATA_CATEGORY_GROUP_NAME", dependencies.configuration.categoryGroupName,
                "KNOWLEDGE_UI_DATA_ROOT_CATEGORY_NAME", rootCategoryName);
    }

    @Override
    public Drawable iconFor(Item item) {
        return ((DefaultIconResolver) dependencies.iconResolver).getIcon(view.getContext(), item);
    }

    @Override
    public boolean isExpanded(CategoryItem category) {
        // Identity comparison, matching the check in toggleCategory.
        return category == this.selectedCategory;
    }

    @Override
    public void onCategoryClick(CategoryItem category) {
        // Categories with children open a detail scene; leaf categories open the article list
        // directly.
        if (category.childCount > 0) {
            // has children, open the category detail scene
            SceneStack sceneStack = dependencies.sceneStack;
            BrainOutput output = sceneStack.host.component.output;
            CategoryDetailScene scene = new CategoryDetailScene(output, category);
            sceneStack.show(Scene.SCENE_CATEGORY_DETAIL, scene);
        } else {
            dependencies.sceneStack.openArticleList(category);
        }
    }

    /**
     * Drives which panel the view shows from loader progress, connectivity and loaded categories.
     * While loading with no categories yet, the state is left unchanged.
     */
    public void refreshState() {
        if (view == null) { return; }

        boolean isConnected = isConnected();

        boolean isLoading = categoryGroupLoader.isLoading() || rootCategoryLoader.isLoading();

        // State 3 shows the error panel and state 4 the network error panel, according to
        // HomeFragment.setState; either only once loading has ended with no categories.
        if (!isLoading && categories.isEmpty() && isConnected) {
            view.setState(3);
            r2_2.C();
        } else if (!isLoading && categories.isEmpty() && !isConnected) {
            view.setState(4);
            r2_2.C();
        } else if (!categories.isEmpty()) {
            view.setCategories(categories);
            view.setState(1);
            // setCategories resets the adapter, so the open category is expanded again to keep the
            // selection visible.
            if (this.selectedCategory != null) {
                // re-expand the selected category after the list has been reset
                WineGroup contents = categoryContents.get(this.selectedCategory);
                view.expandCategory(this.selectedCategory, contents);
            }
        }
    }

    // started once the category group has loaded
    public class RootCategoryLoader extends RequestLoader {

        @Override
        public Promise<CategoryGroupList> createRequest() {
            // The request is marked visible only when a view exists and the connectivity check on
            // its context is false.
            return dependencies.sessionProvider.fetchDataCategories(
                    new PairRequest(
                            new PairRequest.PairRequestBuilder(
                                    dependencies.configuration.categoryGroupName,
                                    rootCategoryName)
                                    .setVisible(view != null && !com.google.common.collect.l_2.isNetworkConnected(view.getContext()))));
        }

        @Override
        public void onResult(Promise promise, Object result) {

            List<Option2> options = ((CategoryGroupList) result).getGroups();

            // Replaces the whole list, so categories from an earlier load are discarded.
            categories = CategoryItems.fromGroups(options, mapper, dependencies.iconResolver);

            refreshState();
        }

        @Override
        public void onError(Promise promise, Throwable error) {
            refreshState();
        }

        @Override
        public void onComplete(Promise promise) {
            // start the next step load all the categories items, each one has its own loader
            for (CategoryItem category : categories) {
                CategoryItemLoader categoryItemLoader = new CategoryItemLoader(category);
                categoryItemLoader.start();
                // Kept so detach can cancel every pending per-category request.
                itemLoaders.add(categoryItemLoader);
            }

            r2_2.C();
            refreshState();
        }
    }

    // called after onAttach
    public class CategoryGroupLoader extends RequestLoader {
        @Override
        public Promise<Category> createRequest() {
            return dependencies.sessionProvider.fetchDataCategoryGroup(
                    new SingleRequest(
                            new SingleRequest.SingleRequestBuilder(dependencies.configuration.categoryGroupName)
                                    .setVisible(view != null && !com.google.common.collect.l_2.isNetworkConnected(view.getContext()))));
        }

        @Override
        public void onResult(Promise promise, Object result) {
            // The result is cast but not otherwise used; only completion matters, because it
            // triggers the root load.
            Category category = (Category) result;
        }

        @Override
        public void onError(Promise promise, Throwable error) {
            // 5 is passed to Logger2 as the level for this message.
            LOG.log(5, CategoryGroupLoader.class.getSimpleName(), new Object[]{"Error submitting DataCategoryGroupRequest", error});
            refreshState();
        }

        @Override
        public void onComplete(Promise promise) {
            // once the category group has loaded, load the root categories
            rootCategoryLoader.start();
        }
    }

    // loads the articles of a single category
    public class CategoryItemLoader extends RequestLoader {
        public final CategoryItem category;

        public CategoryItemLoader(CategoryItem category) {
            this.category = category;
        }

        @Override
        public Promise<WineGroup> createRequest() {
            BaseQuery.Builder<PagedRequest.PagedRequestBuilder> requestBuilder = new PagedRequest.PagedRequestBuilder();
            PagedRequest.PagedRequestBuilder builder = requestBuilder.setVisible(view != null && !com.google.common.collect.l_2.isNetworkConnected(view.getContext()));
            builder.query = dependencies.configuration.categoryGroupName;
            builder.cursor = category.name;
            // Fetches only the first page, with three items, as a preview under the category
            // header.
            builder.pageNumber = 1;
            builder.setPageSize(3);
            return builder.submit(dependencies.sessionProvider);
        }

        @Override
        public void onResult(Promise promise, Object result) {
            WineGroup groupContents = (WineGroup) result;
            // Stored without refreshing the view; an already expanded category shows it only after
            // the next expand or refreshState.
            categoryContents.put(category, groupContents);
        }

        @Override
        public void onError(Promise promise, Throwable error) {
            // On failure, an empty group is stored so later expands receive a non-null value.
            categoryContents.put(category, new EmptyWineGroup());
        }

        @Override
        public void onComplete(Promise promise) {

        }
    }
}
