/*
 * Handles the result of a vintage request for a search-results host. Unless the host is finishing,
 * it hides the host's outer progress container and tells the listener whether the request worked.
 * A successful body is first passed to ImageUriResolver.saveVintageBackend. A network failure
 * reports false, the same as an unsuccessful response.
 */
package com.soltator.usercorrections.fragments;

import retrofit2.Response;

import retrofit2.Callback;

import retrofit2.Call;

import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.views.AnimationUtils;

import app.feed.ImageUriResolver;


import search.SearchItem2;

public class VintageSearchCallback implements Callback<VintageBackend> {
    public final SearchVintageResultsFragment.Host fragment;
    public final SearchItem2.Listener callback;

    public VintageSearchCallback(SearchVintageResultsFragment.Host fragment, SearchItem2.Listener callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call<VintageBackend> call, Throwable t) {
        // Both paths stop here while the host is finishing, so neither the host's views nor the
        // listener are touched once it is being torn down.
        if (fragment.isFinishing()) return;
        AnimationUtils.hideView(fragment.getOuter().progressContainer);

        callback.onResult(false);
    }

    @Override
    public void onResponse(Call<VintageBackend> call, Response<VintageBackend> response) {
        if (fragment.isFinishing()) return;

        // An unsuccessful response is not saved and the callback receives false.
        if (response.isSuccessful()) ImageUriResolver.saveVintageBackend(response.body(), false);

        callback.onResult(response.isSuccessful());
        AnimationUtils.hideView(fragment.getOuter().progressContainer);
    }
}
