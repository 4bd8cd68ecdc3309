package app.listeners2;

import android.view.View;

import app.feed.AnalyticsScreen;
import app.feed.VintageDetailsLauncher;
import app.search.BasicResultsAdapter;
import app.search.WineViewHolder;
import search.SearchItem2;

/**
 * Row taps of the search result lists. Kind 4: a basic result row (target the BasicResultsAdapter,
 * item the SearchItem2, holder its WineViewHolder) opens the result's wine page.
 */
public final class ClickHandler3 implements View.OnClickListener {
    public final Object target;
    public final Object item;
    public final Object holder;
    public final int kind;

    public ClickHandler3(Object target, Object item, Object holder, int kind) {
        this.target = target;
        this.item = item;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        BasicResultsAdapter adapter = (BasicResultsAdapter) target;
        SearchItem2 searchItem = (SearchItem2) item;
        WineViewHolder wineViewHolder = (WineViewHolder) holder;
        VintageDetailsLauncher launcher = new VintageDetailsLauncher(adapter.activity);
        launcher.setVintageId(searchItem.getId());
        launcher.sharedView = wineViewHolder.wineImage;
        launcher.fromScreen = AnalyticsScreen.GLOBAL_SEARCH;
        launcher.openVintageDetails();
    }
}
