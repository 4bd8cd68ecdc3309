package app.listeners2;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public class ContextAvailableForwarder implements OnContextAvailableListener {
    public final InjectingMainActivity target;

    public ContextAvailableForwarder(InjectingMainActivity injectingMainActivity) {
        this.target = injectingMainActivity;
    }

    @Override // OnContextAvailableListener
    public void onContextAvailable(Context context) {
        // Runs injection as soon as the activity has a context.
        this.target.inject();
    }
}
