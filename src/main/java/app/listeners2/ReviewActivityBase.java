/*
 * A base activity that calls injectReview on the generated component once its context is
 * available; the injected flag limits this to one call per instance.
 */
package app.listeners2;

import com.soltator.activities.FacebookLoginActivity;
import com.soltator.activities.ReviewActivity;

public abstract class ReviewActivityBase extends FacebookLoginActivity {
    public boolean injected = false;

    public ReviewActivityBase() {
        addOnContextAvailableListener(new ActivityContextListener2(this));
    }

    @Override
    public void injectIfNecessary() {
        if (!this.injected) {
            this.injected = true;
            ((ReviewInjector) generatedComponent()).injectReview((ReviewActivity) this);
        }
    }
}
