package com.soltator.workers;

import android.content.Context;
import android.util.Log;

import androidx.work.WorkerParameters;

import com.soltator.CoreApplication;

import app.feed.NotificationHelper;

import java.io.IOException;
import java.util.List;

import k10.x_2;

import events.UserIdHolder;

import app.network2.SessionManager;

public class LoadUserNotificationsWorker extends ConnectedWorker {

	/**
	 * @param context The application {@link Context}
	 * @param workerParams Parameters to setup the internal state of this worker
	 */
	public LoadUserNotificationsWorker(Context context, WorkerParameters workerParams) {
		super(context, workerParams);
	}

	/**
	 * Fetches the newest 50 notifications starting at offset 0, stores them, then clears the
	 * unread count and badge.
	 */
	@Override public Result performWork() {
		try {
			final x_2 userNotificationsApiResponse = SessionManager.getInstance().getApi()
					.getUserNotifications(CoreApplication.getLocale(), 0L, 50).d();
			if(userNotificationsApiResponse.a()){
				NotificationHelper.saveNotifications(context.getResources(), (List) userNotificationsApiResponse.b);
				NotificationHelper.resetUnreadCount();
				NotificationHelper.updateShortcutBadge();
				// The -1 id is posted once notifications are saved; nothing happens on an
				// unsuccessful response.
				c00.b_2.b().h(new UserIdHolder(-1L));
			}
		} catch (IOException e) {
			Log.e("LoadUserNotificationsWorker", "IOException", e);
			return new Result.Retry();
		}
		return Result.Success.success();
	}
}
