package app.jobs;

import retrofit2.Response;

import jobqueue.JobParams;

import com.soltator.restmanager.jsonModels.MenuScanFull;

import app.model2.MenuScanHolder;

// Fetches menu scan results for a given id.
public class MenuScanJob extends BaseApiJob
{
    public int menuScanId;

    public MenuScanJob(int menuScanId)
    {
        super(newConfig());
        this.menuScanId = menuScanId;
    }

    private static JobParams newConfig()
    {
        JobParams config = new JobParams(10);
        config.assignId();
        // config.requiresNetwork is set to true on this job's config; the other jobs here do not set it.
        config.requiresNetwork = true;
        config.groupId = MenuScanJob.class.getSimpleName();

        return config;
    }

    @Override
    public void onAdded()
    {
    }

    @Override
    public void onCancel(int cancelReason, Throwable throwable)
    {
    }

    @Override
    public void onRun() throws Throwable
    {
        Response apiResponse = getApi().getMenuScan(menuScanId).execute();

        if (apiResponse.isSuccessful())
        {
            // A 204 means matching has not finished; throwing makes the job fail so it can be
            // retried rather than posting an empty result.
            if (apiResponse.code() == 204) // The "No content" response
            {
                throw new Throwable("Photo matching is still pending...");
            }
            postEvent(new MenuScanHolder((MenuScanFull) apiResponse.body()));
        }
    }
}
