/*
 * Connects the endless scroll listener to the search presenter, so reaching the end of the list
 * asks the presenter for the next result page.
 */
package knowledge.search.ui;

import app.ui.lists.EndlessScrollListener;

public class SearchFragmentCallback implements EndlessScrollListener.OnLoadMoreListener {

    public final SearchFragment fragment;

    public SearchFragmentCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.presenter.loadNextPage();
    }
}
