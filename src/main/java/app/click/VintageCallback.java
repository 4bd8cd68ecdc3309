/*
 * Completes a vintage lookup started from the wine search screen. On either outcome it hides the
 * search bar and reports success or failure to the listener, saving the vintage only on a
 * successful response. Nothing happens if the fragment is detached or its activity is finishing,
 * so the listener is then never called.
 */
package app.click;

import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.views.AnimationUtils;

import app.feed.ImageUriResolver;
import search.SearchItem2;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VintageCallback implements Callback<VintageBackend> {
    public final WineSearchFragment fragment;
    public final SearchItem2.Listener callback;

    public VintageCallback(final WineSearchFragment fragment, final SearchItem2.Listener callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onFailure(final Call<VintageBackend> callApi, final Throwable t) {
        // Avoids touching views after the screen has gone; getActivity returns null once the
        // fragment is detached.
        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            AnimationUtils.hideView(this.fragment.host.getSearchBarView());
            this.callback.onResult(false);
        }
    }

    @Override
    public void onResponse(final Call<VintageBackend> callApi, final Response<VintageBackend> apiResponse) {
        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            if (apiResponse.isSuccessful()) {
                // A failed response is not saved and onResult reports false.
                ImageUriResolver.saveVintageBackend(apiResponse.body(), false);
            }
            AnimationUtils.hideView(this.fragment.host.getSearchBarView());
            // Reports the HTTP status outcome, so an error response counts as failure even though
            // onResponse ran.
            this.callback.onResult(apiResponse.isSuccessful());
        }
    }
}
