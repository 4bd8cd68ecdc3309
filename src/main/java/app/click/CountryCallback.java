/*
 * Handles the asynchronous country lookup made during a wine search and, whatever the outcome,
 * hands the pending suggestion results back to the fragment. The constructor captures the items,
 * grape, style and country current when the request was issued. That lets every path call
 * showSuggestionResults with the same arguments, differing only in which country is passed.
 */
package app.click;

import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.restmanager.vivinomodels.CountryBackend;

import app.feed.CountryRepository;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class CountryCallback implements Callback<CountryBackend> {
    public final WineSearchFragment fragment;
    public final List items;
    public final Grape grape;
    public final WineStyle style;
    public final Country country;

    public CountryCallback(final WineSearchFragment fragment, final List items, final Grape grape, final WineStyle style, final Country country) {
        this.fragment = fragment;
        this.items = items;
        this.grape = grape;
        this.style = style;
        this.country = country;
    }

    @Override
    public void onFailure(final Call<CountryBackend> callApi, final Throwable t) {
        this.fragment.showSuggestionResults(this.items, this.grape, this.style, this.country, null);
    }

    @Override
    public void onResponse(final Call<CountryBackend> callApi, final Response<CountryBackend> apiResponse) {
        if (apiResponse.isSuccessful()) {
            final CountryBackend countryBackend = apiResponse.body();
            // A successful body is stored through the repository before display, then replaces the
            // captured country in the results.
            CountryRepository.saveCountry(countryBackend);
            this.fragment.showSuggestionResults(this.items, this.grape, this.style, countryBackend, null);
        }
        else {
            // An HTTP error falls back to the captured country, the same as a network failure.
            this.fragment.showSuggestionResults(this.items, this.grape, this.style, this.country, null);
        }
    }
}
