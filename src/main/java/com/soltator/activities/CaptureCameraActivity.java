/*
 * Runs the camera screen for label, wine list and quick compare scans. onCreate takes a scan mode
 * from a deep link's query or path or from the "scan_mode" extra, picks a layout by screen aspect,
 * and adds a CameraFragment that gets the mode and flash flag as arguments. The activity is
 * registered on the default EventBus between onStart and onStop, and its subscriber methods react
 * to capture, scan-result and navigation events. They show the scanning fragment over the camera,
 * open detail, import or compare screens, or queue jobs. A new scan sets scanLocalId, backPressed
 * and scanStartTime, and back press and onRetake read them, so a late result for an older scan or
 * one arriving after back is pressed does not navigate.
 */
package com.soltator.activities;

import com.soltator.CoreApplication;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.transition.Fade;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.camera.ui.ViewMode;
import app.click.ScanningScreenFragment;
import app.dispatch.TaskRunnable;
import app.feed.AnalyticsScreen;
import app.feed.MessageHelper;
import app.feed.VintageDetailsLauncher;
import app.jobs.RequeueLabelScansJob;
import app.jobs.SaveLabelImageJob;
import app.launch.ActivityLauncher;
import app.listeners2.CaptureCameraCancelListener;
import app.listeners2.FadeOutHideTask;
import app.listeners2.WineCompareActivity;
import app.model2.ActivityHolder;
import app.model2.ActivityRef;
import app.model2.CameraReadyEvent;
import app.model2.ErrorMessage;
import app.model2.FileDownloadOptions;
import app.model2.FileRequest;
import app.model2.LabelScanDetailsEvent;
import app.model2.LabelScanIntent;
import app.model2.LabelScanList;
import app.model2.LocationRequestEvent;
import app.model2.QueryHolder2;
import app.model2.QuickCompareHolder;
import app.model2.ScanViewHolder;
import app.model2.ShutterEvent;
import app.model2.UserVintageContext;
import app.model2.UserVintageHolder;
import app.model2.VintageOpenEvent;
import analytics.Analytics;
import helpers.ApiRequestHelper;
import com.soltator.camera.CameraFragment;
import com.soltator.camera.ImportPictureActivity;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.UploadStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.LabelScanDao;
import com.soltator.databasemanager.vivinomodels.QuickCompare;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.fragments.ScanningFragment;
import com.soltator.winedetails.NonVintageLabelActivity;
import org.greenrobot.greendao.query.QueryBuilder;
import settings.NetworkUtils;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

