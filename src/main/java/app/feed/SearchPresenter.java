/*
 * Listens for a Firebase Realtime Database value and hands each new snapshot, together with the
 * tracking event, to a DispatchTask run on a new thread.
 */
package app.feed;

import app.explore.TrackingEvent;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.soltator.tasks.DispatchTask;

public class SearchPresenter implements ValueEventListener {
    public final CensusSurveyManager repository;
    public final TrackingEvent trackingEvent;

    public SearchPresenter(CensusSurveyManager repository, TrackingEvent trackingEvent) {
        this.repository = repository;
        this.trackingEvent = trackingEvent;
    }

    @Override
    public void onCancelled(DatabaseError error) {
        // Only touches the shared manager instance; the error itself is ignored.
        CensusSurveyManager manager = CensusSurveyManager.instance;
    }

    @Override
    public void onDataChange(DataSnapshot result) {
        TrackingEvent trackingEvent = this.trackingEvent;
        DispatchTask dispatchTask = new DispatchTask(this, result, trackingEvent, 3);
        new Thread(dispatchTask).start();
    }
}
