package soltator.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.collection.CollectionGroupQuery;
import app.collection.WineStatsQueries;
import app.injection.ComponentProvider;
import app.wine.list.FeedItemViewHolder;
import app.wine.filter.WineListType;
import app.wine.list.FilterItem;

import com.soltator.AppProcess;
import com.soltator.activities.MyWinesActivity;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Corrections;
import com.soltator.databasemanager.vivinomodels.DaoSession;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.GrapeToWine;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.LabelScanDao;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.databasemanager.vivinomodels.Price;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Wine;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Currency;
import java.util.Date;
import java.util.List;

import locator.ServiceLocator;
import soltator.web.app.R;

/**
 * The user's wines kept offline, in the started app of a signed-in user: what the app saves through
 * the DAOs of the database it opens at its start is what its screens and their queries read back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppProcess.SignedInApplication.class)
public class OfflineWinesTest {

    /** The user AppProcess.SignedInApplication signs in. */
    private static final long USER_ID = 42L;

    private DaoSession session;

    @Before
    public void startApp() throws Exception {
        Context app = AppProcess.start();
        // The database as the app's DatabaseInitializer opened it at the start.
        session = ServiceLocator.get(app, ComponentProvider.class).getComponent().daoSession;
    }

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    /** Saves a red wine from France, its vintage and the user's entry for it. */
    private UserVintage saveVintage(long vintageId) {
        Region region = new Region();
        region.setId(1L);
        region.setName("Bordeaux");
        region.setCountry("fr");
        session.getRegionDao().insertOrReplace(region);
        Wine wine = new Wine();
        wine.setId(10L);
        wine.setName("Margaux");
        wine.setType_id(WineType.RED);
        wine.setRegion_id(1L);
        session.getWineDao().insertOrReplace(wine);
        Vintage vintage = new Vintage();
        vintage.setId(vintageId);
        vintage.setWine_id(10L);
        vintage.setYear("2015");
        session.getVintageDao().insert(vintage);
        LabelScan scan = new LabelScan();
        scan.setUser_id(USER_ID);
        scan.setVintage_id(vintageId);
        scan.setMatch_status(MatchStatus.Matched);
        session.getLabelScanDao().insert(scan);
        UserVintage userVintage = new UserVintage();
        userVintage.setUser_id(USER_ID);
        userVintage.setVintage_id(vintageId);
        userVintage.setCreated_at(new Date());
        userVintage.setLocal_label_id(scan.getLocal_id());
        session.getUserVintageDao().insert(userVintage);
        return userVintage;
    }

    /** The user's rating and review of the wine, saved as the review screen saves them. */
    private UserVintage saveReview(UserVintage userVintage, float rating, String note) {
        Review review = new Review();
        review.setRating(rating);
        review.setNote(note);
        review.setUserId(USER_ID);
        review.setVintageId(userVintage.getVintage_id());
        review.setCreated_at(new Date());
        session.getReviewDao().insert(review);
        userVintage.setReview_id(review.getLocal_id());
        userVintage.update();
        return userVintage;
    }

    @Test
    public void myWinesScreen_showsTheSavedWineWithTheUsersRatingAndReview() throws Exception {
        saveReview(saveVintage(100L), 4.5f, "Dark fruit, long finish");

        MyWinesActivity activity = AppProcess.opened(Robolectric.buildActivity(MyWinesActivity.class).setup());
        RecyclerView list = activity.findViewById(R.id.wine_list);
        // The list's query runs on the filter's own thread and hands its cursor to the main thread.
        AppProcess.await(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        assertEquals(1, list.getAdapter().getItemCount());
        FeedItemViewHolder row = (FeedItemViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("Margaux 2015", row.wineName.getText().toString());
        assertEquals("4.5", row.reviewRating.getText().toString());
        assertEquals("Dark fruit, long finish", row.reviewNote.getText().toString());
    }

    @Test
    public void vintageInTheCellar_isListedByItsCountry() {
        UserVintage userVintage = saveVintage(100L);
        userVintage.setCellar_count(3);
        userVintage.update();

        List<FilterItem> countries = new CollectionGroupQuery(WineListType.MYCOLLECTION_WINES, ApplicationProvider.getApplicationContext().getResources()).getCountries();
        assertEquals(1, countries.size());
        assertEquals("France", countries.get(0).countryName);
        assertEquals(1, countries.get(0).count);
        assertEquals(Integer.valueOf(3), countries.get(0).getCellarCount());

        UserVintage read = session.getUserVintageDao().queryBuilder()
                .where(UserVintageDao.Properties.User_id.eq(USER_ID)).unique();
        assertEquals("Margaux", read.getLocal_vintage().getLocal_wine().getName());
    }

    @Test
    public void vintageInTheCellarWithACountryCorrection_isListedByItsWinesGrape() {
        UserVintage userVintage = saveVintage(100L);
        userVintage.setCellar_count(2);
        userVintage.update();
        session.getGrapeDao().insert(new Grape(5L, "Merlot", "merlot", true, 1L));
        session.getGrapeToWineDao().insert(new GrapeToWine(null, 5L, 10L));
        // The user corrected the wine's country, not its grapes.
        Corrections corrections = new Corrections(userVintage.getLocal_id());
        corrections.setCountry("it");
        session.getCorrectionsDao().insert(corrections);

        List<FilterItem> grapes = new CollectionGroupQuery(WineListType.MYCOLLECTION_WINES, ApplicationProvider.getApplicationContext().getResources()).getGrapes();
        assertEquals(1, grapes.size());
        assertEquals("Merlot", grapes.get(0).grapeName);
        assertEquals(Integer.valueOf(2), grapes.get(0).getCellarCount());
    }

    @Test
    public void ratingAndReview_countOnlyRatedWines() {
        UserVintage rated = saveReview(saveVintage(100L), 4.5f, "Dark fruit, long finish");
        saveVintage(101L);

        List<FilterItem> types = new WineStatsQueries(WineListType.RATED_WINES, ApplicationProvider.getApplicationContext().getResources()).getWineTypes();
        assertEquals(1, types.size());
        assertEquals(WineType.RED, types.get(0).wineType);
        assertEquals(1, types.get(0).wineTypeCount);

        session.clear();
        UserVintage read = session.getUserVintageDao().load(rated.getLocal_id());
        assertEquals(4.5f, read.getLocal_review().getRating(), 0.001f);
        assertEquals("Dark fruit, long finish", read.getLocal_review().getNote());
    }

    @Test
    public void offlineLabelScan_survivesTheRebuildOfAnOldDatabase() {
        UserVintage userVintage = saveVintage(100L);
        LabelScan offline = userVintage.getLabelScan();
        offline.setMatch_status(MatchStatus.Offline);
        offline.update();

        DatabaseHelper helper = DatabaseHelper.getInstance();
        helper.onUpgrade(new StandardDatabase(helper.db), 71, 79);
        session.clear();

        List<LabelScan> scans = session.getLabelScanDao().queryBuilder()
                .where(LabelScanDao.Properties.Match_status.eq(MatchStatus.Offline.name())).list();
        assertEquals(1, scans.size());
        assertEquals(Long.valueOf(100L), scans.get(0).getVintage_id());
        assertEquals(1, session.getUserVintageDao().count());
        assertTrue(helper.context.getSharedPreferences("wine_list", Context.MODE_PRIVATE).getBoolean("force_upgrade", false));
    }

    @Test
    public void offlineReview_survivesTheRebuildOfAnOldDatabaseWhoseReviewTableHadAnotherColumn() {
        saveReview(saveVintage(100L), 4.5f, "Dark fruit, long finish");
        // The old schema's REVIEW has a column that the current one has not (as before version 73).
        DatabaseHelper helper = DatabaseHelper.getInstance();
        helper.db.execSQL("ALTER TABLE REVIEW ADD COLUMN OLD_COLUMN TEXT");

        helper.onUpgrade(new StandardDatabase(helper.db), 71, 79);
        session.clear();

        List<Review> reviews = session.getReviewDao().loadAll();
        assertEquals(1, reviews.size());
        assertEquals("Dark fruit, long finish", reviews.get(0).getNote());
    }

    @Test
    public void reviewSavedAfterTheRebuildOfAnOldDatabase_isFoundBySearchingMyWines() throws Exception {
        DatabaseHelper helper = DatabaseHelper.getInstance();
        helper.onUpgrade(new StandardDatabase(helper.db), 71, 79);
        saveReview(saveVintage(100L), 4.5f, "Dark fruit, long finish");
        saveVintage(101L);

        MyWinesActivity activity = AppProcess.opened(Robolectric.buildActivity(MyWinesActivity.class).setup());
        RecyclerView list = activity.findViewById(R.id.wine_list);
        AppProcess.await(() -> list.getAdapter().getItemCount() == 2);
        // The user searches their wines for a word of the review.
        activity.wineListFragment.onQueryTextChange("fruit");
        AppProcess.await(() -> list.getAdapter().getItemCount() != 2);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void priceWithItsShop_listsThePlaceOfPurchase() {
        UserVintage userVintage = saveVintage(100L);
        Place shop = new Place();
        shop.setName("Corner Wine Shop");
        session.getPlaceDao().insert(shop);
        Price price = new Price();
        price.setAmount(24.5);
        price.setCurrency(Currency.getInstance("EUR"));
        price.setBottle_quantity(1);
        price.setLocal_location(shop);
        session.getPriceDao().insert(price);
        userVintage.setLocal_price(price);
        userVintage.update();

        List<FilterItem> places = new WineStatsQueries(WineListType.ALL_WINES, ApplicationProvider.getApplicationContext().getResources()).getPlaces();
        assertEquals(1, places.size());
        assertEquals("Corner Wine Shop", places.get(0).placeName);
        assertEquals(1, places.get(0).placeCount);

        session.clear();
        Price read = session.getUserVintageDao().load(userVintage.getLocal_id()).getLocal_price();
        assertEquals(24.5, read.getAmount(), 0.001);
        assertEquals("EUR", read.getCurrency().getCurrencyCode());
        assertEquals("Corner Wine Shop", read.getLocal_location().getName());
    }

    @Test
    public void zeroRating_isNotCountedAsRated() {
        saveReview(saveVintage(100L), 0f, null);

        assertTrue(new WineStatsQueries(WineListType.RATED_WINES, ApplicationProvider.getApplicationContext().getResources()).getWineTypes().isEmpty());
        assertEquals(1, new WineStatsQueries(WineListType.ALL_WINES, ApplicationProvider.getApplicationContext().getResources()).getWineTypes().size());
    }
}
