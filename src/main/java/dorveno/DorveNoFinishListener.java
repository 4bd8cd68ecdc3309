/*
 * When the promise it is registered on completes, calls finish(true) and then finish() on two
 * members of the held object, in that order.
 */
package dorveno;

import app.async.Promise;

public class DorveNoFinishListener implements Promise.CompleteListener {

    public final com.salesforce.android.chat.ui.internal.prechat.a_2 dorveNo;

    public DorveNoFinishListener(com.salesforce.android.chat.ui.internal.prechat.a_2 dorveNo) {
        this.dorveNo = dorveNo;
    }

    @Override
    public void onComplete(Promise<?> promise) {
        dorveNo.c.finish(true);
        dorveNo.a.finish();
    }
}
