/*
 * Shows a category's articles and subcategories in a list under a collapsing header, acting as the
 * view half of a presenter pair. onCreateView inflates the layout, keeps its child views in
 * fields, wires the list to the adapter's delegate and the scroll tracker, and only then attaches
 * the presenter. The presenter then drives the screen through setViewState, setHeaderText,
 * setHeaderIcon and showContent, and unbind detaches it again. onSaveState and onRestoreState
 * carry the list's layout-manager state and the tracked vertical scroll offset through a bundle
 * under two shared keys.
 */
package app.category;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.salesforce.android.knowledge.ui.R;
import com.salesforce.android.knowledge.ui.internal.views.TintedCollapsingToolbarLayout;

import app.wine.model.Item;
import catalog.CategoryItem;
import androidx.core.content.ContextCompat;
import app.knowledge.KnowledgeToolbarHandler;
import app.ui.lists.ScrollPositionTracker;
import app.ui.lists.SimpleDividerDecoration;

import java.util.List;

public class CategoryDetailFragment extends KnowledgeToolbarHandler implements ArticleListView {

    /**
     * Receives attach and detach calls from this view, and is also handed to the superclass
     * constructor.
     */
    @NonNull
    public final ArticleListPresenter presenter;

    @NonNull
    public final ArticleListAdapter adapter;

    @NonNull
    public final ScrollPositionTracker scrollListener;

    /**
     * Assigned in onCreateView, and getContext and getToolbar read it, so neither works before
     * inflation.
     */
    @NonNull
    public View rootView;

    @NonNull
    public TintedCollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public AppBarLayout appBar;

    @NonNull
    public ImageView headerImage;

    @NonNull
    public RecyclerView bodyList;

    @NonNull
    public View progressView;

    @NonNull
    public View emptyView;

    @NonNull
    public View errorView;

    public CategoryDetailFragment(@NonNull ArticleListPresenter presenter,
                                  @NonNull ArticleListAdapter adapter,
                                  @NonNull ScrollPositionTracker scrollListener) {
        super(presenter);
        this.presenter = presenter;
        this.adapter = adapter;
        this.scrollListener = scrollListener;
    }

    /**
     * For states 0 to 3 exactly one of the four panels is shown, and any other value hides all of
     * them. The list goes INVISIBLE rather than GONE, so it keeps its place in the layout while
     * hidden. For example, state 2 shows only the empty view and, because the list is then not
     * visible, collapses the app bar.
     */
    @Override
    public void setViewState(int state) {
        // 0: progress, 1: list, 2: empty category, 3: error
        progressView.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        bodyList.setVisibility(state == 1 ? View.VISIBLE : View.INVISIBLE);
        emptyView.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        errorView.setVisibility(state == 3 ? View.VISIBLE : View.GONE);

        // Collapse the header whenever the list is not shown.
        if (bodyList.getVisibility() != View.VISIBLE) {
            appBar.setExpanded(false);
        }
    }

    @Override
    public void setHeaderText(@Nullable String name) {
        collapsingToolbar.setTitle(name);
    }

    @Override
    public void setHeaderIcon(@Nullable Drawable iconDrawable) {
        headerImage.setImageDrawable(iconDrawable);
    }

    /**
     * Articles are always replaced, even by an empty list. Subcategories are replaced only when
     * the new list is non-empty, so an empty list leaves the previous subcategories in place.
     */
    @Override
    public void showContent(@NonNull List<Item> articles,
                            @NonNull List<CategoryItem> subcategories,
                            boolean isShowMoreVisible) {
        adapter.articles.clear();
        adapter.articles.addAll(articles);
        adapter.delegate.notifyDataSetChanged();

        if (subcategories.size() != 0) {
            adapter.subcategories.clear();
            adapter.subcategories.addAll(subcategories);
            adapter.delegate.notifyDataSetChanged();
        }

        // The show-more row sits right after the articles, so its index is read after the articles
        // were replaced: with 5 articles, turning it on inserts one row at index 5. A notification
        // is sent only when the flag actually changes.
        boolean wasShowMoreVisible = adapter.showMore;
        if (wasShowMoreVisible && !isShowMoreVisible) {
            adapter.showMore = false;
            adapter.delegate.notifyItemRangeRemoved(adapter.articles.size(), 1);
        } else if (!wasShowMoreVisible && isShowMoreVisible) {
            adapter.showMore = true;
            adapter.delegate.notifyItemRangeInserted(adapter.articles.size(), 1);
        }
    }

    @NonNull
    @Override
    public Context getContext() {
        return rootView.getContext();
    }

    @NonNull
    @Override
    public Toolbar getToolbar() {
        // Looked up in the inflated layout on every call rather than kept in a field.
        return rootView.findViewById(R.id.knowledge_category_detail_toolbar);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup container,
                                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the returned view is not added to container here.
        rootView = inflater.inflate(R.layout.knowledge_fragment_category_detail, container, false);

        appBar = rootView.findViewById(R.id.knowledge_category_detail_app_bar_layout);
        collapsingToolbar = rootView.findViewById(R.id.knowledge_category_detail_collapse_toolbar);
        headerImage = rootView.findViewById(R.id.knowledge_category_detail_header_image);
        bodyList = rootView.findViewById(R.id.knowledge_category_detail_body);
        progressView = rootView.findViewById(R.id.knowledge_indeterminate_progress);
        emptyView = rootView.findViewById(R.id.knowledge_empty_category);
        errorView = rootView.findViewById(R.id.knowledge_error);

        Drawable dividerDrawable =
            ContextCompat.getDrawable(rootView.getContext(), R.drawable.knowledge_background_border);
        SimpleDividerDecoration dividerDecoration = new SimpleDividerDecoration(dividerDrawable);
        bodyList.addItemDecoration(dividerDecoration);

        bodyList.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        // The list is backed by the adapter's delegate, the same object that showContent notifies
        // of changes.
        bodyList.setAdapter(adapter.delegate);
        bodyList.addOnScrollListener(scrollListener);

        // Queued on the toolbar's message queue, so it runs after the current pass rather than
        // immediately.
        collapsingToolbar.post(
            new LayoutRunnable(this)
        );

        // Attached last, so every view field above is assigned before the presenter can call back
        // into setViewState or showContent.
        presenter.onViewAttached(this);

        return rootView;
    }

    @Override
    public void unbind() {
        // Any fling in progress is stopped before the presenter detaches.
        bodyList.stopScroll();
        presenter.onViewDetached(this);
    }


    @Override
    public void onSaveState(@NonNull Bundle out) {
        // These keys must match the ones read in onRestoreState.
        out.putParcelable(
            "layout_manager_state",
            bodyList.getLayoutManager().onSaveInstanceState()
        );
        out.putInt("scroll_position_y_state", scrollListener.scrollPositionY);
    }

    @Override
    public void onRestoreState(@NonNull Bundle savedState) {
        // An empty bundle means nothing was saved, so restoring is skipped.
        if (!savedState.isEmpty()) {
            final Parcelable layoutManagerState =
                savedState.getParcelable("layout_manager_state");

            scrollListener.restoreState(savedState);
            // A list that was scrolled down collapses the app bar at once, without animation, so
            // the header matches the restored position.
            if (scrollListener.scrollPositionY > 0) {
                appBar.setExpanded(false, false);
            }

            final RecyclerView list = bodyList;
            // Restoring the layout manager is deferred to the list's message queue. The list is
            // captured in a final local for the anonymous Runnable.
            list.post(new Runnable() {
                @Override
                public void run() {
                    list.getLayoutManager().onRestoreInstanceState(layoutManagerState);
                }
            });
        }
    }

}
