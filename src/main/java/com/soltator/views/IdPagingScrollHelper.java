package com.soltator.views;

import android.os.Bundle;

/**
 * Endless scrolling by cursor: each page also reports the id of its last item, from which the
 * next page is loaded.
 */
public class IdPagingScrollHelper extends PagingScrollHelper {
    public long lastId;

    public IdPagingScrollHelper(Callbacks callbacks, Bundle savedInstanceState) {
        super(callbacks, savedInstanceState);
    }

    public void setAdded(int count, long lastId) {
        this.lastId = lastId;
        setAdded(count);
        // The next page is asked for by the id of this one's last item.
        nextPage = lastId;
    }

    @Override
    public void reset() {
        super.reset();
        lastId = 0;
    }
}
