/*
 * Hosts the knowledge search screen and acts as the view that the search presenter drives. When
 * the view is created, it inflates the layout, wires the result list to the shared adapter and the
 * endless scroll listener, and attaches itself to the presenter. Typing reaches the presenter
 * through the text watcher. The presenter answers through setResults, setResultsAvailable, refresh
 * and setViewState, which switches between five mutually exclusive panels. Scroll position and
 * layout manager state are saved into the bundle and restored after the next layout pass.
 */
package knowledge.search.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;
import app.ui.BaseFragment;
import app.ui.lists.EndlessScrollListener;
import app.ui.lists.SimpleDividerDecoration;
import app.ui.text.SearchTextWatcher;
import app.ui.wine.WineCardAdapter;
import app.wine.model.Item;

import com.salesforce.android.knowledge.ui.R;

import java.util.List;

public class SearchFragment extends BaseFragment implements SearchView2, SearchTextWatcher.Listener {

    /**
     * Created in the constructor with this fragment as its listener, so every text edit ends up in
     * onTextChanged.
     */
    public final SearchTextWatcher textWatcher;
    public final InputMethodManager inputMethodManager;
    public final WineCardAdapter adapter;
    public final SearchPresenter presenter;

    public View rootView;
    public EditText searchInput;
    public View helpView;
    public View emptyView;
    public View errorView;
    public View loadingView;
    public RecyclerView resultsList;
    public EndlessScrollListener resultsState;

    public SearchFragment(
            SearchPresenter presenter,
            WineCardAdapter adapter,
            InputMethodManager inputMethodManager,
            EndlessScrollListener scrollListener) {
        this.textWatcher = new SearchTextWatcher();
        this.presenter = presenter;
        this.adapter = adapter;
        this.inputMethodManager = inputMethodManager;
        // The scroll listener also supplies the RecyclerView's layout manager and the scroll
        // offset that gets saved and restored.
        this.resultsState = scrollListener;
        textWatcher.listener = this;
    }

    @Override
    public void setViewState(int viewState) {
        // 0 help, 1 no results, 2 result list, 3 error, 4 progress
        resultsList.setVisibility(viewState == 2 ? View.VISIBLE : View.INVISIBLE);
        helpView.setVisibility(viewState == 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(viewState == 1 ? View.VISIBLE : View.GONE);
        errorView.setVisibility(viewState == 3 ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(viewState == 4 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setResultsAvailable(boolean available) {
        adapter.setResultsAvailable(available);
        // Turning the scroll listener off while no more results are available stops it from asking
        // for further pages.
        resultsState.enabled = available;
    }

    @Override
    public void setResults(List<Item> items) {
        // The adapter takes the list reference it is given, so later changes to that list appear
        // after the next notifyDataSetChanged.
        adapter.items = items;
        adapter.recyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public Context getContext() {
        // Depends on rootView, so it only works after onCreateView has run.
        return rootView.getContext();
    }

    @Override
    public void onTextChanged(Editable editable) {
        presenter.setSearchTerm(editable);
    }

    @Override
    public void setSearchText(CharSequence sequence) {
        searchInput.setText(sequence);
    }

    @Override
    public void refresh() {
        adapter.recyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        // The layout is not attached to the container here; the fragment framework attaches the
        // returned view.
        rootView = inflater.inflate(R.layout.knowledge_fragment_search, container, false);

        searchInput = (EditText) rootView.findViewById(R.id.knowledge_search_input);
        helpView = rootView.findViewById(R.id.knowledge_search_help);
        emptyView = rootView.findViewById(R.id.knowledge_search_empty);
        errorView = rootView.findViewById(R.id.knowledge_error);
        loadingView = rootView.findViewById(R.id.knowledge_indeterminate_progress);
        resultsList = (RecyclerView) rootView.findViewById(R.id.knowledge_search_list);

        // A threshold of 2 is passed to the scroll listener so it can decide when to fire
        // onLoadMore near the end of the list.
        resultsState.threshold = 2;
        resultsState.listener = new SearchFragmentCallback(this);

        Drawable decorDrawable = ContextCompat.getDrawable(rootView.getContext(), R.drawable.knowledge_background_border);
        resultsList.addItemDecoration(new SimpleDividerDecoration(decorDrawable));
        // The RecyclerView uses the layout manager owned by the scroll listener, so both see the
        // same scroll positions.
        resultsList.setLayoutManager(resultsState.layoutManager);
        resultsList.setAdapter(adapter.recyclerAdapter);
        resultsList.addOnScrollListener(resultsState);

        searchInput.addTextChangedListener(textWatcher);

        // onError on the presenter attaches this fragment as its view and pushes the current
        // results, availability, search text and view state into it. That is why every child view
        // must already be looked up by this point.
        presenter.onError(this);
        // A null bundle means the view is being created for the first time and not restored, so
        // the input gets focus and the soft keyboard is requested.
        if (savedState == null) {
            searchInput.requestFocus();
            inputMethodManager.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        resultsList.stopScroll();
        // onItem detaches this fragment from the presenter, which stops further view updates after
        // the view is gone.
        presenter.onItem(this);
    }

    @Override
    public void onSaveViewState(Bundle savedState) {
        Parcelable listState = resultsList.getLayoutManager().onSaveInstanceState();
        savedState.putParcelable("layout_manager_state", listState);
        // The saved scroll offset is read back by the scroll listener's onRestore under the same
        // key.
        savedState.putInt("scroll_position_y_state", resultsState.scrollPositionY);
    }

    @Override
    public void onRestoreViewState(final Bundle savedState) {
        // An empty bundle means nothing was saved, so nothing is restored.
        if (!savedState.isEmpty()) {
            final Parcelable listState = savedState.getParcelable("layout_manager_state");
            resultsState.onRestore(savedState);
            // Layout manager state is restored in a posted runnable, so it is applied after the
            // list has had a chance to lay out its items.
            resultsList.post(new Runnable() {
                @Override
                public void run() {
                    RecyclerView.LayoutManager lm = resultsList.getLayoutManager();
                    lm.onRestoreInstanceState(listState);
                }
            });
        }
    }
}
