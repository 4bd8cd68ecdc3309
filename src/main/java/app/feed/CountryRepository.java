/*
 * Reads and writes Country rows through the greenDAO country DAO from DatabaseHelper, and checks
 * whether the user's saved country is in a remote-configured list. The two top-country queries
 * keep rows with wines_count of at least 1000 and sort them by name. saveCountry upserts a backend
 * country by its code after storing its largest region.
 */
package app.feed;

import android.text.TextUtils;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.CountryDao;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.restmanager.vivinomodels.CountryBackend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import soltator.database.DatabaseHelper;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Class that save and get countries from Local DB
 */
public class CountryRepository {

    /**
     * Returns a new ArrayList copy of the query result, so callers may modify it.
     */
    public static ArrayList<Country> findTopCountries() {
        final QueryBuilder countryQuery = DatabaseHelper.getCountryDao2()
                .queryBuilder();
        countryQuery.where(CountryDao.Properties.Wines_count.ge(1000));
        countryQuery.orderAsc(CountryDao.Properties.Name);
        final List<Country> countries = countryQuery.list();

        final ArrayList<Country> countryArrayList = new ArrayList<>(countries.size());
        countryArrayList.addAll(countries);

        return countryArrayList;
    }

    public static String getCountryName(final String countryCode) {
        final QueryBuilder countryQuery = DatabaseHelper.getCountryDao2()
                .queryBuilder();
        countryQuery.where(CountryDao.Properties.Code.eq(countryCode));
        // unique() gives null when no row has the code, which becomes an empty name below;
        // greenDAO throws if several rows share the code.
        final Country country = (Country) countryQuery.unique();

        return country != null ? country.getName() : "";
    }

    /**
     * @return True if the user's country is one of the shop markets
     */
    public static boolean isShopMarket() {
        final AppConfigManager appConfig = AppConfigManager.getInstance();
        final String shopMarketFlag = appConfig.getString(FeatureFlag.shop_markets);
        final String countryCode = CoreApplication
                .instance
                .getPreferences()
                .getString(
                        "pref_key_country",
                        ""
                );

        // An unset or empty country preference means no shop market, whatever the flag holds.
        if (TextUtils.isEmpty(countryCode)) {
            return false;
        }

        // The flag is a comma-separated list and codes are compared exactly, so with "SE, DK" the
        // entry " DK" does not match "DK". Sorting is needed because binarySearch only works on a
        // sorted array.
        String[] shopMarkets = shopMarketFlag.split(",");
        Arrays.sort(shopMarkets);
        int matchedValue = Arrays.binarySearch(shopMarkets, countryCode);

        return matchedValue >= 0;
    }

    public static void saveCountry(final CountryBackend countryBackend) {
        final QueryBuilder countryQuery = DatabaseHelper.getCountryDao2()
                .queryBuilder();
        countryQuery.where(CountryDao.Properties.Code.eq(countryBackend.getCode()));
        final Country country = (Country) countryQuery.unique();

        // Reusing the stored id makes insertOrReplace overwrite the existing row instead of adding
        // a second one for the same code.
        if (country != null) {
            countryBackend.setId(country.getId());
        }

        // The region is saved first so its id can be written to region_id before the country row
        // is stored.
        if (countryBackend.largest_region != null) {
            final Region region = RegionSaver.saveRegion(countryBackend.largest_region);

            if (region != null) {
                countryBackend.setRegion_id(region.getId());
            }
        }

        DatabaseHelper.getCountryDao2()
                .insertOrReplace(countryBackend);
    }

    public static ArrayList<Country> findTopCountriesByWineCount() {
        QueryBuilder countryQuery = DatabaseHelper.getCountryDao2()
                .queryBuilder();
        // Same filter as findTopCountries, written as a raw ">=?" condition; the results are the
        // same.
        countryQuery.where(new WhereCondition.PropertyCondition(CountryDao.Properties.Wines_count, ">=?", 1000));
        countryQuery.orderAsc(CountryDao.Properties.Name);
        List<Country> countries = countryQuery.list();

        ArrayList<Country> countryArrayList = new ArrayList<>(countries.size());
        countryArrayList.addAll(countries);

        return countryArrayList;
    }
}
