package app.jobs;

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

    private static t4.p_2 newConfig()
    {
        t4.p_2 config = new t4.p_2(10);
        config.a();
        // config.c is set to true on this job's config; the other jobs here do not set it.
        config.c = true;
        config.b = MenuScanJob.class.getSimpleName();

        return config;
    }

    @Override
    public void onFinish()
    {
    }

    @Override
    public void onError(int statusCode, Throwable throwable)
    {
    }

    @Override
    public void run() throws Throwable
    {
        k10.x_2 apiResponse = getApi().getMenuScan(menuScanId).d();

        if (apiResponse.a())
        {
            // A 204 means matching has not finished; throwing makes the job fail so it can be
            // retried rather than posting an empty result.
            if (apiResponse.a.x == 204) // The "No content" response
            {
                throw new Throwable("Photo matching is still pending...");
            }
            postEvent(new MenuScanHolder((MenuScanFull) apiResponse.b));
        }
    }
}
