/*
 * Runnable that hands an email and password, captured at construction, to openNewProfile on the
 * account creation screen, so the call can be posted and run later.
 */
package app.listeners2;

import com.soltator.activities.CreateNewAccountActivity;

public class CreateAccountRunnable implements Runnable {
    public final CreateNewAccountActivity activity;
    public final String password;
    public final String email;

    /**
     * The constructor takes email before password, and run passes them to openNewProfile in that
     * same order.
     */
    public CreateAccountRunnable(CreateNewAccountActivity createNewAccountActivity, String email, String password) {
        this.activity = createNewAccountActivity;
        this.email = email;
        this.password = password;
    }

    @Override public void run() {
        CreateNewAccountActivity activity = this.activity;
        String email = this.email;
        String password = this.password;
        activity.openNewProfile(email, password);
    }
}
