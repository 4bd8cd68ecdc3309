/*
 * Abstract activity base that runs its component's translation injection at most once per
 * instance, triggered by a context-available listener registered in the constructor.
 */
package app.listeners2;

import com.soltator.activities.TranslationActivity;

public abstract class TranslationBaseActivity extends TranslationActivity2
{
    public boolean injected6;
    
    @Override
    public void injectIfNecessary() {
        // The flag is set before injecting, so a repeated call during or after injection does
        // nothing.
        if (!this.injected6) {
            this.injected6 = true;
            ((TranslationCallback)this.generatedComponent()).onTranslation((com.soltator.activities.TranslationActivity)this);
        }
    }
    
    public TranslationBaseActivity() {
        super();
        this.injected6 = false;
        this.addOnContextAvailableListener(new DeferredShippingContextListener(this));
    }
}
