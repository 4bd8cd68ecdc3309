/*
 * Fetches the user's notifications for the app's locale and saves them through NotificationHelper.
 * It then resets the unread count, refreshes the shortcut badge, and posts a UserIdHolder with -1
 * on the default EventBus. An IOException leads to retry. An unsuccessful response does nothing
 * and still reports success.
 */
package com.soltator.workers;

import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.util.Log;

import androidx.work.WorkerParameters;

import com.soltator.CoreApplication;

import app.feed.NotificationHelper;

import java.io.IOException;
import java.util.List;


import app.model2.UserIdHolder;

import app.network2.SessionManager;

public class LoadUserNotificationsWorker extends ConnectedWorker {

	/**
	 * @param context The application {@link Context}
	 * @param workerParams Parameters to setup the internal state of this worker
	 */
	public LoadUserNotificationsWorker(Context context, WorkerParameters workerParams) {
		super(context, workerParams);
	}

	@Override public Result performWork() {
		try {
			final Response userNotificationsApiResponse = SessionManager.getInstance().getApi()
					.getUserNotifications(CoreApplication.instance.getLocale(), 0L, 50).execute();
			if(userNotificationsApiResponse.isSuccessful()){
				// The response is raw-typed, so the body is passed to saveNotifications through an
				// unchecked cast to List.
				NotificationHelper.saveNotifications(getApplicationContext().getResources(), (List) userNotificationsApiResponse.body());
				// The notifications are saved before the unread count is reset and the badge is
				// refreshed, and the event goes out only after all three steps.
				NotificationHelper.resetUnreadCount();
				NotificationHelper.updateShortcutBadge();
				EventBus.getDefault().post(new UserIdHolder(-1L));
			}
		} catch (IOException e) {
			Log.e("LoadUserNotificationsWorker", "IOException", e);
			return Result.retry();
		}
		return Result.Success.success();
	}
}
