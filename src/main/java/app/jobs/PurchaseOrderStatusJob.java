/*
 * Polls a purchase order until its status is Cancelled, Confirmed or New, then posts a
 * StatusHolder with that status. onRun throws for any other status and for a failed HTTP response,
 * which makes the queue retry after a fixed 3000 ms delay. Once the attempts are used up the job
 * is cancelled, and onCancel posts a StatusHolder with a null status.
 */
package app.jobs;

import retrofit2.Response;

import jobqueue.RetryConstraint;

import android.util.Log;

import com.soltator.jsonModels.PurchaseOrder;

import app.model2.StatusHolder;
import app.network2.SessionManager;

public class PurchaseOrderStatusJob extends BaseApiJob {
    public String orderId;
    public static final String TAG = PurchaseOrderStatusJob.class.getSimpleName();

    public PurchaseOrderStatusJob(String orderId) {
        super(PurchaseOrderStatusJob.class.getSimpleName(), 3000L);
        this.orderId = orderId;
    }

    @Override
    public int getRetryLimit() {
        return 3;
    }

    @Override
    public RetryConstraint shouldReRunOnThrowable(Throwable throwable, int attemptCount, int maxAttempts) {
        // Attempts below maxAttempts are retried with a fixed 3000 ms delay; reaching it cancels
        // the job.
        if (attemptCount >= maxAttempts) {
            return RetryConstraint.CANCEL;
        } else {
            RetryConstraint retryConstraint = new RetryConstraint(true);
            retryConstraint.newDelayInMs = 3000L;
            return retryConstraint;
        }
    }

    @Override
    public void onRun() throws Throwable {
        final Response apiResponse = SessionManager.getInstance().getApi().getPurchaseOrder(orderId).execute();
        if (apiResponse.isSuccessful()) {
            final PurchaseOrder order = (PurchaseOrder) apiResponse.body();
            // These three statuses end the polling; any other value throws so that another attempt
            // is made.
            switch (order.status) {
                case Cancelled:
                case Confirmed:
                case New:
                    postEvent(new StatusHolder(orderId, order.status));
                    break;
                default:
                    throw new Throwable("Status still not NEW...");
            }
        } else {
            throw new Throwable("Order request failed with HTTP " + apiResponse.code());
        }
    }

    @Override
    public void onCancel(int cancelReason, Throwable throwable) {
        Log.w(TAG, "Order status never became NEW");
        // The null status tells subscribers that polling gave up without a reported status.
        postEvent(new StatusHolder(orderId, null));
    }
}
