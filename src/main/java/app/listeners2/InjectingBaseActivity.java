/*
 * Base activity that registers a context-available listener in its constructor and runs member
 * injection through its generated component when asked.
 */
package app.listeners2;

import com.soltator.activities.BaseActivity;
import com.soltator.activities.MagicLinkActivity;

public abstract class InjectingBaseActivity extends BaseActivity {
    public boolean injected = false;

    public InjectingBaseActivity() {
        addOnContextAvailableListener(new DeferredContextListener(this));
    }

    @Override
    public void injectIfNecessary() {
        // The flag makes repeated calls harmless: only the first one reaches onMagicLink.
        if (!this.injected) {
            this.injected = true;
            ((MagicLinkCallback) generatedComponent()).onMagicLink((MagicLinkActivity) this);
        }
    }
}
