package app.adapters;

import android.database.sqlite.SQLiteDatabase;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.listeners2.MenuScanCallback;
import app.network2.SessionManager;

import com.soltator.activities.ScanningWineListImageActivity2;

// import app.adapters.a0_2; (datatransport internals, see the block below)

/**
 * Serves two roles: apply reads queue stats from the database, and onSuccess handles a wine-list
 * scan result.
 */
public final class StatsQueryTask implements com.google.android.gms.tasks.OnSuccessListener<Object> {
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

  // R8 merged datatransport internal code here (SQLiteEventStore message queue stats query); no app code uses it: the library runs its own.
  /*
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
  */

  @Override
  public void onSuccess(Object value) {
    var obj = (ScanningWineListImageActivity2) store;
    var multiSearchInfo = (List) query;
    var multiSearchVintageIds = (List) columnMap;
    var task = (com.google.mlkit.vision.common.InputImage) builder;
    var result = ((com.google.mlkit.vision.text.Text) value);
    Iterator entryIterator =
        Collections.unmodifiableList(result.getTextBlocks()).iterator();
    while (entryIterator.hasNext()) {
      com.google.mlkit.vision.text.Text.TextBlock producerEntry = (com.google.mlkit.vision.text.Text.TextBlock) entryIterator.next();

      com.google.mlkit.vision.text.Text.TextBlock threadSafeProducerEntry = producerEntry;
      List localEntryList;
      // Only the list reference is read under the entry's lock; iteration happens outside it.
      synchronized (threadSafeProducerEntry) {
        localEntryList = threadSafeProducerEntry.getLines();
      }

      Iterator localEntryListIterator = localEntryList.iterator();
      while (localEntryListIterator.hasNext()) {
        com.google.mlkit.vision.text.Text.Line localEntry = (com.google.mlkit.vision.text.Text.Line) localEntryListIterator.next();

        com.google.mlkit.vision.text.Text.Line threadSafeLocalEntry = localEntry;
        List counts;
        synchronized (threadSafeLocalEntry) {
          counts = threadSafeLocalEntry.getElements();
        }
        // Only entries with more than one count are collected. Single-match entries are skipped.
        var isMultiVintage = counts.size() > 1;
        if (isMultiVintage) {
          var t = localEntry.getText();
          // A null name becomes "" so both lists grow together and stay aligned by index.
          if (t == null) t = "";
          multiSearchInfo.add(t);
          multiSearchVintageIds.add(localEntry.getBoundingBox());
        }
      }
    }

    // The request is sent even when nothing was collected.
    var call =
        SessionManager.getInstance()
            .getApi()
            .multiFindVintages(multiSearchInfo);
    var callback = new MenuScanCallback(obj, multiSearchVintageIds, multiSearchInfo, new image.ImageSize(task.getWidth(), task.getHeight()));
    call.enqueue(callback);
  }
}
