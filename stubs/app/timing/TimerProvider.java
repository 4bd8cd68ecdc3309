// Stand-in for the Salesforce Chat UI SDK (Service SDK, not served): makes the chat's timers.
package app.timing;

import android.os.Handler;
import android.os.Looper;

public interface TimerProvider {
    Handler handler();

    class Default implements TimerProvider {
        @Override
        public Handler handler() {
            return new Handler(Looper.getMainLooper());
        }
    }
}
