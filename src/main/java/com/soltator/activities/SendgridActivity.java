/*
 * Shows a full-screen progress bar while a VIEW link is passed to a background TaskRunnable, and
 * closes at once for any other intent. onCreate sends its launch intent through onNewIntent, so
 * the first launch and later links follow the same path.
 */
package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.soltator.views.ViewUtils;

import app.dispatch2.TaskRunnable;

import soltator.web.app.R;

public class SendgridActivity extends BaseActivity {
	public static final int NO_FLAGS = 0;
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.progress_bar_fullscreen);
		findViewById(R.id.progressBarContainer).setVisibility(View.VISIBLE);

		ViewUtils.setActionBarTypeface(this);
		onNewIntent(getIntent());
	}
	

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if (intent != null && "android.intent.action.VIEW".equals(intent.getAction())) {
			String uri = intent.getDataString();

			if (uri != null) {
				// Handle the link off the main thread
				new Thread(new TaskRunnable(this, intent, 3)).start();
				
				// The return skips finish, so the progress screen stays up while the task runs.
				return;
			}
		}
		
		// Reached for a null intent, an action other than VIEW, or a VIEW intent with no data.
		finish();
	}
}
