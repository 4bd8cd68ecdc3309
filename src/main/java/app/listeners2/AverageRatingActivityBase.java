/*
 * The constructor registers a context-available listener; injectIfNecessary hands this rating
 * activity to the generated component at most once, guarded by the injected4 flag.
 */
package app.listeners2;

public abstract class AverageRatingActivityBase extends AverageRatingActivity2 {
    public boolean injected4 = false;

    public AverageRatingActivityBase() {
        addOnContextAvailableListener(new ActivityContextListener(this));
    }

    @Override
    public void injectIfNecessary() {
        if (!this.injected4) {
            this.injected4 = true;
            ((AverageRatingCallback) generatedComponent()).onRatingReady((AverageRatingActivity2) this);
        }
    }
}
