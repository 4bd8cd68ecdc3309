/*
 * Fetches the country list from the REST API on a background thread and saves every country to the
 * local database in one transaction. It then rebuilds the dialog's adapter from the database on
 * the main thread, in two headed sections. An IOException or an unsuccessful response leaves the
 * stored countries untouched, so the list is still drawn from whatever the database already holds.
 * When done, it clears the fragment's loadTask field to mark the task finished.
 */
package app.dialog;

import android.os.AsyncTask;

import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.dialogfragments.SelectCountryDialogFragment;
import com.soltator.restmanager.vivinomodels.CountryBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import soltator.database.DatabaseHelper;
import app.list.items.CountryHeaderItem;
import app.list.items.CountryItem;
import retrofit2.Response;
import app.feed.CountryRepository;
import app.network2.SessionManager;
import soltator.web.app.R;

public class CountryListTask extends AsyncTask<Void, Void, Void> {

    /**
     * Dialog whose arguments, resources and adapter onPostExecute reads; it must still be attached
     * to an activity when the task finishes, because getString and getActivity are called on it.
     */
    public final SelectCountryDialogFragment fragment;

    public CountryListTask(SelectCountryDialogFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public Void doInBackground(Void... params) {
        try {
            SoltatorGoRestInterface api = SessionManager.getInstance().getApi();
            // execute() is the synchronous Retrofit call, so it blocks this background thread
            // until the response arrives.
            Response<CountryBackend[]> response = api.getCountries(false, false).execute();
            if (response.isSuccessful()) {
                CountryBackend[] countries = response.body();
                // All saves share one transaction, so the batch is committed as a whole or not at
                // all.
                DatabaseHelper.beginNonExclusiveTransaction();
                try {
                    for (CountryBackend country : countries) {
                        CountryRepository.saveCountry(country);
                    }
                    // This is reached only if every saveCountry call returned normally; if one
                    // throws, endTransaction in the finally block ends the transaction without
                    // marking it successful.
                    DatabaseHelper.setTransactionSuccessful();
                } finally {
                    DatabaseHelper.endTransaction();
                }
            }
        } catch (IOException e) {
            //silently continue and retrieve from sqlcache
        }
        return null;
    }

    @Override
    public void onPostExecute(Void v) {
        // First section: countries ranked by wine count, placed under their own header item.
        ArrayList<Country> countryList = CountryRepository.findTopCountriesByWineCount();
        ArrayList countryItemList = new ArrayList<>();
        String label = fragment.getString(R.string.top_wine_producing_countries).toUpperCase(Locale.ENGLISH);
        countryItemList.add(new CountryHeaderItem(fragment.getActivity(), label));

        for (Country country : countryList) {
            // The preselected country name from the dialog arguments is copied onto each item,
            // including items in the second section.
            String selectedCountry = fragment.getArguments().getString("arg_country");
            CountryItem countryItem = new CountryItem(fragment.getActivity(), country);
            countryItem.defaultCountryName = selectedCountry;
            countryItemList.add(countryItem);
        }

        // Second section: the list from findTopCountries, under an "all countries" header, added
        // after the first section's items.
        countryList = CountryRepository.findTopCountries();
        label = fragment.getResources().getString(R.string.all_countries).toUpperCase(Locale.ENGLISH);
        countryItemList.add(new CountryHeaderItem(fragment.getActivity(), label));

        for (Country country : countryList) {
            String selectedCountry = fragment.getArguments().getString("arg_country");
            CountryItem countryItem = new CountryItem(fragment.getActivity(), country);
            countryItem.defaultCountryName = selectedCountry;
            countryItemList.add(countryItem);

        }
        // Clearing before addAll replaces any earlier contents instead of appending to them.
        fragment.adapter.clear();
        fragment.adapter.addAll(countryItemList);
        fragment.adapter.notifyDataSetChanged();
        fragment.loadTask = null;
    }

}
