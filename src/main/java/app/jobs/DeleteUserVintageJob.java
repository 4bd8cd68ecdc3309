/*
 * Asks the server to delete the user vintage with the given id; a null id makes the job do
 * nothing.
 */
package app.jobs;

public class DeleteUserVintageJob extends QueuedApiJob {
    public final Long userVintageId;

    public DeleteUserVintageJob(Long userVintageId) {
        super("queue1", 11);
        this.userVintageId = userVintageId;
    }

    @Override
    public void onRun() throws Throwable {
        if (userVintageId != null) {
            getApi().deleteUserVintage(userVintageId).execute();
        }
    }
}
