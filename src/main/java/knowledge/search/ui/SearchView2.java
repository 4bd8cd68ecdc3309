/*
 * View contract the search presenter drives: search text, the shared results list, whether more
 * results are available, which of five states to show, and redraw requests.
 */
package knowledge.search.ui;

import java.util.List;

import app.ui.ResultsListView;
import app.wine.model.Item;

public interface SearchView2 extends ResultsListView {

    void setSearchText(CharSequence term);
    void setResults(List<Item> results);
    void setResultsAvailable(boolean available);
    void setViewState(int viewState);
    void refresh();

}
