package app.adapters;

import android.database.Cursor;

import app.adapters.a0_2;

public final class MetricsCursorMapper implements a0_2.b_2 {
  public final long tl;

  public MetricsCursorMapper(long tl) {
    this.tl = tl;
  }

  @Override
  public final Object apply(Object value) {
    ((Cursor) value).moveToNext();
    return new w5.f_2(((Cursor) value).getLong(0), tl);
  }
}
