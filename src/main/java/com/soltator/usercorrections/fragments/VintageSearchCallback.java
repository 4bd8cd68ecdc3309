package com.soltator.usercorrections.fragments;

import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.views.AnimationUtils;

import app.feed.VintageHelper;

import k10.b_2;
import k10.d_2;
import k10.x_2;

import search.SearchItem;

/**
 * Callback for a vintage lookup started from search results; it updates the host's progress view
 * and reports success to the search item.
 */
public class VintageSearchCallback implements d_2<VintageBackend> {
    public final SearchVintageResultsFragment.Host fragment;
    public final SearchItem.Callback callback;

    public VintageSearchCallback(SearchVintageResultsFragment.Host fragment, SearchItem.Callback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void c(b_2<VintageBackend> call, Throwable t) {
        // Skips all UI work once the host is finishing, so the callback is never invoked in that
        // case.
        if (fragment.isFinishing()) return;
        AnimationUtils.hideView(fragment.getOuter().progressView);

        callback.accept(false);
    }

    @Override
    public void h(b_2<VintageBackend> call, x_2<VintageBackend> response) {
        if (fragment.isFinishing()) return;

        // The callback still receives true when the response is unsuccessful; only the save is
        // skipped.
        if (response.a()) VintageHelper.saveVintageBackend(response.b, false);

        callback.accept(true);
        AnimationUtils.hideView(fragment.getOuter().progressView);
    }
}
