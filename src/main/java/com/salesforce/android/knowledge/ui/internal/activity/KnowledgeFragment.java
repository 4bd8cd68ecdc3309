/*
 * A fragment whose UI is delegated to a ViewBinder. In onAttach the binder is built from the
 * presenter on top of the host KnowledgeActivity's scene stack, picking the view class by the
 * presenter's type. Later lifecycle calls read the presenter field, so onAttach must run first. If
 * the host is not a KnowledgeActivity, or it has no session or scene, the presenter stays null and
 * the fragment creates no view. View creation, options menus and state save and restore are
 * forwarded to the binder. State goes into the Bundle stored with the scene entry, so it survives
 * when the fragment is replaced.
 */
package com.salesforce.android.knowledge.ui.internal.activity;

import base.ViewBinder;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import ui.article.ArticleDetailFragment;
import ui.article.ArticleDetailPresenter;
import app.category.ArticleListAdapter;
import app.category.CategoryDetailFragment;
import category.CategoryDetailPresenter;
import categorylist.CategoryListAdapter;
import categorylist.CategoryListFragment;
import categorylist.CategoryListPresenter;
import knowledge.controller.KnowledgeSession;
import home.HomeAdapter;
import knowledge.home.HomeFragment;
import home.HomePresenter;
import app.ui.lists.EndlessScrollListener;
import app.ui.lists.ScrollPositionTracker;
import presenters.Presenter;
import livechat.scene.Pair2;
import livechat.scene.SceneStack;
import scene.SceneState;
import knowledge.search.ui.SearchFragment;
import knowledge.search.ui.SearchPresenter;

import com.salesforce.android.knowledge.ui.R;

public class KnowledgeFragment extends Fragment {

    /**
     * Pairs the binder with the scene entry's own Bundle; the same Bundle is written in
     * onDestroyView and read in onViewStateRestored.
     */
    public Pair2<ViewBinder, Bundle> presenterState;
    public ViewBinder presenter;

    public static class KnowledgeFragmentDependencies {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (presenter != null) {
            // The binder's background is applied to the activity's fragment container, not to the
            // fragment's own view.
            getActivity().findViewById(R.id.knowledge_fragment_container).setBackgroundResource(presenter.getBackgroundResource());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // With any other host, the fields are left as they were.
        if (context instanceof KnowledgeActivity) {
            KnowledgeActivity activity = ((KnowledgeActivity) context);
            KnowledgeSession session = activity.presenterRef.get();
            Pair2<ViewBinder, Bundle> currentState = null;
            if (session != null) {
                SceneStack sceneStack = session.sceneStack;
                if (sceneStack != null) {
                    // peek yields the top entry without removing it; a null entry leaves
                    // currentState null.
                    SceneState.Entry entry = (SceneState.Entry) sceneStack.scenes.peek();
                    if (entry != null) {
                        Presenter scenePresenter = entry.presenter;
                        ViewBinder viewBinder;
                        // Build the view that belongs to the current presenter type
                        if (scenePresenter instanceof HomePresenter) {
                            HomePresenter homePresenter = (HomePresenter) scenePresenter;
                            LayoutInflater layoutInflater = LayoutInflater.from(activity);
                            HomeAdapter homeAdapter = new HomeAdapter(layoutInflater, homePresenter);
                            viewBinder = new HomeFragment(homePresenter, homeAdapter);
                        } else if (scenePresenter instanceof ArticleDetailPresenter) {
                            ArticleDetailPresenter articlePresenter = (ArticleDetailPresenter) scenePresenter;
                            viewBinder = new ArticleDetailFragment(articlePresenter);
                        } else if (scenePresenter instanceof CategoryDetailPresenter) {
                            CategoryDetailPresenter categoryPresenter = (CategoryDetailPresenter) scenePresenter;
                            ArticleListAdapter articleListAdapter = new ArticleListAdapter(categoryPresenter);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                            EndlessScrollListener scrollListener = new EndlessScrollListener(layoutManager);
                            viewBinder = new CategoryDetailFragment(categoryPresenter, articleListAdapter, scrollListener);
                        } else if (scenePresenter instanceof CategoryListPresenter) {
                            CategoryListPresenter categoryListPresenter = (CategoryListPresenter) scenePresenter;
                            CategoryListAdapter categoryListAdapter = new CategoryListAdapter(categoryListPresenter);
                            ScrollPositionTracker positionTracker = new ScrollPositionTracker();
                            viewBinder = new CategoryListFragment(categoryListPresenter, categoryListAdapter, positionTracker);
                        } else {
                            // SearchPresenter is the last type accepted; any other presenter
                            // throws IllegalArgumentException from onAttach.
                            if (!(scenePresenter instanceof SearchPresenter)) {
                                throw new IllegalArgumentException("Unknown Presenter type");
                            }
                            SearchPresenter searchPresenter = (SearchPresenter) scenePresenter;
                            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            ArticleListAdapter searchAdapter = new ArticleListAdapter(searchPresenter);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                            EndlessScrollListener scrollListener = new EndlessScrollListener(layoutManager);
                            viewBinder = new SearchFragment(searchPresenter, searchAdapter, inputMethodManager, scrollListener);
                        }
                        // The entry's state Bundle is kept by reference, so saves made later land
                        // back in the scene entry.
                        currentState = new Pair2<>(viewBinder, entry.state);
                    }
                }
            }
            // presenterState is overwritten even with null, but presenter changes only when a new
            // state was built.
            presenterState = currentState;
            if (currentState != null) {
                presenter = currentState.first;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (presenter != null) {
            // Whether the fragment takes part in the options menu is decided by the binder.
            setHasOptionsMenu(presenter.hasOptionsMenu());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning null leaves the fragment without a view when no binder was built.
        if (presenter == null) {
            return null;
        }

        View root = presenter.onCreateView(inflater, container, savedInstanceState);

        if (presenter.hasOptionsMenu()) {
            // Use the screen's toolbar as the action bar
            ((AppCompatActivity) getActivity()).setSupportActionBar(presenter.getToolbar());
        }

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (presenterState != null) {
            // State is saved into the scene entry's Bundle before the binder tears down its view.
            presenterState.first.onSaveState(presenterState.second);
        }

        if (presenter != null) {
            presenter.onDestroyView();
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (presenterState != null) {
            // The binder reads back from the same Bundle it saved into, after the view has been
            // recreated.
            presenterState.first.onRestoreState(presenterState.second);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (presenter != null) {
            presenter.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false when there is no binder lets other handlers process the item.
        return presenter != null && presenter.onOptionsItemSelected(item);
    }
}
