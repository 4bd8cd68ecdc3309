/*
 * Contract for the search screen's presenter: it gets view attach and detach callbacks, handles
 * result card events, and takes search term changes and requests for the next page.
 */
package knowledge.search.ui;

import app.callbacks2.Callback;
import app.ui.wine.WineCardAdapter;

public interface SearchPresenter extends Callback<SearchView2>, WineCardAdapter.Listener {

    void setSearchTerm(CharSequence term);
    void loadNextPage();

}
