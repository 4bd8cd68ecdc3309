package app.feed;

import app.explore.TrackingEvent;
import com.soltator.tasks.DispatchJob;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class ThreadedTaskHandler implements ValueEventListener {

    public final CensusSurveyManager parent;
    public final TrackingEvent callback;

    public ThreadedTaskHandler(CensusSurveyManager parent, TrackingEvent callback) {
        this.parent = parent;
        this.callback = callback;
    }

    @Override
    public void onCancelled(DatabaseError error) {
    }

    @Override
    public void onDataChange(final DataSnapshot snapshot) {
        // Each loaded survey config is handled on a new thread, so results arrive off the calling
        // thread.
        new Thread(new DispatchJob(this, snapshot, callback, 2)).start();
    }

}
