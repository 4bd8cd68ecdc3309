package app.feed;

import static org.junit.Assert.assertEquals;

import com.soltator.AppProcess;
import com.soltator.databasemanager.vivinomodels.TopList;
import com.soltator.restmanager.vivinomodels.TopListBackend;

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
}
