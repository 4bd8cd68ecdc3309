package app.adapters;

import android.database.sqlite.SQLiteDatabase;

import androidx.appcompat.app.AppCompatActivity;

import app.feed.AnalyticsScreen;
import app.feed.VintageDetailsLauncher;
import search.SearchItem2;
import app.search.BasicResultsAdapter;
import app.search.WineViewHolder;

// import app.adapters.a0_2; (datatransport internals, see the block below)

/**
 * Dual role. apply prunes the event store, and launchGlobalSearch opens a search result, each with
 * its own reading of the fields.
 */
public final class EventPruner implements SearchItem2.OpenListener {
  public final Object store;

  public final Object setupSql;

  public final Object querySql;

  public EventPruner(Object store, Object setupSql, Object querySql) {
    this.store = store;
    this.setupSql = setupSql;
    this.querySql = querySql;
  }

  @Override
  public void launchGlobalSearch(boolean skipVintageLoad) {
    var obj = (BasicResultsAdapter) store;
    var item = (SearchItem2) setupSql;
    var holder = (WineViewHolder) querySql;
    var WINE_TYPE = BasicResultsAdapter.BASIC_VIEW_TYPE;
    AppCompatActivity activity = obj.activity;
    VintageDetailsLauncher vLauncher = new VintageDetailsLauncher(activity);
    vLauncher.setVintageId(item.getId());
    vLauncher.sharedView = holder.wineImage;
    vLauncher.fromScreen = AnalyticsScreen.GLOBAL_SEARCH;
    // The caller's flag passes straight through to decide whether the vintage is reloaded.
    vLauncher.skipVintageLoad = skipVintageLoad;
    vLauncher.openVintageDetails();
  }

  // R8 merged Firebase datatransport internal code here (SQLiteEventStore clean-up of evicted and over-retried events); no app code uses it: the library runs its own.
  /*
  @Override
  public Object apply(Object db) {
    var storeObj = (a0_2) store;
    var deleteEvicted = (String) setupSql;
    var selectCount = (String) querySql;
    var sqlDb = ((SQLiteDatabase) db);

    // The evicting delete runs first, so the count query sees the table after that delete.
    sqlDb.compileStatement(deleteEvicted).execute();

    // null arguments mean selectCount must contain no placeholders.
    var linksCount = sqlDb.rawQuery(selectCount, null);
    a0_2.A(linksCount, new z5.p_2(storeObj, 0));

    // Events with 16 or more attempts are removed. Because this runs after the count query, those
    // rows were still counted.
    var deleteExceedingAttempts = "DELETE FROM events WHERE num_attempts >= 16";
    sqlDb.compileStatement(deleteExceedingAttempts).execute();
    return null;
  }
  */
}
