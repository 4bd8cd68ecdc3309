package app.jobs;

import android.content.Context;

import com.soltator.CoreApplication;
import com.soltator.MyApplication;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.settings.SettingsBaseFragment2;

import events.GrapeLookupCallback;
import events.UserSyncEvent;
import app.injection.ConfigProvider;
import k10.x_2;
import app.settings.listeners.SettingsSyncListener;
import app.network2.SessionManager;
import util.NetworkUtils;

import java.io.IOException;
import java.util.List;

/**
 * Fetches the user profile and roles into local storage on queue "queue1" with priority 10.
 */
public class UserSyncJob extends BaseApiJob {

	/**
	 * Id of the last scheduled sync, used to avoid queueing a second one while the first is still
	 * pending.
	 */
	public static String pendingJobId = null;

	public UserSyncJob() {
		super(10, "queue1");
	}

	/**
	 * Runs the status check on a new thread because querying job status on the job manager's own
	 * thread is rejected.
	 */
	public static void schedule(final Context context, final boolean cancel) {
		final t4.m_2 poster = eg.c_2.j(context.getApplicationContext(), ConfigProvider.class).getConfig();
		new Thread() {

			@Override
			public void run() {
				super.run();
				if (NetworkUtils.isConnected()) {
					String jobId = pendingJobId;
					int i;
					if (jobId != null) {
						// Query the status of the pending job
						poster.c();
						poster.b("Cannot call getJobStatus on JobManager's thread");
						a5.h_2 message = (a5.h_2) poster.b.n(a5.h_2.class);
						message.e = 4;
						message.f = jobId;
						message.d = null;
						Integer status = new t4.m_2.a_2<>(poster.a, message).b();
						i = b00.b_2.b()[status.intValue()];
					} else {
						// No pending id is treated the same as status 4, which is the only value
						// that schedules a new job.
						i = 4;
					}
					if (i == 4) {
						// The id recorded comes from a different instance than the one queued, so
						// later status lookups query that id.
						pendingJobId = new UserSyncJob().jobId;
						poster.a(new UserSyncJob());
					}
				} else if (cancel) {
					c00.b_2.b().h(new UserSyncEvent());
				}

			}
		}.start();

		// Fires on the caller's thread before the background thread finishes, so listeners may see
		// stale data.
		if (!cancel) {
			c00.b_2.b().h(new GrapeLookupCallback());
		}
	}

	@Override
	public void execute() {
		// The flag is cleared after the try, so an IOException still resets it; other exceptions
		// would leave it set.
		SettingsSyncListener.isUpdating = true;
		try {
			x_2<UserBackend> userResponse = SessionManager.getInstance().getApi().getUser(null).d();

			if (userResponse.a()) {
				SessionManager.saveUserProfile(userResponse.b);
				// The profile is saved even when the body is null; the session is only refreshed
				// for a non-null user.
				if (userResponse.b != null) {
					MyApplication.instance.updateUserSession();
				}
			}

			x_2 rolesResponse = SessionManager.getInstance().getApi().getUserRoles(CoreApplication.getUserRolesParam()).d();

			if (rolesResponse.a()) {
				SettingsBaseFragment2.saveUserRoles((List) rolesResponse.b);
			}

		} catch (IOException ignored) {
		}
		c00.b_2.b().h(new GrapeLookupCallback());
		SettingsSyncListener.isUpdating = false;
	}
}
