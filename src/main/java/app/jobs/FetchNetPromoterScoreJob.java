/*
 * Fetches the net promoter score, keeps it in a static field and the last score in preferences,
 * and posts a Marker event on success. Cancellation and unsuccessful replies both log and post a
 * Preconditions event instead.
 */
package app.jobs;

import retrofit2.Response;

import android.util.Log;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.NetPromoterScore;

import b1.Preconditions;
import org.greenrobot.eventbus.EventBus;
import locator.ServiceLocator;
import app.model2.Marker;
import jobqueue.JobParams;
import app.injection.ApiServiceProvider;

public class FetchNetPromoterScoreJob extends BaseApiJob {

    private static final long serialVersionUID = 4893964533772047489L;
    public static final String TAG7 = FetchNetPromoterScoreJob.class.getSimpleName();


    /**
     * The field is static, so every instance shares it and each successful run overwrites it.
     */
    public static NetPromoterScore netPromoterScore;


    public FetchNetPromoterScoreJob() {
        super(new JobParams(2));
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onCancel(int cancelReason, Throwable throwable) {
        Log.e(TAG7, "cancelled");
        EventBus.getDefault().post(new Preconditions());
    }

    @Override
    public void onRun() throws Throwable {

        final Response<NetPromoterScore> response = ServiceLocator.get(context, ApiServiceProvider.class).getGoRestInterface().getPromoterScore().execute();
        if (response.isSuccessful()) {

            netPromoterScore = response.body();

            EventBus.getDefault().post(new Marker());
            // The preference is written only when both the last score and its value are present.
            if (netPromoterScore.last_score != null && netPromoterScore.last_score.score != null) {
                CoreApplication.instance.getPreferences().edit().putInt("pref_net_promoter_score", netPromoterScore.last_score.score).apply();
            }


        } else {
            new Throwable();
            Log.e(TAG7, "cancelled");
            // Posting the same event as onCancel lets listeners treat a failed reply like a
            // cancelled job.
            EventBus.getDefault().post(new Preconditions());
        }



    }

}
