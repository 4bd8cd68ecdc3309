/*
 * Fetches the net promoter prompt, keeps it in the static netPromoterPrompt field and posts
 * NetPromoterPromptInit so listeners can read it from there. A cancelled job is reported through
 * an ApiError event instead.
 */
package app.jobs;

import retrofit2.Call;

import retrofit2.Response;

import com.soltator.jsonModels.NetPromoterPrompt;

import app.injection.ApiServiceProvider;
import app.model2.NetPromoterPromptInit;
import settings.ApiError;
import org.greenrobot.eventbus.EventBus;
import locator.ServiceLocator;

public class FetchNetPromoterPromptJob extends BaseApiJob {

    public static NetPromoterPrompt netPromoterPrompt;
    private static final long serialVersionUID = 6646915113415361061L;

    public FetchNetPromoterPromptJob() {
        super(createParams(1));
    }

    @Override public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        Call<NetPromoterPrompt> netPromoterPromptCall = ServiceLocator.get(context, ApiServiceProvider.class).getGoRestInterface().getNetPromoterPrompt();
        Response<NetPromoterPrompt> response = netPromoterPromptCall.execute();
        if (response.isSuccessful()) {
            // A non-successful response leaves the previous value in place and posts nothing.
            netPromoterPrompt = response.body();
            EventBus.getDefault().post(new NetPromoterPromptInit());
        }
    }

    @Override
    public void onCancel(int cancelReason, Throwable e) {
        // Posted in addition to any ErrorHolder that the base retry policy sends before
        // cancelling.
        EventBus.getDefault().post(new ApiError(7));
    }
}
