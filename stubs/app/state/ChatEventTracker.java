// Stand-in for the Salesforce Chat UI SDK (Service SDK, not served): records the chat's events
// for the chat's analytics.
package app.state;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ChatEventTracker {
    public final Context context;
    public final List<String> events = new ArrayList<>();

    public ChatEventTracker(Context context) {
        this.context = context;
    }

    public void track(String event) {
        events.add(event);
    }
}
