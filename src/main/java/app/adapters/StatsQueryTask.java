package app.adapters;

import android.database.sqlite.SQLiteDatabase;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.listeners2.MenuScanCallback;
import app.network2.SessionManager;

import com.soltator.activities.ScanningWineListImageActivity2;

import app.adapters.a0_2;

/**
 * Serves two roles: apply reads queue stats from the database, and onSuccess handles a wine-list
 * scan result.
 */
public final class StatsQueryTask implements a0_2.b_2, b8.h_2 {
  public final Object store;

  public final Object query;

  public final Object columnMap;

  public final Object builder;

  public StatsQueryTask(Object store, Object query, Object columnMap, Object builder) {
    this.store = store;
    this.query = query;
    this.columnMap = columnMap;
    this.builder = builder;
  }

  @Override
  public Object apply(Object value) {
    var obj = ((a0_2) store);
    var statsQuery = ((String) query);
    var allDbTags = ((Map) columnMap);
    var messageQueueStatsBuilder = ((w5.a_2.a_3) builder);
    var db = ((SQLiteDatabase) value);
    // No bind arguments are passed, so statsQuery must contain no placeholders.
    var c = db.rawQuery(statsQuery, new String[0]);
    var statsMapper = new StorageStatsLoader(obj, allDbTags, messageQueueStatsBuilder);
    return (w5.a_2) a0_2.A(c, statsMapper);
  }

  @Override
  public void onSuccess(Object value) {
    var obj = (ScanningWineListImageActivity2) store;
    var multiSearchInfo = (List) query;
    var multiSearchVintageIds = (List) columnMap;
    var task = (uc.a_2) builder;
    var result = ((wc.a_2) value);
    int requestCode = ScanningWineListImageActivity2.REQUEST_CODE;
    Iterator entryIterator =
        Collections.unmodifiableList(result.a).iterator();
    while (entryIterator.hasNext()) {
      wc.a_2.d_2 producerEntry = (wc.a_2.d_2) entryIterator.next();

      wc.a_2.d_2 threadSafeProducerEntry = producerEntry;
      List localEntryList;
      // Only the list reference is read under the entry's lock; iteration happens outside it.
      synchronized (threadSafeProducerEntry) {
        localEntryList = threadSafeProducerEntry.d;
      }

      Iterator localEntryListIterator = localEntryList.iterator();
      while (localEntryListIterator.hasNext()) {
        wc.a_2.b_2 localEntry = (wc.a_2.b_2) localEntryListIterator.next();

        wc.a_2.b_2 threadSafeLocalEntry = localEntry;
        List counts;
        synchronized (threadSafeLocalEntry) {
          counts = threadSafeLocalEntry.d;
        }
        // Only entries with more than one count are collected. Single-match entries are skipped.
        var isMultiVintage = counts.size() > 1;
        if (isMultiVintage) {
          var t = localEntry.a;
          // A null name becomes "" so both lists grow together and stay aligned by index.
          if (t == null) t = "";
          multiSearchInfo.add(t);
          multiSearchVintageIds.add(localEntry.b);
        }
      }
    }

    // The request is sent even when nothing was collected.
    var call =
        SessionManager.getInstance()
            .getApi()
            .multiFindVintages(multiSearchInfo);
    var callback = new MenuScanCallback(obj, multiSearchVintageIds, multiSearchInfo, task);
    call.P(callback);
  }
}
