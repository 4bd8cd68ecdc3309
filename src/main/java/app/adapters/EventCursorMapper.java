/*
 * Turns each cursor row into an event and appends it, paired with the row id and stored context,
 * to the list given to the constructor. The output lives only in that list, so apply returns null.
 */
package app.adapters;

import android.database.Cursor;

import java.util.List;

import app.adapters.a0_2;

public final class EventCursorMapper implements a0_2.b_2 {
  public final a0_2 store;

  public final List events;

  public final s5.q_2 context;

  public EventCursorMapper(
      a0_2 store, List events, s5.q_2 context) {
    this.store = store;
    this.events = events;
    this.context = context;
  }

  @Override
  public final Object apply(Object c) {
    var obj = this.store;
    var events = this.events;
    var context = this.context;
    // Reads until the cursor is exhausted; an empty cursor leaves the list unchanged.
    while (((Cursor) c).moveToNext()) {
      var id = ((Cursor) c).getLong(0);
      // Column 7 marks a payload stored inline in the events row.
      var lpm = ((Cursor) c).getInt(7) == 0 ? false : true;
      s5.m_2.a_2 builder = s5.m_2.a();
      builder.f(((Cursor) c).getString(1));
      builder.e(((Cursor) c).getLong(2));
      builder.g(((Cursor) c).getLong(3));
      if (lpm) {
        builder.d(
            new s5.l_2(
                (((Cursor) c).getString(4) == null
                    ? a0_2.y
                    : new p5.b_2(((Cursor) c).getString(4))),
                ((Cursor) c).getBlob(5)));
      } else {
        var et = ((Cursor) c).getString(4);
        var type = (et == null) ? a0_2.y : new p5.b_2(et);
        // Without an inline payload, the bytes come from event_payloads rows for this event id,
        // ordered by sequence_num.
        var query =
            obj.q()
                .query(
                    "event_payloads",
                    new String[] {"bytes"},
                    "event_id = ?",
                    new String[] {String.valueOf(id)},
                    null,
                    null,
                    "sequence_num");
        var bytes = (byte[]) a0_2.A(query, z5.l_2.q);
        builder.d(new s5.l_2(type, bytes));
      }
      // Column 6 may be null, and then it stays unset on the builder.
      if (!((Cursor) c).isNull(6)) {
        s5.h_2.b_2 bbuilder = (s5.h_2.b_2) builder;
        bbuilder.b = ((Cursor) c).getInt(6);
      }
      s5.m_2 event = builder.b();
      events.add(new z5.b_2((long) id, context, event));
    }
    return null;
  }
}
