/*
 * Common base for jobs that call the backend. Its static helpers build the JobParams handed to the
 * queue base class: a priority, an assigned id, and optionally a group and a delay. It also gives
 * subclasses the session's REST interface, the job queue, resources and the default EventBus.
 * Subclasses put their work in onRun, and the empty lifecycle hooks here do nothing. The retry
 * policy posts an ErrorHolder and cancels on any Exception. Only Throwables that are not
 * Exceptions, such as a plain Throwable thrown to wait for server state, are retried with a
 * growing delay.
 */
package app.jobs;

import android.content.res.Resources;
import android.util.Log;

import com.soltator.retrofit.SoltatorGoRestInterface;

import app.injection.ConfigProvider;
import app.model2.ErrorHolder;
import app.network2.SessionManager;
import org.greenrobot.eventbus.EventBus;
import jobqueue.JobParams;
import jobqueue.RetryConstraint;
import jobqueue.WineIndexRequestBase;
import locator.ServiceLocator;

import java.io.IOException;

/**
 * Base class for all the jobs that access the API
 * <p/>
 * Should be used as a base class when we want to access the API
 */
public class BaseApiJob extends WineIndexRequestBase {
    public static final String TAG = BaseApiJob.class.getSimpleName();

    public BaseApiJob(int priority, String groupId) {
        super(params(priority, groupId));
    }

    public BaseApiJob(String groupId, long delay) {
        // Delayed jobs built through this constructor always run at priority 2.
        super((delayedParams(2, groupId, delay)));
    }

    public BaseApiJob(JobParams params) {
        super(params);
    }

    protected static JobParams params(int priority, String groupId) {
        JobParams params = createParams(priority);
        params.groupId = groupId;
        return params;
    }

    protected static JobParams delayedParams(int priority, String groupId, long delay) {
        JobParams params = params(priority, groupId);
        params.delayMs = delay;
        return params;
    }

    protected static JobParams createParams(int priority) {
        JobParams params = new JobParams(priority);
        params.assignId();

        return params;
    }

    @Override public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
    }

    @Override public void onCancel(int cancelReason, Throwable throwable) {
    }

    @Override
    public RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        if (throwable instanceof IOException) {
            Log.w(TAG, "IOException caught - cancel request as it makes no sense to retry");

            postEvent(new ErrorHolder(throwable));

            return RetryConstraint.CANCEL;
        }
        // IOException is also an Exception, so the branch above only changes the log text; both
        // branches post the same ErrorHolder and cancel.
        if (throwable instanceof Exception) {
            Log.w(TAG, "Exception caught - cancel request as it makes no sense to retry");

            postEvent(new ErrorHolder(throwable));

            return RetryConstraint.CANCEL;
        }

        if (runCount < maxRunCount) { // hasn't reached max count, try again
            RetryConstraint retry = new RetryConstraint(true);
            // The delay doubles with each run, starting from one second: runCount 1 gives 1000 ms,
            // 2 gives 2000 ms and 3 gives 4000 ms.
            long delay = (1000 * (long) Math.pow(2, Math.max(0, runCount - 1)));

            retry.newDelayInMs = retry.newDelayInMs = delay; // apply exponential backup;
            retry.exponentialBackoff = true;
            return retry;
        }

        return RetryConstraint.CANCEL;
    }

    public void enqueue(WineIndexRequestBase job) {
        // Uses the job's context to look up the shared ConfigProvider, whose config receives the
        // follow-up job.
        ConfigProvider configProvider = ServiceLocator.get(context, ConfigProvider.class);
        configProvider.getConfig().addJob(job);
    }

    public SoltatorGoRestInterface getApi() {
        return SessionManager.getInstance().getApi();
    }

    public Resources getResources() {
        return context.getResources();
    }

    public void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }
}
