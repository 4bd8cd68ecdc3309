/*
 * Runs one-time component injection for the taste profile questionnaire. The constructor registers
 * a listener that calls injectIfNecessary() when a context is available, and injected9 stops
 * repeat injection.
 */
package app.market.handlers;

import com.soltator.activities.BaseActivity;
import com.soltator.elbevik.activities.TasteProfileQuestionnaireActivity;

public abstract class BaseTasteProfileQuestionnaireActivity extends BaseActivity
{
    public boolean injected9 = false;

    public BaseTasteProfileQuestionnaireActivity()
    {
        addOnContextAvailableListener(new ActivityContextListener(this));
    }

    @Override
    public void injectIfNecessary()
    {
        if (!injected9)
        {
            // The flag flips before injecting. The cast means only a
            // TasteProfileQuestionnaireActivity subclass can use this base.
            injected9 = true;
            ((TasteProfileQuestionnaireCallback) generatedComponent()).onTasteProfileQuestionnaireOpened(
                    (TasteProfileQuestionnaireActivity) this
            );
        }
    }
}
