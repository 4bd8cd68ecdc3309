package app.market.handlers;

import android.content.Context;

/**
 * Relays the context-available callback to the activity's inject(), which guards itself against
 * running twice.
 */
public class ActivityContextListener implements d.b_2
{
    public final BaseTasteProfileQuestionnaireActivity activity;

    public ActivityContextListener(BaseTasteProfileQuestionnaireActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void a(Context context)
    {
        activity.inject();
    }
}
