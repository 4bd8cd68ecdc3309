package app.market.handlers;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * Relays the context-available callback to the activity's injectIfNecessary(), which guards itself against
 * running twice.
 */
public class ActivityContextListener implements OnContextAvailableListener
{
    public final BaseTasteProfileQuestionnaireActivity activity;

    public ActivityContextListener(BaseTasteProfileQuestionnaireActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context)
    {
        activity.injectIfNecessary();
    }
}
