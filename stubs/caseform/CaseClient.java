// Stand-in for the Salesforce Case UI SDK (Service SDK, not served): the app's case client, one per
// application: its form configuration and the open case session, if any.
package caseform;

import android.content.Context;

import pending.PendingValue;
import pending.PendingValueImpl;
import support.CaseFormConfig;

public class CaseClient {
    private static CaseClient instance;

    public final Context context;
    public CaseFormConfig config;
    public CaseSession session;

    public CaseClient(Context context) {
        this.context = context;
    }

    public static synchronized CaseClient from(Context context) {
        if (instance == null) {
            instance = new CaseClient(context.getApplicationContext());
        }
        return instance;
    }

    /** Opens a case session; it is ready at once. */
    public PendingValue<CaseSession> openSession() {
        session = new CaseSession();
        PendingValueImpl<CaseSession> pending = new PendingValueImpl<>();
        pending.setValue(session);
        return pending;
    }
}
