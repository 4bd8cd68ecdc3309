/*
 * A thread that keeps the email, password and failure-notify flag and passes them to
 * EmailAuth.loginEmail, so the blocking login runs off the caller's thread.
 */
package app.login;

public class EmailLoginThread extends Thread {
    public final String email;
    public final String password;
    public final boolean notifyOnFailure;

    public EmailLoginThread(String email, String password, boolean notifyOnFailure) {
        this.email = email;
        this.password = password;
        this.notifyOnFailure = notifyOnFailure;
    }

    @Override
    public void run() {
        super.run();
        EmailAuth.loginEmail(email, password, notifyOnFailure);
    }
}
