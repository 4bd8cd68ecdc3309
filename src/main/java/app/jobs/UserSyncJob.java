/*
 * Refreshes the signed-in user's profile and roles from the API and then posts a
 * GrapeLookupCallback to show it has finished. schedule checks the network on a new thread and
 * queues a job only when the recorded pending job has status 4 or none is recorded. It stores the
 * new job's id in the static pendingJobId. SettingsSyncListener.isUpdating is raised while onRun
 * makes its requests.
 */
package app.jobs;

import retrofit2.Response;

import jobqueue.EventPoster;

import locator.ServiceLocator;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;

import com.soltator.CoreApplication;
import com.soltator.MyApplication;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.settings.SettingsBaseFragment2;

import events.GrapeLookupCallback;
import events.UserSyncEvent;
import app.injection.ConfigProvider;
import app.settings.listeners.SettingsSyncListener;
import app.network2.SessionManager;
import settings.NetworkUtils;

import java.io.IOException;
import java.util.List;

public class UserSyncJob extends BaseApiJob {

	/**
	 * Shared by all callers of schedule; the shown code only ever sets it to a new job's id.
	 */
	public static String pendingJobId = null;

	public UserSyncJob() {
		super(10, "queue1");
	}

	/**
	 * When cancel is false, the callback is posted at once on the calling thread, often before the
	 * background check runs. When cancel is true and the device is offline, a UserSyncEvent is
	 * posted instead.
	 */
	public static void schedule(final Context context, final boolean cancel) {
		final EventPoster poster = ServiceLocator.get(context.getApplicationContext(), ConfigProvider.class).getConfig();
		new Thread() {

			@Override
			public void run() {
				super.run();
				if (NetworkUtils.isConnected()) {
					String jobId = pendingJobId;
					int i;
					if (jobId != null) {
						// Query the status of the pending job
						i = poster.getJobStatus(jobId).ordinal();
					} else {
						// No pending id is treated the same as status 4 (UNKNOWN), which is the only value
						// that schedules a new job.
						i = 4;
					}
					if (i == 4) {
						// The id recorded comes from the same instance that is queued, so
						// later status lookups query that job.
						UserSyncJob job = new UserSyncJob();
						pendingJobId = job.jobId;
						poster.addJobInBackground(job);
					}
				} else if (cancel) {
					EventBus.getDefault().post(new UserSyncEvent());
				}

			}
		}.start();

		if (!cancel) {
			EventBus.getDefault().post(new GrapeLookupCallback());
		}
	}

	@Override
	public void onRun() {
		SettingsSyncListener.isUpdating = true;
		try {
			Response<UserBackend> userResponse = SessionManager.getInstance().getApi().getUser(null).execute();

			// The profile is saved on any successful response, even with a null body, but the
			// session is only updated when a body exists.
			if (userResponse.isSuccessful()) {
				SessionManager.saveUserProfile(userResponse.body());
				if (userResponse.body() != null) {
					MyApplication.instance.updateUserSession();
				}
			}

			Response rolesResponse = SessionManager.getInstance().getApi().getUserRoles(CoreApplication.getUserId()).execute();

			if (rolesResponse.isSuccessful()) {
				SettingsBaseFragment2.saveUserRoles((List) rolesResponse.body());
			}

		} catch (IOException ignored) {
		}
		EventBus.getDefault().post(new GrapeLookupCallback());
		SettingsSyncListener.isUpdating = false;
	}
}