import java.io.File;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CaptureCameraActivity extends BaseActivity implements ScanningScreenFragment.ScanningHost {

	public static final int DEFAULT_MODE = 0;
	/**
	 * Set when a FileDownloadOptions event finds a matching user vintage, and returned by
	 * getCapturedFile; null until then.
	 */
	public File imageFile;
	/**
	 * Filled by ErrorMessage events; while non-null, a LabelScanIntent shows an error dialog
	 * instead of opening a result screen.
	 */
	public String errorMessage = null;
	/**
	 * Defaults to SINGLE; replaced in turn by the deep link query, a matching deep link path, and
	 * then the "scan_mode" extra on first creation.
	 */
	public ViewMode scanMode = ViewMode.SINGLE;
	public Uri scanLabelUrl;
	/**
	 * Local label id of the scan now on screen; user vintage, scan view and label scan intent
	 * results for any other id do not navigate.
	 */
	public Long scanLocalId;
	/**
	 * Set when back is pressed during a scan so late results are dropped; cleared when a new scan
	 * starts.
	 */
	public boolean backPressed;
	/**
	 * Wall-clock millis when the scanning fragment was last shown; onRetake keeps that screen up
	 * for at least two seconds from this time.
	 */
	public long scanStartTime;
	public View scanningContainer;
	public View dummyView;

	/**
	 * Vintages already handled by UserVintageHolder events, so each is considered for saving at
	 * most once per activity instance; relies on UserVintage equality and hashing.
	 */
	public final Set<UserVintage> savedVintages = new HashSet<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The deep link is read twice, first for query parameters and then for the path, so a
		// matching path overrides the scan_mode query value.
		Uri data = getIntent().getData();

		if (data != null) {
			// A missing or unknown parameter makes Uri.parse or valueOf throw; the exception is
			// only logged and fields set before it keep their values.
			try {
				scanLabelUrl = Uri.parse(data.getQueryParameter("scan_label_url"));
				scanMode = ViewMode.valueOf(data.getQueryParameter("scan_mode"));

				Objects.toString(scanLabelUrl);
				Objects.toString(scanMode);
				data.toString();
			} catch (Exception e) {
				Log.e("CaptureCameraActivity", "Exception: ", e);
			}

			try {
				// The whole path must match, e.g. "/scanner/winelist" gives WINE_LIST, while
				// "/scanner/winelist/x" does not match and leaves the mode as it was.
				Pattern p = Pattern.compile("/scanner/\\b(label|winelist|quick_compare)\\b");
				Matcher m = p.matcher(data.getPath());

				if (m.matches()) {

					String s = m.group(1);
					if (null != s) {
						switch (s) {
							case "label":
								scanMode = ViewMode.SINGLE;
								break;
							case "winelist":
								scanMode = ViewMode.WINE_LIST;
								break;
							case "quick_compare":
								scanMode = ViewMode.QUICK_COMPARE;
								break;
						}
					}
				}
			} catch (Exception ignored) {
			}
		}
		// Setting the base view to the right camera aspect.
		DisplayMetrics screen = this.getResources().getDisplayMetrics();
		// Height over width, e.g. 1920x1080 gives 1.78, above 16/12 = 1.33, so the taller layout
		// is used; 1024x768 gives exactly 1.33 and uses the 4:3 layout.
		double aspect = (double) screen.heightPixels / (double) screen.widthPixels;
		if (aspect <= 16.0 / 12.0) {
			setContentView(R.layout.activity_camera43);
		} else {
			// Camera ratio is higher than 16:12.
			setContentView(R.layout.activity_camera);
		}

		// Lets the layout extend under the status bar.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

		scanningContainer = findViewById(R.id.scanning_fragment_container);
		dummyView = findViewById(R.id.dummy);

		// Only on first creation; after recreation the fragment manager restores the existing
		// CameraFragment, and adding another would stack a second one.
		if (savedInstanceState == null) {
			// An explicit extra takes precedence over any mode from the deep link.
			if (getIntent().hasExtra("scan_mode")) {
				String scanMode = getIntent().getExtras().getString("scan_mode");
				if (scanMode != null) {
					this.scanMode = ViewMode.valueOf(scanMode);
				}
			}

			FragmentManager mgr = getSupportFragmentManager();

			FragmentTransaction mTransaction = mgr.beginTransaction();

			boolean toggleFlashStatus = false;


			if (getIntent() != null) {
				toggleFlashStatus = getIntent().getBooleanExtra("KeyFlashStatus", false);
			}

			// The fragment reads the scan mode and flash state from its arguments.
			Fragment fragment = new CameraFragment();
			Bundle args = new Bundle();
			args.putSerializable("scan_mode", scanMode);
			args.putBoolean("KeyFlashStatus", toggleFlashStatus);
			fragment.setArguments(args);
			mTransaction.add(R.id.fragment_container, fragment);
			mTransaction.commit();

			// Importing picture through a deep link for any scan mode
			if (null != data && null != scanLabelUrl && null != scanMode) {
				// Runs only when the deep link carried a label url that parsed; the work runs on a
				// new plain thread with this activity.
				Thread thread = new Thread(new TaskRunnable(this, 5));
				thread.start();
			}
		}

		// Camera flow screen show
		Analytics.AnalyticsEvent event = Analytics.AnalyticsEvent.CAMERA_FLOW_SCREEN_SHOW;
		// The tracker's occurrence count for this event is sent as a property of the event itself.
		Integer occurrences = analyticsTracker.getEventOccurrences(event);
		analyticsTracker.trackEvent(event, "Event occurences", occurrences);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Checked on every resume, so returning with the permission still denied asks again; the
		// answer arrives in onRequestPermissionsResult under request code 1.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			int PERMISSIONS_REQUEST_CAMERA = 1;
			shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSIONS_REQUEST_CAMERA);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registration follows start and stop, so events posted while the activity is stopped are
		// not delivered here.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		CameraFragment fragment = (CameraFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		if (fragment != null) {
			// Flash is turned off when leaving so the light is not left on while the screen is
			// hidden.
			fragment.cameraController.setFlashMode("flash_off");
		}
		super.onStop();
	}

	@Subscribe
	public void onEvent(LabelScanList scans) {
		// Queues a RequeueLabelScansJob with the list's scans on the job manager.
		jobManager.addJob(new RequeueLabelScansJob(scans.scans));
	}

	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onEventBackgroundThread(QuickCompareHolder qcHolder) {
		// Delivered on a background thread, so the retry call runs off the main thread.
		WineCompareActivity.retryFailedUpload(qcHolder, jobManager);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ErrorMessage errorMessage) {
		// Only stores the text; it is shown when the next LabelScanIntent arrives.
		this.errorMessage = errorMessage.message;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		int PERMISSIONS_REQUEST_CAMERA = 1;
		// An empty result array is treated like a denial and closes the camera screen; a grant
		// leaves it open.
		if (requestCode == PERMISSIONS_REQUEST_CAMERA) {
			if (grantResults.length > 0) {
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				} else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
					supportFinishAfterTransition();
				}
			} else {
				supportFinishAfterTransition();
			}
		}
	}

	@Override
	public File getCapturedFile() {
		// Null until a FileDownloadOptions event has matched a user vintage.
		return imageFile;
	}

	@Override
	public void onScanDone() {
		// Skipped while finishing so fragment lookups and view changes do not run on a closing
		// screen.
		if (isFinishing())
			return;
		// Makes the result view fully opaque, hides the camera container and calls the camera
		// fragment's onPause directly so the preview stops while results are shown.
		View view = getSupportFragmentManager().findFragmentById(R.id.scanning_fragment_container).getView();
		if (view != null) {
			view.setAlpha(1.0f);
		}
		View cameraContainer = findViewById(R.id.fragment_container);
		if (cameraContainer != null) {
			cameraContainer.setVisibility(View.INVISIBLE);
		}
		CameraFragment fragmetn = (CameraFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		if (fragmetn != null) {
			fragmetn.onPause();
		}
	}

	@Override
	public void onRetake() {
		CameraFragment fragment = (CameraFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		if (fragment != null) {
			// Replaces the camera fragment's arguments with the launch intent's extras.
			if (getIntent() != null && getIntent().getExtras() != null) {
				fragment.setArguments(getIntent().getExtras());
			}
			// The dummy view fades in over the screen while the camera is restored.
			dummyView.setVisibility(View.VISIBLE);
			dummyView.animate().alpha(1.0F);
			final View container = findViewById(R.id.fragment_container);
			final CameraFragment cameraFragment = fragment;
			// If the scan began under two seconds ago, the camera returns after the rest of those
			// two seconds: started at 10000 and now 10500, the delay is 10000 - (10500 - 2000) =
			// 1500 ms.
			if (scanStartTime > (System.currentTimeMillis() - 2000L)) {
				container.postDelayed(new Runnable() {

					@Override
					public void run() {
						scanningContainer.setVisibility(View.INVISIBLE);
						container.setVisibility(View.VISIBLE);
						container.setAlpha(1.f);
						cameraFragment.onResume();
					}
				}, scanStartTime - (System.currentTimeMillis() - 2000L));
			} else {
				// Otherwise the scanning container is hidden and the camera shown and resumed at
				// once.
				scanningContainer.setVisibility(View.INVISIBLE);
				container.setVisibility(View.VISIBLE);
				container.setAlpha(1.f);
				fragment.onResume();
			}
		} else {

			// With no camera fragment present, a new one is added with the current scan mode and
			// the flash flag from the intent, as in onCreate.
			FragmentManager mgr = getSupportFragmentManager();

			FragmentTransaction mTransaction = mgr.beginTransaction();
			boolean toggleFlashStatus = false;

			if (getIntent() != null) {
				toggleFlashStatus = getIntent().getBooleanExtra("KeyFlashStatus", false);
			}

			CameraFragment f = new CameraFragment();
			Bundle args = new Bundle();
			args.putSerializable("scan_mode", scanMode);
			args.putBoolean("KeyFlashStatus", toggleFlashStatus);
			f.setArguments(args);

			mTransaction.add(R.id.fragment_container, f);
			mTransaction.commit();
		}
	}

	@Override
	public void onBackPressed() {
		// While results are visible, back returns to the camera instead of closing; an inactive
		// scan has its vintage discarded first, and backPressed keeps later results from
		// navigating.
		if (scanningContainer.getVisibility() == View.VISIBLE) {
			ScanningScreenFragment fragment =
					(ScanningFragment) getSupportFragmentManager().findFragmentById(R.id.scanning_fragment_container);
			if (fragment != null && fragment.scanActive == false) {
				fragment.discardVintage();
			}
			backPressed = true;
			onRetake();
		} else {

			CameraFragment fragment = (CameraFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
			if (null != fragment) {
				// Pauses the preview before the activity closes.
				fragment.cameraController.setPreviewPaused(true);
			}
			super.onBackPressed();
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 13, 11 and 10 match the compare, import picture and wine list launches below; code
		// 1 relinks stored quick compares.
		switch (requestCode) {
			case 13:
				if (resultCode == Activity.RESULT_OK) {
					supportFinishAfterTransition();
				}
				break;
			case 12:
				if (resultCode == Activity.RESULT_CANCELED) {
					supportFinishAfterTransition();
					overridePendingTransition(0, 0);
				}
				break;
			case 11:
				if (resultCode == Activity.RESULT_OK) {
					supportFinishAfterTransition();
				} else if (resultCode == Activity.RESULT_CANCELED) {
					if (data != null) {
						// The import screen flags an unusable picture in its result, which is
						// reported here with a snackbar.
						boolean invalidPicture = data.getBooleanExtra("invalid_picture", false);
						if (invalidPicture) {
							MessageHelper.showSnackbar(this, R.string.please_select_a_valid_picture);
						}
					}
				}
				break;
			case 10: {
				if (resultCode == Activity.RESULT_CANCELED) {
					supportFinishAfterTransition();
					overridePendingTransition(R.anim.nothing, R.anim.slide_in_down);
				} else {
					CameraFragment fragment =
							(CameraFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
					if (fragment != null) {
						// Animations are cleared first so the flipper switches to child 1 at once
						// instead of animating.
						fragment.buttonFlipper.setOutAnimation(null);
						fragment.buttonFlipper.setInAnimation(null);
						fragment.buttonFlipper.setDisplayedChild(1);
					}
				}
				break;
			}

			case 1:
				// Walks every stored quick compare. One without a vintage looks up the current
				// user's vintage by label id, then by a join on its label scan id. One with a
				// vintage has it cleared when no vintage for its label id exists.
				for (QuickCompare quickCompare : DatabaseHelper.getQuickCompareDao2().loadAll()) {
					if (quickCompare.getUserVintage() == null) {
						QueryBuilder<UserVintage> queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
						queryBuilder.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId())
								, UserVintageDao.Properties.Local_label_id.eq(quickCompare.getLabel_id())
						);
						// With limit(1), unique() returns at most one vintage, or null when none
						// matches.
						queryBuilder.limit(1);
						UserVintage uv = queryBuilder.unique();

						if (uv == null && quickCompare.getLabelScan().getId() != null) {

							QueryBuilder<UserVintage> joinBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
							joinBuilder.join(UserVintageDao.Properties.Local_label_id, LabelScan.class)
									.where(LabelScanDao.Properties.Id.eq(quickCompare.getLabelScan().getId()));
							joinBuilder.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()));
							joinBuilder.limit(1);
							uv = joinBuilder.unique();
						}

						if (uv != null) {
							quickCompare.setUserVintage(uv);
							quickCompare.update();
						}
					} else {
						QueryBuilder<UserVintage> queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
						queryBuilder.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId())
								, UserVintageDao.Properties.Local_label_id.eq(quickCompare.getLabel_id())
						);
						queryBuilder.limit(1);
						UserVintage uv = queryBuilder.unique();

						if (uv == null) {
							quickCompare.setUserVintage(null);
							quickCompare.update();
						}
					}
				}
				break;
		}
		// super is called for every request code, including those not handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(CameraReadyEvent readyEvent) {
		// Posting to the preview view queues the fade-out task on the main thread behind work
		// already queued for that view.
		findViewById(R.id.camera_preview).post(new FadeOutHideTask(this));
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ActivityHolder holder) {
		// The event's activity is used as the context for the launch.
		startActivity(new Intent(holder.activity, AboutWineListScannerActivity.class));
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final UserVintageContext uvContext) {
		Objects.toString(uvContext.userVintage == null ? "null" : uvContext.userVintage.getLabelScan().getLocal_id());
		// After back is pressed a result carrying a vintage is dropped, but a null vintage still
		// falls through.
		if (uvContext.userVintage != null && backPressed) {
			return;
		}

		// A null vintage always opens details; otherwise only the scan now on screen does, and the
		// camera screen then closes with a fade.
		if (uvContext.userVintage == null || scanLocalId.equals(uvContext.userVintage.getLabelScan().getLocal_id())) {
			VintageDetailsLauncher launcher = new VintageDetailsLauncher(uvContext.activity);
			launcher.setUserVintage(uvContext.userVintage);
			launcher.sharedView = uvContext.view;
			launcher.requestCode = null;
			launcher.fromScreen = AnalyticsScreen.SCAN;
			launcher.openVintageDetails();

			if (uvContext.userVintage != null) {
				getWindow().setReturnTransition(new Fade());
				supportFinishAfterTransition();
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final VintageOpenEvent openEvent) {
		VintageDetailsLauncher launcher = new VintageDetailsLauncher(openEvent.activity);
		launcher.setUserVintage(openEvent.userVintage);
		launcher.setVintageId(openEvent.vintageId);
		// load returns null when no label scan has the event's label id.
		launcher.setLabelScan(DatabaseHelper.getLabelScanDao2().load(openEvent.labelId));
		launcher.sharedView = openEvent.sharedView;
		launcher.requestCode = openEvent.requestCode;
		launcher.fromScreen = AnalyticsScreen.SCAN_CM;
		launcher.openVintageDetails();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final LabelScanDetailsEvent detailsEvent) {
		ActivityLauncher.openLabelScanDetails(detailsEvent.activity, detailsEvent.labelScan, detailsEvent.userVintage, detailsEvent.view, detailsEvent.position);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final ScanViewHolder svh) {
		svh.scan.getLocal_id();
		// Results arriving after back is pressed are ignored.
		if (backPressed) {
			return;
		}

		// Only the scan now on screen opens its details; the camera screen then closes with a
		// fade.
		if (scanLocalId.equals(svh.scan.getLocal_id())) {
			ActivityLauncher.openLabelScanDetails(this, svh.scan, svh.userVintage, svh.view, null);
			getWindow().setReturnTransition(new Fade());
			supportFinishAfterTransition();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final ActivityRef aRef) {
		// A RESULT_OK from this launch closes the camera screen under request code 13.
		startActivityForResult(new Intent(aRef.activity, CompareWinesActivity.class), 13);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(FileDownloadOptions fdOptions) {
		QueryBuilder<UserVintage> queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
		queryBuilder.join(UserVintageDao.Properties.Local_label_id, LabelScan.class)
				.where(LabelScanDao.Properties.Image_id.eq("file://" + fdOptions.file.getAbsolutePath()));
		queryBuilder.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()));
		UserVintage uv = queryBuilder.unique();

		if (uv != null) {
			// Hold on to ID
			scanLocalId = uv.getLocal_label_id();
			// A new scan clears the back flag so its results can navigate again.
			backPressed = false;
			// Reveal scanning fragment
			imageFile = fdOptions.file;
			boolean overwriteeExifDate = fdOptions.overwrite;
			boolean imageCompressed = fdOptions.compressed;
			scanningContainer.setVisibility(View.VISIBLE);
			// Show fragment
			ScanningFragment fragment = ScanningScreenFragment.newInstance(uv, overwriteeExifDate, false, imageCompressed);
			FragmentManager mgr = getSupportFragmentManager();
			FragmentTransaction mTransaction = mgr.beginTransaction();
			// replace drops any earlier scanning fragment in the container.
			mTransaction.replace(R.id.scanning_fragment_container, fragment, null);
			mTransaction.commit();
			// onRetake measures its two-second minimum from this time.
			scanStartTime = System.currentTimeMillis();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(FileRequest rawImage) {
		Intent scanningActivity = new Intent();
		scanningActivity.setClass(this, ScanningWineListImageActivity.class);
		// The event's compressed and overwrite flags travel under the keys "KeyFlashStatus" and
		// "arg_use".
		scanningActivity.putExtra("high_res_image", rawImage.file);
		scanningActivity.putExtra("KeyFlashStatus", rawImage.compressed);
		scanningActivity.putExtra("arg_use", rawImage.overwrite);
		startActivityForResult(scanningActivity, 10);

		// Switches screens with no transition animation.
		CaptureCameraActivity.this.overridePendingTransition(0, 0);
		supportFinishAfterTransition();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(QueryHolder2 queryHolder) {
		Intent pictureIntent = new Intent(this, ImportPictureActivity.class);
		pictureIntent.putExtra("mode", queryHolder.mode);
		// The result is handled under request code 11 in onActivityResult.
		startActivityForResult(pictureIntent, 11);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(LocationRequestEvent locationRequest) {
		ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ShutterEvent event) {
		// The stored flag makes the first-photo event fire once; it is set only when tracking is
		// enabled, so a photo taken with tracking off leaves it unset.
		boolean labelCaptured = preferences.getBoolean("GA_LabelCaptured", false);

		if (NetworkUtils.isTrackingEnabled() && !labelCaptured) {
			analyticsTracker.trackSignup("Main KPIs", "First photo", "First photo", 1L);
			ApiRequestHelper.putBoolean(this.preferences, "GA_LabelCaptured", true);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(UserVintageHolder uvh) {
		if (null != uvh.userVintage) {
			// Membership is checked before adding, so repeated events for one vintage are skipped.
			if (!savedVintages.contains(uvh.userVintage)) {
				savedVintages.add(uvh.userVintage);
				// Saving needs both the save_photo preference and storage write permission; the
				// vintage stays in savedVintages whether or not a job is queued.
				boolean save = preferences.getBoolean("save_photo", false);
				if (save) {
					Context context = CaptureCameraActivity.this;
					int result = ContextCompat.checkSelfPermission(context,
							Manifest.permission.WRITE_EXTERNAL_STORAGE);
					if (result == PackageManager.PERMISSION_GRANTED) {
						// The name is the label_hint string, an underscore and the time in whole
						// seconds, e.g. at 12345678 ms the hint text plus "_12345.jpg".
						String imageName = getApplicationContext().getString(R.string.label_hint) + "_" + (System.currentTimeMillis() / 1000) + ".jpg";
						jobManager.addJob(new SaveLabelImageJob(uvh.userVintage, imageName));
					}
				}
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(LabelScanIntent intentHolder) {
		// A stored error shows a non-cancelable dialog whose button is handled by
		// CaptureCameraCancelListener.
		if (null != errorMessage) {
			AlertDialog.Builder errorDialog = new AlertDialog.Builder(CaptureCameraActivity.this);
			errorDialog.setTitle(R.string.error);
			errorDialog.setMessage(errorMessage);
			errorDialog.setPositiveButton(android.R.string.yes, new CaptureCameraCancelListener(CaptureCameraActivity.this));
			errorDialog.setCancelable(false);
			errorDialog.show();
		} else {
			Intent intent = intentHolder.intent;
			MatchStatus matchStatus = intentHolder.scan.getMatch_status();
			// A failed upload or failed match opens NonVintageLabelActivity; any other status
			// opens UnmatchedPreviewActivity.
			if (UploadStatus.Failed.equals(intentHolder.scan.getUpload_status()) || MatchStatus.Failed.equals(matchStatus)) {
				intent.setClass(CaptureCameraActivity.this, NonVintageLabelActivity.class);
			} else {
				intent.setClass(CaptureCameraActivity.this, UnmatchedPreviewActivity.class);
			}
			intentHolder.scan.getLocal_id();

			// Navigates only for the scan now on screen with no back press; otherwise scanLocalId
			// becomes 0, so later results match only a scan whose local id is 0 until a new scan
			// sets it.
			if (!backPressed && scanLocalId.equals(intentHolder.scan.getLocal_id())) {
				Bundle extras = intentHolder.extras;
				ContextCompat.startActivity(CaptureCameraActivity.this, intent, extras);
				supportFinishAfterTransition();
			} else {
				scanLocalId = 0L;
			}
		}
	}
}
