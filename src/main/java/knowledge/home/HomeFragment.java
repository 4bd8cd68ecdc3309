/*
 * Renders the home screen from presenter callbacks. createView inflates the layout, finds the
 * progress, list, error and network-error panels, wires the close and search buttons and installs
 * the adapter before attaching the presenter, which starts loading. The presenter then pushes
 * results back through the state, category list and expand/collapse methods, all of which use
 * views found in createView, so none may run before it. destroyView detaches the presenter, which
 * drops its view reference and cancels its loaders. The list's scroll state survives recreation
 * through one bundle key.
 */
package knowledge.home;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.knowledge.ui.R;
import com.salesforce.android.knowledge.ui.internal.home.ScrollToTopLayoutManager;

import java.util.List;

import base.BaseFragment;
import category.CategoryItem;
import app.wine.model.WineGroup;

/**
 * The home view fragment contains the elements to render out home state.
 *
 * <p>
 * It includes a RecyclerView to show a list of categories that contain articles.  It also
 * contains a progress bar in order to indicate when things are loading, errors, etc.
 * </p>
 */
public class HomeFragment extends BaseFragment implements HomeView {
    public final HomeActions presenter;
    /**
     * All view fields stay null until createView runs.
     */
    public View rootView;
    public View progressView;
    public RecyclerView recyclerView;
    /**
     * Owns the category list and the RecyclerView adapter that renders it; positions of categories
     * are looked up through it.
     */
    public final CaptureMode adapter;
    public View errorView;
    public View networkErrorView;

    public HomeFragment(HomeActions actions, CaptureMode adapter) {
        super();
        presenter = actions;
        this.adapter = adapter;
    }

    @Override
    public int getBackgroundColor() {
        return android.R.color.transparent;
    }

    @Override
    public void setState(int state) {
        // Each panel is visible for exactly one state code: 0 progress, 1 list, 3 error, 4 network
        // error. The list becomes INVISIBLE rather than GONE, so it keeps its layout space. A code
        // such as 2 shows no panel.
        progressView.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(state == 1 ? View.VISIBLE : View.INVISIBLE);
        errorView.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
        networkErrorView.setVisibility(state == 4 ? View.VISIBLE : View.GONE);
    }

    @Override
    public Context getContext() {
        // Uses the inflated root, so this fails before createView; the presenter relies on it for
        // connectivity checks and icons.
        return rootView.getContext();
    }

    @Override
    public void expandCategory(CategoryItem category, WineGroup contents) {
        // A null position means the category is not in the adapter, and then nothing changes.
        Integer position = (Integer) adapter.positionOf(category).value;
        if (position != null) {
            rotateIndicator(position, true);

            // show the loaded contents below the category
            if (contents != null) {
                adapter.positionOf(category).ifPresent(new RemoteConfig(adapter, contents));
            }

            // Brings the expanded category row into view.
            recyclerView.scrollToPosition(position);
        }
    }

    @Override
    public void collapseCategory(CategoryItem category) {
        Integer position = (Integer) adapter.positionOf(category).value;
        if (position != null) {
            rotateIndicator(position, false);

            // hide the contents of the category
            adapter.positionOf(category).ifPresent(new BoolBuffer(adapter));
        }
    }

    @Override
    public void setCategories(List<CategoryItem> items) {
        // Replaces the whole list; the presenter re-expands its selected category after calling
        // this, because the reset drops shown contents.
        adapter.categories.clear();
        adapter.categories.addAll(items);
        adapter.recyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here; the fragment returns it for the container to add.
        rootView = inflater.inflate(R.layout.knowledge_fragment_home, container, false);

        progressView = rootView.findViewById(R.id.knowledge_indeterminate_progress);
        recyclerView = rootView.findViewById(R.id.knowledge_category_list);
        errorView = rootView.findViewById(R.id.knowledge_error);
        networkErrorView = rootView.findViewById(R.id.knowledge_network_error);

        rootView.findViewById(R.id.knowledge_home_close).setOnClickListener(new CloseClickListener(this));
        rootView.findViewById(R.id.knowledge_home_search).setOnClickListener(new SearchClickListener(this));

        recyclerView.setLayoutManager(new ScrollToTopLayoutManager(rootView.getContext()));
        recyclerView.setAdapter(adapter.recyclerAdapter);

        // Attaching starts the category group load, whose callbacks call setState, so every view
        // must already be found.
        presenter.attach(this);

        return rootView;
    }

    @Override
    public void destroyView() {
        // Halts any running scroll before detaching; after detach, late loader results are not
        // pushed into this fragment.
        recyclerView.stopScroll();

        presenter.detach(this);
    }

    @Override
    public void saveState(Bundle outState) {
        Parcelable rvLayoutState = recyclerView.getLayoutManager().onSaveInstanceState();
        outState.putParcelable("layout_manager_state", rvLayoutState);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // An empty bundle has no saved layout state, so restoring is skipped.
        if (!savedInstanceState.isEmpty()) {
            Parcelable rvLayoutState = savedInstanceState.getParcelable("layout_manager_state");
            recyclerView.getLayoutManager().onRestoreInstanceState(rvLayoutState);
        }
    }

    public void rotateIndicator(int adapterPosition, boolean isExpanded) {
        CategoryViewHolder holder = (CategoryViewHolder) recyclerView.findViewHolderForAdapterPosition(adapterPosition);
        // The holder is null when the row is not currently laid out, and then the arrow is left
        // unrotated.
        if (holder != null) {
            View arrow = holder.indicator;
            float angle = isExpanded ? 180f : 0f;
            // Pivots at the arrow's centre using integer division, so a 25px tall arrow pivots at
            // 12. It turns to 180 degrees when expanded and back to 0 over 400 ms.
            arrow.setPivotY(arrow.getHeight() / 2);
            arrow.setPivotX(arrow.getWidth() / 2);
            Animator animator = ObjectAnimator.ofFloat(arrow, "rotation", angle);
            animator.setDuration(400);
            animator.start();
        }
    }
}
