// Stand-in for the Salesforce Case UI SDK (Service SDK, not served): an open support case session,
// which would show the case form over the given activity; there is no case service here, so it
// shows nothing.
package caseform;

import android.app.Activity;

public class CaseSession {
    public boolean closed;

    public void launch(Activity activity) {
    }

    public void close() {
        closed = true;
    }
}
