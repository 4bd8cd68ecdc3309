package app.feed;

import static org.junit.Assert.assertEquals;

import com.soltator.AppProcess;
import com.soltator.databasemanager.othermodels.RatingsDistribution;
import com.soltator.databasemanager.vivinomodels.TopList;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.restmanager.vivinomodels.TopListBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import soltator.database.DatabaseHelper;

/**
 * Top lists the server sends are kept in the local database the top-list screens read, the one the
 * started app opened.
 */
@RunWith(RobolectricTestRunner.class)
public class TopListStoreTest {

    @Before
    public void startApp() throws Exception {
        AppProcess.start();
    }

    @After
    public void endProcess() throws Exception {
        AppProcess.end();
    }

    @Test
    public void savingATopListStoresItForTheTopListScreens() {
        TopListBackend backend = new TopListBackend();
        backend.setId(12L);
        backend.setName("Best Barolos");
        backend.setCountry("it");

        TopList saved = TopListStore.saveTopList(backend);

        assertEquals("Best Barolos", saved.getName());
        assertEquals("it", DatabaseHelper.getTopListDao2().load(12L).getCountry());
    }

    @Test
    public void aPartialUpdateKeepsTheStoredValuesItLeavesOut() {
        TopListBackend first = new TopListBackend();
        first.setId(13L);
        first.setName("Summer whites");
        first.setDescription("Crisp and cold");
        TopListStore.saveTopList(first);

        TopListBackend update = new TopListBackend();
        update.setId(13L);
        update.setName("Summer whites 2026");
        TopList saved = TopListStore.saveTopList(update);

        assertEquals("Summer whites 2026", saved.getName());
        assertEquals("Crisp and cold", saved.getDescription());
    }

    @Test
    public void aVintageUpdateWithAVerifiedPriceKeepsTheStoredRatingsDistribution() {
        VintageBackend first = new VintageBackend();
        first.setId(21L);
        RatingsDistribution distribution = new RatingsDistribution();
        distribution.fiveStars = 7;
        first.setRatings_distribution(distribution);
        ImageUriResolver.saveVintageBackend(first, false);

        VintageBackend update = new VintageBackend();
        update.setId(21L);
        update.verified_price = new CheckoutPriceBackend();
        update.verified_price.id = 5L;
        update.verified_price.amount = 24f;
        ImageUriResolver.saveVintageBackend(update, false);

        DatabaseHelper.getVintageDao2().detachAll();
        assertEquals(Integer.valueOf(7), DatabaseHelper.getVintageDao2().load(21L).getRatings_distribution().fiveStars);
    }
}
