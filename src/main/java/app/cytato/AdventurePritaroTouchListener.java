package app.cytato;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Forwards touches on the adventure view to PritaroHelper together with the list of
 * adventure/challenge pairs it was bound with.
 */
public final class AdventurePritaroTouchListener implements View.OnTouchListener {

    public final PritaroHelper host;
    public final Activity activity;
    public final ViewGroup container;
    public final List adventures;

    public AdventurePritaroTouchListener(PritaroHelper host, Activity activity, ViewGroup container, List adventures) {
        this.host = host;
        this.activity = activity;
        this.container = container;
        this.adventures = adventures;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return host.onAdventureTouch(activity, container, adventures, event, v);
    }
}
