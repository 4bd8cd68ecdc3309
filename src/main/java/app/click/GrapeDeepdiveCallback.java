/*
 * Receives the grape deep-dive request made during a wine search and always completes it by
 * passing the captured items, grape, style and country to showSuggestionResults. Only the last
 * argument varies: the response body on success, or null on an HTTP error or a network failure.
 * The same display call therefore covers every outcome.
 */
package app.click;

import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.restmanager.jsonModels.GrapeDeepdive;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class GrapeDeepdiveCallback implements Callback<GrapeDeepdive> {
    public final WineSearchFragment fragment;
    public final List items;
    public final Grape grape;
    public final WineStyle style;
    public final Country country;

    public GrapeDeepdiveCallback(final WineSearchFragment fragment, final List items, final Grape grape, final WineStyle style, final Country country) {
        this.fragment = fragment;
        this.items = items;
        this.grape = grape;
        this.style = style;
        this.country = country;
    }

    @Override
    public void onFailure(final Call<GrapeDeepdive> apiCall, final Throwable t) {
        this.fragment.showSuggestionResults(this.items, this.grape, this.style, this.country, null);
    }

    @Override
    public void onResponse(final Call<GrapeDeepdive> apiCall, final Response<GrapeDeepdive> apiResponse) {
        GrapeDeepdive body;
        if (apiResponse.isSuccessful()) {
            body = apiResponse.body();
        }
        else {
            // An unsuccessful HTTP response is treated like a failure; its error body is not read.
            body = null;
        }
        this.fragment.showSuggestionResults(this.items, this.grape, this.style, this.country, body);
    }
}
