/*
 * Shows the wine styles the current user has rated in one country, which comes from the
 * "countryCode" extra. onCreate queries the user's UserWineStyle rows and keeps those whose joined
 * WineStyle has that country. It orders them by ratings count, highest first, and hands them to a
 * WineStyleAdapter, and the action bar title becomes the country's display name. Taps on rows go
 * to RegionalStyleItemClickListener, and closing through finish() or the home button plays a
 * slide-out animation.
 */
package com.soltator.activities;

import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.QueryBuilder;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.ViewFlipper;

import app.wine.list.WineStyleAdapter;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.databasemanager.vivinomodels.WineStyleDao;
import com.soltator.views.ViewUtils;

import soltator.database.DatabaseHelper;

import java.util.List;
import java.util.Locale;

import app.listeners2.RegionalStyleItemClickListener;

import org.json.JSONObject;

import app.feed.ProfileUtils;

import soltator.web.app.R;

public class AllRegionalStylesForCountry extends BaseFragmentActivity {

    /**
     * Holds the layout's ViewFlipper; onCreate switches it to the child at index 1 once the list
     * has its adapter.
     */
    public ViewFlipper flipper;

    public ListView countryListView;
    public String countryCode ;
    public long currentUserId;

    /**
     * The transition override comes after super.finish() so the exit uses the left-in and
     * right-out animations instead of the default.
     */
    @Override
    public void finish() {
        super.finish();
        String tag = ProfileUtils.TAG;
        overridePendingTransition(R.anim.in_from_left_animation, R.anim.out_from_right_animation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.select_country);
        currentUserId = CoreApplication.getUserId();
        Bundle b = getIntent().getExtras();

        // Without extras there is no country to filter by, so the activity closes at once.
        if (b != null) {
            countryCode = b.getString("countryCode");

            flipper = (ViewFlipper) findViewById(R.id.viewFlipper);
            countryListView=(ListView) findViewById(R.id.listViewSelectCountry);
            countryListView.setDividerHeight(0);

            // Styles rated by the current user, joined with their wine style and limited to the country
            QueryBuilder styleQuery = DatabaseHelper.getUserWineStyleDao2().queryBuilder();
            styleQuery.where(UserWineStyleDao.Properties.User_id.eq(currentUserId));
            styleQuery.orderDesc(UserWineStyleDao.Properties.Ratings_count);
            // Inner join on Style_id: user rows whose style is missing, or belongs to another
            // country, are dropped from the result.
            Join styleJoin = styleQuery.join(UserWineStyleDao.Properties.Style_id, WineStyle.class);
            styleJoin.where(WineStyleDao.Properties.Country.eq(countryCode));
            List<UserWineStyle> unfilteredStyles = styleQuery.list();
            // A Locale with an empty language and only the country code gives the country's name,
            // e.g. "FR" yields "France" when CoreApplication.locale is English.
            getSupportActionBar().setTitle(new Locale("", countryCode).getDisplayCountry(CoreApplication.locale));
            WineStyleAdapter countryAdapter=new WineStyleAdapter(getApplicationContext(), unfilteredStyles);



            countryListView.setAdapter(countryAdapter);

            flipper.setDisplayedChild(1);
            countryListView.setOnItemClickListener(new RegionalStyleItemClickListener(this));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            ViewUtils.setActionBarTypeface(this);


        } else {
            supportFinishAfterTransition();
        }

    }
    @Override
    public void onJsonResult(JSONObject result, boolean isError) {


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
