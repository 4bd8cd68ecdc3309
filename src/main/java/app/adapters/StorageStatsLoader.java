package app.adapters;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;

// import com.google.android.play.core.assetpacks.o2_2; import com.google.firebase.messaging.FirebaseMessaging; (library internals, see the blocks below)
import com.soltator.CoreApplication;
import com.soltator.activities.BaseGooglePayActivity;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.viewmodels.QuantityPickerViewModel;
import com.soltator.workers.ActivityLikeWorker;
import com.soltator.workers.ActivityUnlikeWorker;

import app.feed.LoginGate;
import app.feed.OfferLoader;
import app.network2.SessionManager;
import app.listeners2.ShippingLocationsObserver;
import app.ui.wine.ReviewViewHolder;

import quantitypicker.ShippingLocationsCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

// import app.adapters.a0_2; (datatransport internals, see the block below)
import crash.CrashReporter;

/**
 * Multi-role callback. first, second and third are reinterpreted per method and cast to that
 * method's types.
 */
public final class StorageStatsLoader
    implements OfferLoader.OnIdsLoaded, LoginGate.LoginCallback {
  public final Object first;

  public final Object second;

  public final Object third;

  public StorageStatsLoader(Object first, Object second, Object third) {
    this.first = first;
    this.second = second;
    this.third = third;
  }

  @Override
  public void onIdsLoaded(List list) {
    BaseGooglePayActivity obj = (BaseGooglePayActivity) this.first;
    CartBackend c = (CartBackend) this.second;
    Intent i = (Intent) this.third;
    // A finishing activity gets no observer and no request.
    if (!obj.isFinishing()) {
      try {
        QuantityPickerViewModel model = obj.viewModel;
        // The observer is attached before the shipping-locations request is sent.
        model.shippingLocations.observe(obj, new ShippingLocationsObserver(obj, c, list, i));
        QuantityPickerViewModel m = obj.viewModel;
        var call =
            SessionManager.getInstance()
                .getApi()
                .getValidShippingLocations(
                    c.merchant_id, null);
        ShippingLocationsCallback cb = new ShippingLocationsCallback(m);
        call.enqueue(cb);
      } catch (Exception e) {
        CrashReporter.getInstance().recordException(e);
      }
    }
  }

  // R8 merged Firebase datatransport internal code here (SQLiteEventStore dropped-event stats); no app code uses it: the library runs its own.
  /*
  @Override
  public Object apply(Object value) {
    var obj = (a0_2) this.first;
    var eventMap = (Map) this.second;
    var messageQueueStatsBuilder = (w5.a_2.a_3) this.third;
    var c = ((Cursor) value);
    var reason = w5.c_2.a_2.REASON_UNKNOWN;
    // Each row holds the event name in column 0, the drop reason code in column 1 and the count in
    // column 2.
    while (c.moveToNext()) {
      var event = c.getString(0);
      var droppedReasonFrequency = c.getInt(1);
      var droppedReason = w5.c_2.a_2.REASON_UNKNOWN;
      // Code 0 and unrecognised codes both end as REASON_UNKNOWN; only unrecognised codes are
      // logged.
      switch (droppedReasonFrequency) {
        case 0:
          droppedReason = reason;
          break;
        case 1:
          droppedReason = w5.c_2.a_2.MESSAGE_TOO_OLD;
          break;
        case 2:
          droppedReason = w5.c_2.a_2.CACHE_FULL;
          break;
        case 3:
          droppedReason = w5.c_2.a_2.PAYLOAD_TOO_BIG;
          break;
        case 4:
          droppedReason = w5.c_2.a_2.MAX_RETRIES_REACHED;
          break;
        case 5:
          droppedReason = w5.c_2.a_2.INVALID_PAYLOD;
          break;
        case 6:
          droppedReason = w5.c_2.a_2.SERVER_ERROR;
          break;
        default:
          o2_2.k("SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", droppedReasonFrequency);
      }
      var count = c.getLong(2);
      // Rows with the same event name are grouped under one list, in cursor order.
      if (!eventMap.containsKey(event)) {
        eventMap.put(event, new ArrayList());
      }
      ((List) eventMap.get(event)).add(new w5.c_2(count, droppedReason));
    }
    // One dropped-events entry per name, each holding its list as unmodifiable.
    Iterator entryIterator = eventMap.entrySet().iterator();
    while (entryIterator.hasNext()) {
      Map.Entry entry = (Map.Entry) entryIterator.next();
      int defaultMetricsCount = w5.d_2.c;
      new ArrayList<>();
      w5.d_2 dropped =
          new w5.d_2(
              (String) entry.getKey(),
              Collections.unmodifiableList((List) entry.getValue()));
      messageQueueStatsBuilder.b.add(dropped);
    }
    var now = obj.c.a();
    // The last-upload time comes from a separate query, stamped with the current time read just
    // above.
    var lastUpload = (w5.f_2) obj.v(new LastUploadReader(now));
    messageQueueStatsBuilder.a = lastUpload;
    var pageCount =
        obj.q()
            .compileStatement("PRAGMA page_count")
            .simpleQueryForLong();
    var pageSize =
        obj.q()
            .compileStatement("PRAGMA page_size")
            .simpleQueryForLong();
    // Used bytes equal page size times page count, e.g. 4096 × 250 = 1,024,000.
    var used = pageSize * pageCount;
    var max = ((z5.a_2) z5.e_2.a).b;
    messageQueueStatsBuilder.c = new w5.b_2(new w5.e_2(used, max));
    messageQueueStatsBuilder.d = obj.x.get();
    w5.a_2 metrics =
        new w5.a_2(
            messageQueueStatsBuilder.a,
            Collections.unmodifiableList(messageQueueStatsBuilder.b),
            messageQueueStatsBuilder.c,
            messageQueueStatsBuilder.d);
    return metrics;
  }
  */

  @Override
  public void onSuccess() {
    ReviewViewHolder viewHolder = (ReviewViewHolder) this.first;
    View likesView = (View) this.second;
    Review review = (Review) this.third;

    if (viewHolder.binding.likes.isChecked()) {
      // The tag holds the like count as an Integer. A tag that is not an Integer, or is null,
      // throws here. The checked state after the click decides between +1 and −1.
      likesView.setTag(((Integer) likesView.getTag() + 1));
      ActivityLikeWorker.applyLike(review.getActivityId());
    } else {
      likesView.setTag(((Integer) likesView.getTag() - 1));
      // Unlike is sent by activity id alone, with no like id.
      ActivityUnlikeWorker.unlikeById(review.getActivityId(), null);
    }

    // The count is formatted with the app locale rather than the default locale.
    viewHolder.binding.likes.setText(String.format(CoreApplication.locale, "%d", (Integer) likesView.getTag()));
  }

  // R8 merged FirebaseMessaging internal code here (token store write after a token fetch); no app code uses it: the library runs its own.
  /*
  @Override
  public b8.l_2 then(Object token) {
    FirebaseMessaging obj = (FirebaseMessaging) this.first;
    String senderId = (String) this.second;
    com.google.firebase.messaging.a_2.a_3 data = (com.google.firebase.messaging.a_2.a_3) this.third;

    String strToken = (String) token;
    com.google.firebase.messaging.a_2 firebaseMessagingStore = FirebaseMessaging.c(obj.d);
    String defaultSenderId = obj.d();
    String subtype;
    subtype = obj.i.a();
    // The store is locked so the token write cannot interleave with other writes through the same
    // store. commit writes synchronously.
    synchronized (firebaseMessagingStore) {
      String registrationInfo =
          com.google.firebase.messaging.a_2.a_3.a(
              strToken, subtype, System.currentTimeMillis());

      // If registrationInfo is null, nothing is saved.
      if (registrationInfo != null) {
        SharedPreferences.Editor editor = firebaseMessagingStore.a.edit();
        editor.putString(firebaseMessagingStore.a(defaultSenderId, senderId), registrationInfo);
        editor.commit();
      }
    }

    // obj.f runs only when there was no cached data or the token differs from it.
    if (data == null || !strToken.equals(data.a)) {
      obj.f(strToken);
    }

    // Returns an already-completed task holding the token.
    return b8.o_2.f(strToken);
  }
  */
}
