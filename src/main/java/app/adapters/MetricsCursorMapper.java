package app.adapters;

import android.database.Cursor;

// import app.adapters.a0_2; (datatransport internals, see the block below)

public final class MetricsCursorMapper {
  public final long tl;

  public MetricsCursorMapper(long tl) {
    this.tl = tl;
  }

  // R8 merged Firebase datatransport internal code here (SQLiteEventStore TimeWindow cursor mapping); no app code uses it: the library runs its own.
  /*
  @Override
  public final Object apply(Object value) {
    ((Cursor) value).moveToNext();
    return new w5.f_2(((Cursor) value).getLong(0), tl);
  }
  */
}
