package app.listeners2;

import android.util.Log;

import com.soltator.activities.SelectCurrencyActivity;
import com.soltator.databasemanager.vivinomodels.DbCurrency;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import soltator.database.DatabaseHelper;

/**
 * Stores the currencies the API sends and builds the currency list from them; an empty or failed
 * answer leaves the list empty.
 */
public class CurrencyLoadCallback implements Callback<List<DbCurrency>> {
    public final SelectCurrencyActivity activity;

    public CurrencyLoadCallback(SelectCurrencyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<List<DbCurrency>> call, Response<List<DbCurrency>> response) {
        List<DbCurrency> currencies = response.body();
        if (response.isSuccessful() && currencies != null && !currencies.isEmpty() && !activity.isFinishing()) {
            DatabaseHelper.getDbCurrencyDao2().insertOrReplaceInTx(currencies);
            activity.loadCurrencies();
        }
    }

    @Override
    public void onFailure(Call<List<DbCurrency>> call, Throwable t) {
        Log.e("SelectCurrencyActivity", "loading currencies failed", t);
    }
}
