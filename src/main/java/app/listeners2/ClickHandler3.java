package app.listeners2;

import android.view.View;

import app.adapters.EventPruner;

/**
 * Row taps of the search result lists. Kind 4: a basic result row (target the BasicResultsAdapter,
 * item the SearchItem2, holder its WineViewHolder) opens the result's wine page (EventPruner).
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
        new EventPruner(target, item, holder).launchGlobalSearch(false);
    }
}
