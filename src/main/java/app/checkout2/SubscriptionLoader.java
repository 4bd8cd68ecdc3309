/*
 * Looks up one club and its subscription for the management screen. It fetches the club list with
 * a blocking execute, so it cannot run on the main thread. It takes the first club whose id equals
 * clubId and posts a kind-0 SubscriptionTask to IxdaTixHelper.mainHandler with that club and the
 * user's subscription info. An unsuccessful response, a null or empty body, no matching id, or an
 * IOException all reach the same fallback, which posts a task that finishes the management
 * activity and opens the main activity.
 */
package app.checkout2;

import retrofit2.Response;
import android.util.Log;

import com.soltator.jsonModels.IxdaTix;
import com.soltator.elbevik.activities.IxdaTixManagementActivity;

import app.network2.SessionManager;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class SubscriptionLoader implements Runnable {
    public final long clubId;
    public final IxdaTixHelper.MarkerInterface callback;

    public SubscriptionLoader(long clubId, IxdaTixHelper.MarkerInterface markerInterface) {
        this.clubId = clubId;
        this.callback = markerInterface;
    }

    @Override
    public final void run() {
        long targetId = this.clubId;
        IxdaTixHelper.MarkerInterface markerInterface = this.callback;
        try {
            Response response = SessionManager.getInstance().getApi().getWineClubs(SessionManager.getStateCode(), IxdaTixHelper.acquisitionSource).execute();
            if (response.isSuccessful() && response.body() != null && !((List) response.body()).isEmpty()) {
                Iterator it = ((List) response.body()).iterator();
                while (true) {
                    if (it.hasNext()) {
                        IxdaTix ixdaTix = (IxdaTix) it.next();
                        if (ixdaTix.id == targetId) {
                            // fetchUserSubscriptionInfo runs on this background thread before the
                            // task is posted, and the return skips the fallback below.
                            IxdaTixHelper.mainHandler.post(new SubscriptionTask(markerInterface, ixdaTix, IxdaTixHelper.fetchUserSubscriptionInfo(ixdaTix), 0));
                            return;
                        }
                    } else {
                        // Running out of clubs without a match leads to the same fallback as a
                        // failed request.
                        break;
                    }
                }
            }
        } catch (IOException e) {
            Log.e("d0", "IOException", e);
        }
        new com.soltator.restmanager.jsonModels.Error();
        // The fallback needs the callback to be a ReadyCallback: another MarkerInterface type
        // throws ClassCastException, and a null callback fails requireNonNull.
        IxdaTixManagementActivity.ReadyCallback readyCallback = (IxdaTixManagementActivity.ReadyCallback) markerInterface;
        Objects.requireNonNull(readyCallback);
        Log.e("IxdaTixSubscriptionManagementActivity", "onError get subscription");
        final IxdaTixManagementActivity.ReadyCallback postedCallback = readyCallback;
        // Posting to the main handler keeps the activity calls on the main thread.
        IxdaTixHelper.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                postedCallback.activity.supportFinishAfterTransition();
                postedCallback.activity.openMainActivity();
            }
        });
    }
}
