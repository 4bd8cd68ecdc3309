/*
 * Activity base that runs its generated injection exactly once. The constructor registers a
 * context-available listener that calls injectIfNecessary, and the injected flag turns any later
 * calls into no-ops.
 */
package app.listeners2;

import com.soltator.activities.EngagementBaseActivity;

public abstract class BaseInjectingActivity extends EngagementCardPopupActivity {
    public boolean injected = false;

    public BaseInjectingActivity() {
        addOnContextAvailableListener(new ContextAvailableListener2(this));
    }

    // Runs the generated injector only once
    @Override
    public void injectIfNecessary() {
        if (!injected) {
            injected = true;
            ((EngagementAttachable) generatedComponent()).attachTo((EngagementBaseActivity) this);
        }
    }
}
