package app.adapters;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

// import app.adapters.a0_2; (datatransport internals, see the block below)

public final class LastUploadReader {
  public final long lastUploadMs;

  public LastUploadReader(long lastUploadMs) {
    this.lastUploadMs = lastUploadMs;
  }

  /**
   * The value passed in is the caller's current time, paired with the stored last-upload time in
   * the result.
   */
  // R8 merged Firebase datatransport internal code here (SQLiteEventStore last metrics upload time query); no app code uses it: the library runs its own.
  /*
  @Override
  public final Object apply(Object __) {
    var currentTime = lastUploadMs;
    var db = (SQLiteDatabase) __;
    Cursor c =
        db.rawQuery(
            "SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[0]);
    var lastUpload = (w5.f_2) a0_2.A(c, new MetricsCursorMapper(currentTime));
    return lastUpload;
  }
  */
}
