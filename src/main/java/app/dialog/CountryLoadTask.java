/*
 * Refreshes the cached countries from the REST API in the background, the same way CountryListTask
 * does. It then fills the dialog with every stored country sorted by name as a single flat list.
 * Network or response failures are ignored, so the list comes from whatever the database already
 * holds. onPostExecute hands the list to the fragment's populateAdapter and then clears loadTask.
 */
package app.dialog;

import android.os.AsyncTask;

import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.CountryDao;
import com.soltator.dialogfragments.SelectCountryDialogFragment;
import com.soltator.restmanager.vivinomodels.CountryBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;

import java.io.IOException;
import java.util.List;

import soltator.database.DatabaseHelper;
import retrofit2.Response;
import org.greenrobot.greendao.query.QueryBuilder;
import app.feed.CountryRepository;
import app.network2.SessionManager;

public class CountryLoadTask extends AsyncTask<Void, Void, Void> {

    public final SelectCountryDialogFragment fragment;

    public CountryLoadTask(SelectCountryDialogFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public Void doInBackground(Void... params) {
        try {
            SoltatorGoRestInterface api = SessionManager.getInstance().getApi();
            // This is a blocking Retrofit call made on the background thread; an IOException skips
            // straight to the database read in onPostExecute.
            Response<CountryBackend[]> response = api.getCountries(false, false).execute();
            if (response.isSuccessful()) {
                CountryBackend[] countries = response.body();
                // Every country is written inside one transaction; it is committed only when the
                // loop finishes without throwing.
                DatabaseHelper.beginNonExclusiveTransaction();
                try {
                    for (CountryBackend country : countries) {
                        CountryRepository.saveCountry(country);
                    }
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
        // The read bypasses CountryRepository and queries the DAO directly, ordering by Name
        // ascending, with no filter.
        QueryBuilder<Country> qb = DatabaseHelper.getCountryDao2().queryBuilder();
        qb.orderAsc(CountryDao.Properties.Name);
        List<Country> countryList = qb.list();
        fragment.populateAdapter(countryList);
        fragment.adapter.notifyDataSetChanged();
        fragment.loadTask = null;
    }

}
