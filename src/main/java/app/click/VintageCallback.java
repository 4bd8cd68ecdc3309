package app.click;

import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.views.AnimationUtils;

import app.feed.ImageUriResolver;
import app.search.SearchItem2;
import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;

/**
 * Loads a vintage for a search item, then hides the loading view and reports the outcome.
 */
public class VintageCallback implements ApiCallback<VintageBackend> {
    public final WineSearchFragment fragment;
    public final SearchItem2.LoadCallback callback;

    public VintageCallback(final WineSearchFragment fragment, final SearchItem2.LoadCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onFailure(final ApiCall<VintageBackend> callApi, final Throwable t) {
        // Skips all UI work when the fragment is detached or its activity is finishing.
        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            AnimationUtils.hideView(this.fragment.host.getLoadingView());
            this.callback.onLoaded(false);
        }
    }

    @Override
    public void onResponse(final ApiCall<VintageBackend> callApi, final ApiResponse<VintageBackend> apiResponse) {
        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            if (apiResponse.isSuccessful()) {
                // A failed response is not saved, but onLoaded still reports true.
                ImageUriResolver.saveVintageBackend(apiResponse.body, false);
            }
            AnimationUtils.hideView(this.fragment.host.getLoadingView());
            this.callback.onLoaded(true);
        }
    }
}
