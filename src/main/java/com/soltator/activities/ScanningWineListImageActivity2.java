/*
 * Shows a freshly captured wine-list photo as the scrolling header of a list, runs text
 * recognition on it, and sends the user on to matched results or to an unmatched preview. The
 * photo file arrives as the high_res_image extra. onCreate builds the list, starts recognition
 * either on a background ActionRunnable or through ML Kit, and starts the location lookup;
 * EventBus events (IntHolder, MenuScanHolder) later fill menuScan. A tap on the frame or the use
 * button runs startScanAnimation, which drives a timed chain of progress texts through
 * advanceScanStep and startStepTimer and asks showScanComplete whether a finished result is
 * already held. The flags imageCaptured and uploadStarted are shared by the click handler and both
 * event handlers, and they decide how a result that arrives early or late moves the screen on.
 */
package com.soltator.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;
import android.widget.ViewFlipper;


import helpers.ApiRequestHelper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import com.google.mlkit.vision.text.TextRecognition;
import com.soltator.EventLogger;
import com.soltator.camera.ImportPictureActivity;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.jsonModels.PlaceBackend;
import com.soltator.restmanager.jsonModels.MenuScanBasic;
import com.soltator.restmanager.jsonModels.MenuScanFull;
import com.soltator.restmanager.jsonModels.MenuScanMatch;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.restmanager.vivinomodels.WineImageBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.views.SpannableTextView;
import com.soltator.views.ViewUtils;
import com.soltator.views.helpers.BitmapFromFile;

import analytics.Analytics.AnalyticsEvent;
import app.adapters.ActionDispatcher;
import app.adapters.StatsQueryTask;
import app.animation.Animations;
import app.camera.ui.ViewMode;
import app.dispatch.ActionRunnable;
import app.feed.ImageFileHelper;
import app.feed.LocationFinder;
import app.feed.LocationScreen;
import app.feed.OcrHelper;
import app.feed.PlaceSaver;
import app.feed.ThumbnailCache;
import app.feed.ImageUriResolver;
import app.jobs.IntHolder;
import app.jobs.UploadMenuScanJob;
import app.listeners2.MenuScanResultCallback;
import app.listeners2.NearbyPlaceClickListener;
import app.listeners2.ScrollToThirdRunnable;
import app.listeners2.ScrollToTopRunnable2;
import app.model2.MenuScanHolder;
import app.network2.SessionManager;
import app.wine.list.NearbyPlacesAdapter;

import locator.ServiceLocator;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.core.util.Pair;

import settings.NetworkUtils;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens to its own buttons and header texts through onClick, to the result list's scrolling
 * (onScroll fades the top status bar), and to location updates through LocationScreen, several of
 * whose callbacks are empty here.
 */
public class ScanningWineListImageActivity2 extends BaseActivity implements View.OnClickListener, LocationScreen, View.OnTouchListener, AbsListView.OnScrollListener
{
	public static final int DEFAULT_VALUE = 0;
	public ViewAnimator cameraButtonFlipper;
	public RelativeLayout previewLayout;
	public ImageView scanStepIndicator;
	public ViewFlipper scanningViewFlipper;
	public ViewFlipper previewTextFlipper;
	public TextView previewText;
	public ImageView scanningFrameImage;
	public ProgressBar uploadingProgressBar;
	public RelativeLayout retakeButton;
	public ListView resultsListView;
	public ArrayList<Place> nearbyPlaces = new ArrayList<>();
	public SoltatorGoRestInterface restInterface;

	public View showMoreFooter;
	public View notListedFooter;
	public LinearLayout poweredByFooter;
	public LinearLayout nearbyPlacesHeader;

	public Animation fadeOutAnimation = null;
	public Animation fadeInAnimation = null;
	public CountDownTimer flipTimer;
	public ThumbnailCache bitmapLoader;
	public File highResImageFile;

	public RelativeLayout topStatusBarLayout;
	public TextView topStatusBarText;
	public LayoutInflater layoutInflater;
	public ViewAnimator rightActionAnimator;
	public LocationProvidersReceiver locationReceiver;

	
	/**
	 * Set once the user has tapped the frame or the use button, or by
	 * onEventMainThread(MenuScanHolder) when a result arrives before any tap; in that case a later
	 * use tap skips the scanning state and goes straight to hasMatchedVintages. Retake clears it.
	 */
	public boolean imageCaptured = false;
	/**
	 * True after uploadImage has queued the job; while it is true, an IntHolder event does not
	 * reset the screen to the scanning state. showScanningState and retake clear it again.
	 */
	public boolean uploadStarted = false;
	/**
	 * Cleared in onDestroy, so fetchScanResult starts no new request for a destroyed screen.
	 */
	public boolean isActive = true;
	/**
	 * A latitude and longitude of both 0 means no fix yet; loadNearbyPlaces then falls back to the
	 * saved lat and lng preferences.
	 */
	public double latitude = 0;
	public double longitude = 0;
	
	public File tempImageFile;
	public ImageView useButton;
	public ImageView retakeImage;
	public TextView noConnectionText;
	public String fromSource;

	/**
	 * Runs on the first layout pass of the frame image, because its measured width and height are
	 * 0 before that. It unregisters itself first so it runs only once, loads the photo resized to
	 * exactly those pixels, and zooms the frame from full size down to scaleFactor while fading it
	 * in.
	 */
	public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
	{

		@Override
		public void onGlobalLayout()
		{
			if (scanningFrameImage.getViewTreeObserver().isAlive())
			{
				scanningFrameImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
			
			int width = scanningFrameImage.getMeasuredWidth();
			int height = scanningFrameImage.getMeasuredHeight();
			
			
			// Picasso loads the file scaled to the measured frame size; when that fails, onError
			// falls back to decoding the file through BitmapFromFile with 3 as its argument.
			RequestCreator imageRequest = Picasso.get().load(highResImageFile);
			imageRequest.resize(width, height);
			imageRequest.into(scanningFrameImage, new com.squareup.picasso.Callback()
			{

			    @Override
			    public void onSuccess()
			    {
			    }

			    @Override
			    public void onError(Exception e)
			    {
					scanningFrameImage.setImageBitmap(BitmapFromFile.getBitmapFromPath(highResImageFile.getAbsolutePath(), 3));
			    }
			});
			
			Animation fadeAnim = Animations.fadeIn(350L, 0L);
			int frameHeight = scanningFrameImage.getMeasuredHeight();
			int screenWidth = getResources().getDisplayMetrics().widthPixels;
			
			// The layout size switches to MATCH_PARENT after measuring, so the scale pivot uses
			// the sizes measured before: the screen centre horizontally and a quarter of the frame
			// height vertically, e.g. 540 and 300 for a 1080-pixel-wide screen and a 1200-pixel
			// frame.
			scanningFrameImage.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
			scanningFrameImage.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
			ScaleAnimation scaleAnimation = new ScaleAnimation(1, scaleFactor, 1, scaleFactor, (screenWidth / 2.0f), ((frameHeight) / 4.0f));
			scaleAnimation.setDuration(350);
			scaleAnimation.setFillAfter(true);
			
			// A shared interpolator and fill-after keep the frame at 0.8 of its size and fully
			// opaque when the set ends; startScanAnimation later continues shrinking from that
			// 0.8.
			AnimationSet set = new AnimationSet(true);
			set.setDuration(350);
			set.setFillAfter(true);
			set.setFillEnabled(true);
			set.addAnimation(fadeAnim);
			set.addAnimation(scaleAnimation);
			
			scanningFrameImage.startAnimation(set);
			
			// The use button gets its listener only here and in showScanComplete, so taps on it
			// before the first layout do nothing.
			useButton.setOnClickListener(ScanningWineListImageActivity2.this);
			// The frame takes taps (onClick's scanningframeImage case) once its animation is set up.
			new Handler().post(() -> scanningFrameImage.setOnClickListener(ScanningWineListImageActivity2.this));
			
		}
	};
	public NearbyPlacesAdapter placesAdapter;
	public TextView noConnectionIndicatorTxt;

	/**
	 * End scale of the first zoom; startScanAnimation shrinks the frame further, from this value
	 * to this value minus 0.15 (0.8 to 0.65).
	 */
	public float scaleFactor = 0.8f;
	/**
	 * Index of the next progress-text step; advanceScanStep reads it and then increments it, so it
	 * equals the number of steps already scheduled.
	 */
	public int scanStep = 0;
	/**
	 * Gates the progress-text chain: advanceScanStep and a finishing step timer act only while it
	 * is true.
	 */
	public boolean stepRunning = false;
	/**
	 * Works as a one-shot refresh request: it is set when location permission is granted or a
	 * provider turns on, and loadNearbyPlaces clears it once a successful response has refreshed
	 * the places view.
	 */
	public boolean hasLocationPermission = false;
	public LocationFinder locationTracker;
	/**
	 * Holds the current scan. An id of -1 marks a scan recognised on the device through ML Kit; a
	 * positive id marks a scan stored on the server, which discardMenuScan deletes.
	 */
	public MenuScanFull menuScan;
	public RelativeLayout bottomBar;
	public TextView chooseLocationText;
	public TextView atLocationNameText;
	public Place selectedPlace;
	public SpannableTextView selectPlaceText;

	/**
	 * Static and given the activity, so that runnables and callbacks can refresh the places
	 * section. Nothing happens in the about flow, where the header and footers were never added to
	 * the list. Without a tracker, or with GPS and network both off, the header asks the user to
	 * enable location services; otherwise rows appear only after the image is captured. Example:
	 * 14 places give the adapter a new list of the first 10 and show the show-more footer, while 6
	 * places pass the whole list and hide that footer.
	 */
	public static void updatePlacesView(ScanningWineListImageActivity2 activity)
	{
		if (!activity.isAboutFlow())
		{
			activity.nearbyPlacesHeader.setVisibility(View.VISIBLE);
			activity.showMoreFooter.setVisibility(View.GONE);
			activity.notListedFooter.setVisibility(View.GONE);
			activity.poweredByFooter.setVisibility(View.GONE);

			if (activity.locationTracker == null || (!activity.locationTracker.isGpsEnabled() && !activity.locationTracker.isNetworkEnabled()))
			{
				activity.selectPlaceText.setText(activity.getString(R.string.enable_location_services));
				activity.resultsListView.post(new ScrollToTopRunnable2(activity));
			}
			else
			{
				if (activity.imageCaptured)
				{
					if (activity.nearbyPlaces != null && !activity.nearbyPlaces.isEmpty())
					{
						activity.poweredByFooter.setVisibility(View.VISIBLE);
						if (activity.nearbyPlaces.size() > 10)
						{
							// The sublist is copied into a new list so the adapter holds its own
							// ten entries rather than a view over nearbyPlaces, which
							// loadNearbyPlaces clears on the next response.
							try
							{
								List<Place> firstTenPlaces = activity.nearbyPlaces.subList(0, 10);
								ArrayList<Place> shownPlaces = new ArrayList<>();
								shownPlaces.addAll(firstTenPlaces);
								activity.placesAdapter.places = shownPlaces;
								activity.showMoreFooter.setVisibility(View.VISIBLE);
							}
							catch (Exception e)
							{
								Log.e("ScanningWineListImageActivity","Exception",e);
							}
						}
						else
						{
							activity.placesAdapter.places = activity.nearbyPlaces;
							activity.showMoreFooter.setVisibility(View.GONE);
						}
						activity.notListedFooter.setVisibility(View.VISIBLE);

						activity.placesAdapter.notifyDataSetChanged();

						activity.selectPlaceText.setText(activity.getString(R.string.select_one_of_the_nearby_places_below));
						activity.resultsListView.post(new ScrollToThirdRunnable(activity));
						// Runs after the rows change, so the header and footers expand around the
						// new content.
						activity.applyHeaderLayoutParams();
					}
					else if (activity.nearbyPlaces != null && activity.nearbyPlaces.isEmpty())
					{
						activity.selectPlaceText.setText(activity.getString(R.string.no_known_locations_nearby));
					}
				}
			}
		}
	}

	/**
	 * Gives one shared MATCH_PARENT by WRAP_CONTENT params object to all four list headers and
	 * footers, so each takes the height of its content.
	 */
	public final void applyHeaderLayoutParams()
	{
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		nearbyPlacesHeader.setLayoutParams(layoutParams);
		notListedFooter.setLayoutParams(layoutParams);
		showMoreFooter.setLayoutParams(layoutParams);
		poweredByFooter.setLayoutParams(layoutParams);
	}

	/**
	 * Skipped in the about flow. The request coordinates are written as "lat,lng" with Locale.US,
	 * so 52.52 and 13.405 become "52.52,13.405". A pair of 0,0 counts as unknown and sends
	 * nothing, even after the preference fallback. Failures are ignored and leave the previous
	 * list in place.
	 */
	public final void loadNearbyPlaces(boolean hasMenu)
	{
		if (!isAboutFlow())
		{
			if (latitude == 0 && longitude == 0)
			{
				// Falls back to the last saved coordinates; a missing key parses to 0.0, which
				// leaves the pair unknown.
				latitude = Double.parseDouble(preferences.getString("lat", "0.0"));
				longitude = Double.parseDouble(preferences.getString("lng", "0.0"));
			}
			if (latitude != 0 || longitude != 0)
			{
				SessionManager.getInstance().getApi().getNearByPlaces(String.format(Locale.US, "%s,%s", latitude, longitude), null).enqueue(new Callback<List<PlaceBackend>>()
				{
					@Override
					public void onResponse(Call<List<PlaceBackend>> call, Response<List<PlaceBackend>> response)
					{
						if (response.isSuccessful())
						{
							List<PlaceBackend> places = response.body();
							nearbyPlaces.clear();
							// All places are saved in one transaction. setTransactionSuccessful is
							// reached only if every save returns normally, and endTransaction runs
							// in finally either way. nearbyPlaces is cleared first, so an
							// exception midway leaves only the places added before it.
							DatabaseHelper.beginNonExclusiveTransaction();
							try
							{
								for (PlaceBackend place : places)
								{
									PlaceSaver.savePlaceBackend(place, false);
									nearbyPlaces.add(place);
								}
								DatabaseHelper.setTransactionSuccessful();
							}
							finally
							{
								DatabaseHelper.endTransaction();
							}
							// The view is refreshed only when a refresh was requested through
							// hasLocationPermission, or when the call comes with a finished scan
							// (hasMenu). The flag is read when the response arrives, so a
							// permission grant recorded later in onCreate still counts.
							if (ScanningWineListImageActivity2.this.hasLocationPermission || hasMenu)
							{
								ScanningWineListImageActivity2.this.hasLocationPermission = false;
								ScanningWineListImageActivity2.updatePlacesView(ScanningWineListImageActivity2.this);
							}
						}
					}

					@Override
					public void onFailure(Call<List<PlaceBackend>> call, Throwable t)
					{
					}
				});
			}
		}
	}

	/**
	 * An id of -1 (an on-device ML Kit scan) always counts as matched. Otherwise, a server scan
	 * with a positive id counts only if at least one match carries a vintage. A null scan, or one
	 * with an id of 0, gives false.
	 */
	public final boolean hasMatchedVintages()
	{
		boolean hasMatches = false;
		if (menuScan != null && menuScan.getId() > 0 && !menuScan.getMatches().isEmpty())
		{
			for (MenuScanMatch<VintageBackend> match : menuScan.getMatches())
			{
				if (match.getVintage() != null)
				{
					hasMatches = true;
					break;
				}
			}
		}

		return menuScan != null && menuScan.getId() == -1 ? true : hasMatches;

	}

	/**
	 * True when the launching screen passed "AboutWineListScannerActivity" (in any letter case) as
	 * the from extra. This flow shows the sample-list text, leaves out the nearby-places part and
	 * keeps retake disabled.
	 */
	public final boolean isAboutFlow()
	{
		return !TextUtils.isEmpty(fromSource) && "AboutWineListScannerActivity".equalsIgnoreCase(fromSource);
	}

	/**
	 * Enabling also resets the retake image background to its state drawable; disabling only turns
	 * off both views and keeps the background.
	 */
	public final void setRetakeEnabled(boolean enabled)
	{
		if (enabled)
		{
			retakeButton.setEnabled(true);
			retakeImage.setEnabled(true);
			retakeImage.setBackground(ContextCompat.getDrawable(this, R.drawable.tabbar_btn_retake_state));
		}
		else
		{
			retakeButton.setEnabled(false);
			retakeImage.setEnabled(false);
		}
	}


	/**
	 * Starts the second zoom and the scan progress UI, with both use and retake disabled while it
	 * scans. With a connection, scanStep restarts at 0 and the timed text chain begins, and
	 * showScanComplete moves straight to the result state if a finished scan is already held.
	 * Without a connection, the flipper shows its second child with the no-connection texts and no
	 * chain runs. In both cases the places section is refreshed one second later.
	 */
	public final void startScanAnimation()
	{
		Integer count = analyticsTracker.getEventCount(AnalyticsEvent.CAMERA_FLOW__BUTTON_CONTINUE);
		try
		{
			List<Serializable> extraParams = new ArrayList<>();
			extraParams.add("Event occurences");
			extraParams.add(count);
			// The parameters go as a single array element, built from the label and the count read
			// before this tracking call.
			analyticsTracker.trackEvent(AnalyticsEvent.CAMERA_FLOW__BUTTON_CONTINUE, new Serializable[]{extraParams.toArray()});
		}
		catch (Exception e)
		{
			Log.e("ScanningWineListImageActivity","error",e);
		}
		
		int height = scanningFrameImage.getMeasuredHeight();
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		// The pivot matches the first zoom (the screen centre and a quarter of the frame height),
		// so the frame keeps shrinking toward the same point, from 0.8 to 0.65 of its size.
		ScaleAnimation scaleAnimationX = new ScaleAnimation(scaleFactor, scaleFactor - 0.15f, scaleFactor, scaleFactor - 0.15f, screenWidth / 2.0f, (int) (height / 4.0f));
		scaleAnimationX.setDuration(350);
		scaleAnimationX.setFillAfter(true);
		scanningFrameImage.startAnimation(scaleAnimationX);
		useButton.setEnabled(false);
		setRetakeEnabled(false);
		
		if (NetworkUtils.isConnected())
		{
			scanStep = 0;
			scanStepIndicator.setVisibility(View.GONE);
			previewText.setVisibility(View.INVISIBLE);
			previewTextFlipper.setVisibility(View.VISIBLE);
			uploadingProgressBar.setVisibility(View.VISIBLE);
			useButton.setVisibility(View.VISIBLE);
			if (fadeInAnimation == null)
			{
				fadeInAnimation = Animations.slideInFromRight(350, new LinearInterpolator());
				fadeInAnimation.setFillAfter(true);
			}
			stepRunning = true;
			advanceScanStep();
			showScanComplete();
		}
		else
		{
			previewTextFlipper.setVisibility(View.GONE);
			uploadingProgressBar.setVisibility(View.GONE);
			scanStepIndicator.setVisibility(View.VISIBLE);
			noConnectionIndicatorTxt.setVisibility(View.VISIBLE);
			noConnectionText.setVisibility(View.VISIBLE);
			scanningViewFlipper.setDisplayedChild(1);
			
		}
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				applyHeaderLayoutParams();
				ScanningWineListImageActivity2.updatePlacesView(ScanningWineListImageActivity2.this);
			}
		}, 1000);
		
		// With save_photo on and WRITE_EXTERNAL_STORAGE not granted, the photo is copied to the
		// media store under the hint string, an underscore, the current Unix time in seconds and
		// .jpg. An IOException is only logged.
		if (preferences.getBoolean("save_photo", false))
		{
			try
			{
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
				{
					ImageFileHelper.saveToMediaStore(highResImageFile, getBaseContext(), getString(R.string.winelist_hint) + "_" + System.currentTimeMillis() / 1000L + ".jpg");
				}
			}
			catch (IOException e)
			{
				Log.e("ScanningWineListImageActivity","Exception: ",e);
			}
		}
	}

	/**
	 * Logs a mismatch and opens UnmatchedMenuPreviewActivity with the photo file, the scan id when
	 * a scan exists, and the fromsendto flag carried over. The frame image serves as a shared
	 * element named EXTRA_IMAGE, and this screen finishes after the transition.
	 */
	public final void openUnmatchedPreview()
	{
		logScanResult("mismatch");
		Intent unmatchedMenuIntent = new Intent(this, UnmatchedMenuPreviewActivity.class);
		unmatchedMenuIntent.putExtra("image", highResImageFile);
		if (menuScan != null)
		{
			unmatchedMenuIntent.putExtra("menu_id", menuScan.getId());
		}
		boolean isSendTo = getIntent().getBooleanExtra("fromsendto", false);
		unmatchedMenuIntent.putExtra("fromsendto", isSendTo);

		scanningFrameImage.getMeasuredWidth();
		ArrayList<Pair> pairs = new ArrayList<>();
		pairs.add(new Pair(scanningFrameImage, "EXTRA_IMAGE"));
		Bundle sharedOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(this, pairs.toArray(new Pair[pairs.size()])).toBundle();
		ContextCompat.startActivity(this, unmatchedMenuIntent, sharedOptions);

		supportFinishAfterTransition();
	}

	/**
	 * Shows the same scanning views as the connected branch of startScanAnimation, but without
	 * restarting scanStep or any timer. It clears uploadStarted, so a later IntHolder event can
	 * reset the screen again.
	 */
	public final void showScanningState()
	{
		scanStepIndicator.setVisibility(View.GONE);
		previewText.setVisibility(View.INVISIBLE);
		previewTextFlipper.setVisibility(View.VISIBLE);
		uploadingProgressBar.setVisibility(View.VISIBLE);
		useButton.setVisibility(View.VISIBLE);
		uploadStarted = false;
		stepRunning = true;
	}

	// Flips the progress texts one by one, each after its own delay
	public final void advanceScanStep()
	{
		if (stepRunning)
		{
			// Each step waits before showing flipper child scanStep + 1: 1 s before child 1, 3 s
			// before child 2, and 5 s before each of children 3 to 11, about 49 s in all. From
			// step 11 on no timer starts, so the chain stops with child 11 shown while scanStep
			// keeps counting up.
			if (scanStep == 0)
			{
				startStepTimer(1000, 1, 1);
			}
			else if (scanStep == 1)
			{
				startStepTimer(3000, 1, 2);
			}
			else if (scanStep == 2)
			{
				startStepTimer(5000, 1, 3);
			}
			else if (scanStep == 3)
			{
				startStepTimer(5000, 1, 4);
			}
			else if (scanStep == 4)
			{
				startStepTimer(5000, 1, 5);
			}
			else if (scanStep == 5)
			{
				startStepTimer(5000, 1, 6);
			}
			else if (scanStep == 6)
			{
				startStepTimer(5000, 1, 7);
			}
			else if (scanStep == 7)
			{
				startStepTimer(5000, 1, 8);
			}
			else if (scanStep == 8)
			{
				startStepTimer(5000, 1, 9);
			}
			else if (scanStep == 9)
			{
				startStepTimer(5000, 1, 10);
			}
			else if (scanStep == 10)
			{
				startStepTimer(5000, 1, 11);
			}
			// Incremented after the timer is created, so the timer for step n shows child n + 1
			// when it finishes.
			scanStep++;
		}
	}

	/**
	 * Queues the upload through the job manager with the current coordinates (0,0 when unknown)
	 * and 0.0f as the last argument. It sets uploadStarted so that IntHolder events stop resetting
	 * the scanning state.
	 */
	public final void uploadImage(File file)
	{
		jobManager.addJob(new UploadMenuScanJob(file, latitude, longitude, 0.0f));
		uploadStarted = true;
	}

	/**
	 * Logs success, then chooses where the matches come from. A scan whose id is not -1 is fetched
	 * from the server and handed to showResults; an unsuccessful or failed call gives
	 * showResults(null) and so the unmatched preview. An id of -1 with use_mlkit on runs ML Kit
	 * text recognition on the photo, with StatsQueryTask and ActionDispatcher(this, 9) as the
	 * main-thread success and failure listeners. Every other case, including a null scan, goes to
	 * showResults(null).
	 */
	public final void fetchScanResult()
	{
		logScanResult("success");
		if (isActive)
		{
			if (menuScan != null && menuScan.getId() != -1)
			{
				restInterface.getMenuScan(menuScan.getId()).enqueue(new Callback<MenuScanFull>()
				{
					@Override
					public void onResponse(Call<MenuScanFull> call, Response<MenuScanFull> response)
					{
						// Responses that arrive while the activity is finishing are dropped, so no
						// further screen is started from them.
						if (isFinishing())
						{
							return;
						}

						if (response.isSuccessful())
						{
							showResults((ArrayList<MenuScanMatch<VintageBackend>>) response.body().getMatches());
						}
						else
						{
							showResults(null);
						}
					}

					@Override
					public void onFailure(Call<MenuScanFull> call, Throwable t)
					{
						if (isFinishing())
						{
							return;
						}

						showResults(null);
					}
				});
			}
			else if (menuScan != null && menuScan.getId() == -1 && preferences.getBoolean("use_mlkit", false))
			{
				try
				{
					final ArrayList scannedLines = new ArrayList<>(10);
					final ArrayList scannedTextBlocks = new ArrayList<>(10);
					// fromFilePath reads the image file and throws IOException when it cannot;
					// that case is only logged, and the screen stays as it is.
					final InputImage inputImage = InputImage.fromFilePath(getBaseContext(), Uri.fromFile(highResImageFile));

					Task<Text> textTask = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS).process(inputImage);
					StatsQueryTask success = new StatsQueryTask(this, scannedLines, scannedTextBlocks, inputImage);
					Executor executor = TaskExecutors.MAIN_THREAD;
					textTask.addOnSuccessListener(executor, success);
					textTask.addOnFailureListener(executor, new ActionDispatcher(this, 9));
				}
				catch (IOException e)
				{
					Log.e("ScanningWineListImageActivity",IOException.class.getSimpleName(),e);
				}
			}
			else
			{
				showResults(null);
			}
		}
	}

	/**
	 * Saves the vintage of each match locally and preloads its image URI. If no match carries a
	 * vintage, or the list is null or empty, the unmatched preview opens. Otherwise
	 * WineListResultActivity receives the matches, the scan id, the photo and the local id of the
	 * chosen place, and this screen finishes with RESULT_CANCELED.
	 */
	public final void showResults(ArrayList<MenuScanMatch<VintageBackend>> matches)
	{
		boolean isSendTo = false;

		if (matches != null && !matches.isEmpty())
		{
			for (MenuScanMatch<VintageBackend> match : matches)
			{
				if (match.getVintage() != null)
				{
					isSendTo = true;
					ImageUriResolver.saveVintageBackend(match.getVintage(), false);
				}
				VintageBackend vintage = match.getVintage();
				if (vintage != null)
				{
					WineImageBackend image = vintage.image;
					// Vintages without an image, or whose variations yield no URI, are saved but
					// not preloaded.
					if (image != null && ImageUriResolver.getImageUriFromVariations(image.variations) != null)
					{
						ImageFileHelper.preloadUri(ImageUriResolver.getImageUriFromVariations(vintage.image.variations));
					}
				}
			}
		}

		if (!isSendTo)
		{
			openUnmatchedPreview();
		}
		else
		{
			Intent sendToReportActivity = new Intent(this, WineListResultActivity.class);
			if (selectedPlace != null)
			{
				sendToReportActivity.putExtra("location", selectedPlace.getLocal_id());
			}
			if (menuScan != null)
			{
				sendToReportActivity.putExtra("MenuScanFull", menuScan.getId());
			}
			sendToReportActivity.putParcelableArrayListExtra("MenuScanMatches", matches);
			sendToReportActivity.putExtra("high_res_image", highResImageFile);
			startActivity(sendToReportActivity);
			setResult(RESULT_CANCELED);
			supportFinishAfterTransition();
		}
	}

	@Override
	public void showNoLocationScreen()
	{

	}

	@Override
	public void showNoPermissionScreen()
	{

	}

	/**
	 * Sends the scan outcome ("success" or "mismatch") together with the event count read before
	 * this tracking call. Tracking errors are logged and do not stop the flow.
	 */
	public void logScanResult(String result) {
		Integer count = analyticsTracker.getEventCount(AnalyticsEvent.WLS_CAMERA_FLOW_RESPONSE_SCAN_RESULT);
		try
		{
			analyticsTracker.trackEvent(AnalyticsEvent.WLS_CAMERA_FLOW_RESPONSE_SCAN_RESULT, "Result", result, "Event occurences", count);
		}
		catch (Exception e)
		{
			Log.e("ScanningWineListImageActivity","error",e);
		}
	}

	@Override
	public void showNoInternetScreen()
	{

	}

	@Override
	public void showConsentDisagreed()
	{

	}

	@Override
	public void showNotFound()
	{

	}

	/**
	 * Stores the fix here and in the adapter, and reloads nearby places only for a non-zero fix
	 * while a refresh is requested through hasLocationPermission.
	 */
	@Override
	public void onLocationFound(Location location)
	{
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		placesAdapter.latitude = latitude;
		placesAdapter.longitude = longitude;
		if ((latitude != 0 || longitude != 0) && hasLocationPermission)
		{
			loadNearbyPlaces(false);
		}
	}

	@Override
	public void downloadLocationList(double theLatitude, double theLongitude)
	{

	}

	@Override
	public void enableSearchButton()
	{

	}

	@Override
	public void disableSearchButton()
	{

	}

	/**
	 * Dispatches by view id. Retake and cancel both discard a server-side scan and finish this
	 * screen; the use and frame taps drive the scan; and the two header texts scroll the list or
	 * ask for location access.
	 */
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.cameraRetakeBtn:
				Integer count = analyticsTracker.getEventCount(AnalyticsEvent.WLS_CAMERA_FLOW_BUTTON_RETAKE);
				try
				{
					analyticsTracker.trackEvent(AnalyticsEvent.WLS_CAMERA_FLOW_BUTTON_RETAKE,"Event occurences",count);
				}
				catch (Exception e)
				{
					Log.e("ScanningWineListImageActivity","error",e);
				}
				
				// The listener is removed at once, so a second tap cannot reach this branch again
				// and start a second capture screen.
				retakeButton.setEnabled(false);
				retakeButton.setOnClickListener(null);
				
				
				imageCaptured = false;
				discardMenuScan();
				useButton.setEnabled(false);
				setRetakeEnabled(false);
				ViewMode mode = ViewMode.WINE_LIST;
				uploadStarted = false;
				// RESULT_OK marks a retake, while cancel and back set RESULT_CANCELED.
				setResult(RESULT_OK);

				// When opened with fromsendto, the screen just closes. Otherwise a new capture
				// screen starts: the picture import screen if camera permission is missing, or
				// else the camera, with the incoming flash state passed on.
				if (getIntent().getBooleanExtra("fromsendto", false))
				{
					supportFinishAfterTransition();
				}
				else
				{
					if (ContextCompat.checkSelfPermission(ScanningWineListImageActivity2.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
					{
						Intent intent = new Intent(this, ImportPictureActivity.class);
						intent.putExtra("mode", mode);
						startActivity(intent);
					}
					else
					{
						boolean flashStatus = (getIntent() != null && getIntent().getBooleanExtra("KeyFlashStatus", false));
						((HashMap) EventLogger.extras).put("Retake", "false");

						Intent intent = new Intent(this, CaptureCameraActivity.class);
						intent.putExtra("arg_mode", mode);
						intent.putExtra("KeyFlashStatus", flashStatus);
						startActivity(intent);
					}

					supportFinishAfterTransition();
				}
				
				break;

			// Marks the image as captured before the animation, so a MenuScanHolder event that
			// comes later is handled as one that follows a tap. The frame is disabled so that it
			// starts only one scan.
			case R.id.scanningframeImage:
				
				imageCaptured = true;
				previewText.setText("");
				
				view.setEnabled(false);
				view.setClickable(false);
				
				startScanAnimation();
				
				break;

			case R.id.cameraUseButton:
				Integer countuse = analyticsTracker.getEventCount(AnalyticsEvent.WLS_CAMERA_FLOW_BUTTON_USE);
				analyticsTracker.trackEvent(AnalyticsEvent.WLS_CAMERA_FLOW_BUTTON_USE,"Event occurences", countuse);
				view.setEnabled(false);
				previewText.setText("");
				if (scanningFrameImage != null)
				{
					scanningFrameImage.setEnabled(false);
					scanningFrameImage.setClickable(false);
				}
				// The first confirmation starts the scan. A later one goes to the results, or to
				// the unmatched preview when there are no matched vintages; such a later tap comes
				// after showScanComplete has enabled the button, or when a result arrived before
				// any tap.
				if (!imageCaptured)
				{
					imageCaptured = true;
					showScanningState();
					startScanAnimation();
				}
				else
				{
					if (hasMatchedVintages())
					{
						fetchScanResult();
					}
					else
					{
						openUnmatchedPreview();
					}
				}
				break;

			case R.id.cameraCancelButton:
				// The discard event counts only a cancel made before any capture, while the cancel
				// event is sent in both cases. overridePendingTransition(0, 0) closes the screen
				// without a window animation.
				if (!imageCaptured)
				{
					Integer discardCount = analyticsTracker.getEventCount(AnalyticsEvent.WLS_CAMERA_FLOW_BUTTON_DISCARD);
					analyticsTracker.trackEvent(AnalyticsEvent.WLS_CAMERA_FLOW_BUTTON_DISCARD,"Event occurences", discardCount);
				}
				analyticsTracker.trackEvent(AnalyticsEvent.WLS_CAMERA_FLOW_BUTTON_CANCEL);

				discardMenuScan();
				setResult(RESULT_CANCELED);
				supportFinishAfterTransition();
				overridePendingTransition(0, 0);
				break;

			case R.id.atTheLocationName_txt:
				resultsListView.post(new Runnable()
				{
					@Override
					public void run()
					{
						// The list positions include the header views added in onCreate, so
						// position 3 lands past the preview and among the first place rows.
						resultsListView.smoothScrollToPosition(3);
					}
				});
				break;

			case R.id.txtSelectOneOfTheNearbyPlaces:

				String carrierName = selectPlaceText.getText().toString();

				// Only the enable-location prompt reacts to taps. A missing fine-location
				// permission is requested with code 20, which onRequestPermissionsResult checks;
				// when the permission is present, the system location settings open instead. The
				// check uses contains, so the current header text must be part of that prompt
				// string.
				if (getString(R.string.enable_location_services).contains(carrierName))
				{
					boolean permissionGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_DENIED;
					if (!permissionGranted)
					{
						ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 20);
					}
					else
					{
						Intent gpsOptionsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(gpsOptionsIntent);
					}
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Finishes at once when no high_res_image file was passed. Otherwise it builds the list with
	 * the preview layout as its first header, plus the places header and three footers outside the
	 * about flow. It then starts recognition, requests nearby places, creates a location tracker
	 * when fine location is granted, and registers for provider changes, which onDestroy undoes.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);


		setContentView(R.layout.scanning_winelist_image_activity);
		isActive = true;
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			if (extras.containsKey("high_res_image"))
				highResImageFile = (File) extras.getSerializable("high_res_image");
		}
		
		if (highResImageFile == null)
		{
			supportFinishAfterTransition();
			return;
		}

		fromSource = getIntent().getStringExtra("from");

		resultsListView = (ListView) findViewById(R.id.listView);
		resultsListView.setOnScrollListener(this);

		rightActionAnimator = (ViewAnimator) findViewById(R.id.right_action_animator);
		
		
		// Inflated without a parent because it becomes a list header, and its height is set later
		// to the preview slot.
		previewLayout = (RelativeLayout) layoutInflater.inflate(R.layout.scanning_activity_preview_scan_winelist, null);
		previewLayout.setOnTouchListener(null);

		nearbyPlacesHeader = (LinearLayout) layoutInflater.inflate(R.layout.scanning_activity_nearbyplaces_headerview, resultsListView, false);
		nearbyPlacesHeader.setVisibility(View.GONE);

		notListedFooter = layoutInflater.inflate(R.layout.scanning_activity_nearby_places_not_listed_footerview, resultsListView, false);
		showMoreFooter = layoutInflater.inflate(R.layout.scanning_activity_nearby_places_showmore_footerview, resultsListView, false);
		poweredByFooter = (LinearLayout) layoutInflater.inflate(R.layout.powered_by_four_square_footer, resultsListView, false);
		poweredByFooter.setVisibility(View.GONE);
		notListedFooter.setVisibility(View.GONE);
		notListedFooter.setTag(R.layout.scanning_activity_nearby_places_not_listed_footerview, "notListFooterView");
		showMoreFooter.setVisibility(View.GONE);

		scanningFrameImage = (ImageView) previewLayout.findViewById(R.id.scanningframeImage);
		scanningViewFlipper = (ViewFlipper) previewLayout.findViewById(R.id.scanningview_flipper);
		previewText = (TextView) previewLayout.findViewById(R.id.preview_txt);
		previewTextFlipper = (ViewFlipper) previewLayout.findViewById(R.id.previewtxt_viewFlipper);
		scanStepIndicator = (ImageView) previewLayout.findViewById(R.id.scanStep_img_indicator);
		uploadingProgressBar = (ProgressBar) previewLayout.findViewById(R.id.imageUploadingBar);
		bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);
		
		/* CAMERA - CANCEL/RETAKE/USE BUTTON(s) */
		cameraButtonFlipper = (ViewAnimator) findViewById(R.id.camerabtn_view_flipper);
		retakeButton = (RelativeLayout) cameraButtonFlipper.findViewById(R.id.cameraRetakeBtn);
		retakeButton.setOnClickListener(this);
		useButton = (ImageView) findViewById(R.id.cameraUseButton);

		// The arg_use extra starts the screen with the use button disabled.
		if (getIntent().getBooleanExtra("arg_use", false))
		{
			useButton.setEnabled(false);
		}

		ImageView cancelButton = (ImageView)findViewById(R.id.cameraCancelButton);
		
		cancelButton.setOnClickListener(this);
		retakeImage = (ImageView) cameraButtonFlipper.findViewById(R.id.cameraRetakeImg);
		long timestamp = (new Date().getTime() / 1000);

		ArrayList<Place> places = new ArrayList<Place>();
		placesAdapter = new NearbyPlacesAdapter(this, places);

		topStatusBarLayout = (RelativeLayout) findViewById(R.id.topStatusBarLayout);
		topStatusBarLayout.setVisibility(View.GONE);
		topStatusBarText = (TextView) findViewById(R.id.txtTopStatusBar);
		resultsListView.setOnItemClickListener(new NearbyPlaceClickListener(this));
		atLocationNameText = (TextView) previewLayout.findViewById(R.id.atTheLocationName_txt);
		atLocationNameText.setOnClickListener(this);
		atLocationNameText.setVisibility(View.INVISIBLE);

		noConnectionIndicatorTxt = (TextView) previewLayout.findViewById(R.id.noconnection_indicator_txt);
		noConnectionText = (TextView) previewLayout.findViewById(R.id.noconnection_txt);
		
		selectPlaceText = (SpannableTextView) nearbyPlacesHeader.findViewById(R.id.txtSelectOneOfTheNearbyPlaces);
		selectPlaceText.setOnClickListener(this);
		locationReceiver = new LocationProvidersReceiver();
		// Provider on/off broadcasts reach LocationProvidersReceiver, which makes the tracker
		// check the location state again.
		registerReceiver(locationReceiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));
		
		chooseLocationText = (TextView) previewTextFlipper.findViewById(R.id.choose_a_location_txt);
		// In the about flow, the choose-a-location text is removed from the flipper and the
		// preview text shows the sample-list wording.
		if (isAboutFlow())
		{
			previewText.setText(getString(R.string.sample_wine_list));
			previewTextFlipper.removeView(chooseLocationText);
		}
		else
		{
			previewText.setText(getString(R.string.preview));
		}
		
		String imageInternalDir = ImageFileHelper.getLargeImageCacheDir();
		new File(imageInternalDir);
		Context appContext = getApplicationContext();
		
		// The cache gets the application context and a transparent placeholder; its trim threshold
		// is the screen width in pixels.
		bitmapLoader = new ThumbnailCache(appContext, R.drawable.transparent);
		bitmapLoader.trimThreshold = getResources().getDisplayMetrics().widthPixels;


		// The listener fires on the first layout pass, when the frame has a measured size.
		ViewTreeObserver viewTreeObserver = scanningFrameImage.getViewTreeObserver();
		if (viewTreeObserver.isAlive())
		{
			viewTreeObserver.addOnGlobalLayoutListener(layoutListener);
		}
		if (isAboutFlow())
		{
			setRetakeEnabled(false);
		}
		else
		{
			setRetakeEnabled(true);
		}


		previewText.setVisibility(View.INVISIBLE);
		previewText.setVisibility(View.GONE);
		previewText.setTextColor(getResources().getColor(R.color.smoke_light));

		if (fadeInAnimation == null)
		{
			fadeInAnimation = Animations.slideInFromRight(350, new LinearInterpolator());
			fadeInAnimation.setFillAfter(true);
		}

		if (fadeOutAnimation == null)
		{
			fadeOutAnimation = Animations.slideOutToLeft(350, new LinearInterpolator());
			fadeOutAnimation.setInterpolator(new LinearInterpolator());
			fadeOutAnimation.setDuration(350);

		}
		previewTextFlipper.setInAnimation(fadeInAnimation);
		previewTextFlipper.setOutAnimation(fadeOutAnimation);

		// Without use_mlkit, recognition starts on a new thread through ActionRunnable with code
		// 8. With it, menuScan is set at once to id -1 by calling the IntHolder handler directly,
		// before onStart registers with EventBus, and OcrHelper reports its outcome to
		// MenuScanResultCallback.
		if (!preferences.getBoolean("use_mlkit", false))
		{
			Thread thread = new Thread(new ActionRunnable(this, 8));
			thread.start();
		}
		else
		{
			onEventMainThread(new IntHolder(-1));
			OcrHelper.recognizeText(getBaseContext(), Uri.fromFile(highResImageFile), new MenuScanResultCallback(this));
		}

		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		
		Resources resources = getResources();
		int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
		// The status bar height comes from the platform dimen and is 0 when that resource is
		// absent.
		int statusBarHeight = resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
		screenHeight -= statusBarHeight;
		// The bottom bar takes the height left below a 3:4 preview
		int currentBottomBarHeight = screenHeight - ((int) (screenWidth * 1.3333333));
		((RelativeLayout.LayoutParams) bottomBar.getLayoutParams()).height = currentBottomBarHeight;
		bottomBar.invalidate();
		// Example: a 1080 by 2340 screen with a 63-pixel status bar gives 2277 usable pixels and a
		// 3:4 preview of (int)(1080 × 1.3333333) = 1439. That leaves a bottom bar of 838 and a
		// preview slot of 1439 minus 25 dp.
		final int slotHeight = screenHeight - currentBottomBarHeight - (int) ViewUtils.dipToPixelNew(ScanningWineListImageActivity2.this, 25);

		// The preview is added first, which makes it list position 0, the position that onScroll
		// and showScanComplete test.
		resultsListView.addHeaderView(previewLayout);
        if (!isAboutFlow())
        {
            resultsListView.addHeaderView(nearbyPlacesHeader);
            resultsListView.addFooterView(notListedFooter);
            resultsListView.addFooterView(showMoreFooter);
            resultsListView.addFooterView(poweredByFooter);
        }

        previewLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, slotHeight));
        previewLayout.invalidate();
        resultsListView.setAdapter(placesAdapter);

		// Headers and footers start one pixel high, and applyHeaderLayoutParams later gives them
		// their wrap-content height.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1);
		nearbyPlacesHeader.setLayoutParams(layoutParams);
		notListedFooter.setLayoutParams(layoutParams);
		showMoreFooter.setLayoutParams(layoutParams);
		poweredByFooter.setLayoutParams(layoutParams);

		// Uses the saved coordinates, because no fix exists yet at this point.
		loadNearbyPlaces(false);
		
		boolean locationGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
		if (locationGranted)
		{
			hasLocationPermission = true;
			locationTracker = new LocationFinder(this, this);
		}
		rightActionAnimator.setDisplayedChild(2);
		cameraButtonFlipper.setDisplayedChild(1);
		ApiRequestHelper.putBoolean(preferences, "WINE_LIST_SCANNER_USED", true);
	}

	/**
	 * isActive is cleared first, so fetchScanResult starts nothing more. The cached bitmaps and
	 * the placeholder are recycled, and errors from recycling or from unregistering the receiver
	 * are only logged.
	 */
	@Override
	public void onDestroy()
	{
		isActive = false;
		if (bitmapLoader != null)
		{
			bitmapLoader.recycleAll();
			try
			{
				bitmapLoader.placeholder.recycle();
			}
			catch (Exception e)
			{
				Log.e("i1","Exception: ",e);
			}
		}
		try
		{
			if (locationReceiver != null)
			{
				unregisterReceiver(locationReceiver);
			}
		}
		catch (Exception e)
		{
			Log.e("ScanningWineListImageActivity","Exception",e);
		}
		super.onDestroy();
	}

	/**
	 * Replaces menuScan with a fresh scan carrying the given id (-1 for on-device recognition). If
	 * the user has already tapped and no upload is queued, the screen returns to the scanning
	 * state and nearby places reload with hasMenu true, so the places view refreshes even when no
	 * permission refresh is pending.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(IntHolder intHolder)
	{
		menuScan = new MenuScanFull();
		menuScan.setId(intHolder.value);
		
		if (imageCaptured && !uploadStarted)
		{
			showScanningState();
			loadNearbyPlaces(true);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		boolean handled = false;
		
		// Back discards the server scan and finishes with RESULT_CANCELED, like cancel but without
		// analytics; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			discardMenuScan();
			setResult(RESULT_CANCELED);
			supportFinishAfterTransition();
			handled = true;
		}
		else
		{
			handled = super.onKeyUp(keyCode, event);
		}
		
		return handled;
	}

	@Override
	public void onPause()
	{
		// Cancelling the current timer ends the progress-text chain, because each next step is
		// started only from a timer that finishes.
		if (flipTimer != null)
		{
			flipTimer.cancel();
		}
		super.onPause();
	}

	/**
	 * Only request code 20, sent from the location prompt, is handled: a grant creates the tracker
	 * and requests a places refresh through hasLocationPermission.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		if (requestCode == 20)
		{
			boolean locationGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
			if (locationGranted)
			{
				hasLocationPermission = true;
				locationTracker = new LocationFinder(this, this);
			}
		}
	}

	
	/**
	 * Fades the top status bar in as the preview header scrolls away, but only while the progress
	 * texts are visible; otherwise the bar stays transparent. Once the header is off screen, the
	 * bar is fully opaque.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		if (topStatusBarLayout != null)
		{
			if (previewTextFlipper != null && previewTextFlipper.getVisibility() == View.VISIBLE)
			{
				View collapsedActionButton = topStatusBarLayout;
				float alpha = 0;
				if (firstVisibleItem == 0)
				{
					int frameHeight = scanningFrameImage.getHeight();
					if (frameHeight <= 0)
					{
						alpha = 0;
					}
					else
					{
						int position = resultsListView.getFirstVisiblePosition();
						View firstView = resultsListView.getChildAt(position);
						int top = firstView == null ? 0 : firstView.getTop();
						
						// The alpha steps with how far the header has moved up, relative to the
						// frame height. With a 1000-pixel frame, a top of -650 gives 0.6, -250
						// gives 0.3, and -50 gives 0.
						if (Math.abs(top) >= (frameHeight * 0.75f))
						{
							alpha = 1;
						}
						else if (Math.abs(top) >= (frameHeight * 0.7f))
						{
							alpha = 0.7f;
						}
						else if (Math.abs(top) >= (frameHeight * 0.6f))
						{
							alpha = 0.6f;
						}
						else if (Math.abs(top) >= (frameHeight * 0.5f))
						{
							alpha = 0.5f;
						}
						else if (Math.abs(top) >= (frameHeight * 0.4f))
						{
							alpha = 0.4f;
						}
						else if (Math.abs(top) >= (frameHeight * 0.3f) || Math.abs(top) >= (frameHeight * 0.2f))
						{
							alpha = 0.3f;
						}
						else if (Math.abs(top) >= (frameHeight * 0.1f))
						{
							alpha = 0.1f;
						}
					}
					
				}
				else
				{
					alpha = 1;
				}

				collapsedActionButton.setAlpha(alpha);
				
			}
			else {
				topStatusBarLayout.setAlpha(0);
			}
		}
		
		
	}

	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		
	}

	
	/**
	 * Consumes every touch event passed to it.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		return true;
	}

	/**
	 * EventBus delivers IntHolder and MenuScanHolder here only between onStart and onStop; events
	 * posted while the screen is stopped are not received.
	 */
	@Override
    public void onStart()
	{
        super.onStart();
        EventBus.getDefault().register(this);
    }
	
	@Override
    public void onStop()
	{
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
	
	/**
	 * A timer whose single tick equals its whole duration, so only onFinish does any work. On
	 * finish, and only for flipper id 1 while stepRunning is set, it shows child position of the
	 * text flipper, copies that child's text into the top status bar (a failing cast or a missing
	 * child is logged), and schedules the next step. flipTimer keeps only the newest timer, which
	 * onPause cancels.
	 */
	public final void startStepTimer(int duration, final int flipperId, final int position) {
		flipTimer = new CountDownTimer(duration, duration) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				
			}
			
			@Override
			public void onFinish() {
				if (flipperId == 1 && stepRunning) {
					previewTextFlipper.setDisplayedChild(position);
					try {
						topStatusBarText.setText(((TextView)previewTextFlipper.getChildAt(position)).getText());
					} catch (Exception e) {
						Log.e("ScanningWineListImageActivity","Exception : ",e);
					}
					advanceScanStep();
				}			
			}
		}.start();
	}
	
	/**
	 * Acts only once menuScan has a positive scan time; otherwise the preview text just goes
	 * invisible. With matched vintages the checkmark appears; if the list sits at its very top,
	 * voila is shown and the results load after one second, and if it is scrolled away the use
	 * button is enabled with the ready texts. Without matches, the complete texts appear, and a
	 * tap on the use button opens the unmatched preview.
	 */
	public final void showScanComplete()
	{
		if (menuScan != null && menuScan.getScanTime() > 0)
		{
			if (hasMatchedVintages())
			{
				int position = resultsListView.getFirstVisiblePosition();
				scanStepIndicator.setVisibility(View.VISIBLE);
				scanStepIndicator.setImageResource(R.drawable.checkmark);
				noConnectionIndicatorTxt.setVisibility(View.VISIBLE);
				previewTextFlipper.setVisibility(View.GONE);
				uploadingProgressBar.setVisibility(View.GONE);
				scanningViewFlipper.setDisplayedChild(1);
				
				View firstView = resultsListView.getChildAt(position);
				int top = firstView == null ? 0 : firstView.getTop();

				// Position 0 with a top of 0 means the preview header is fully in view and not
				// scrolled.
				if (position == 0 && top == 0)
				{
					noConnectionIndicatorTxt.setText(getString(R.string.voila));
					noConnectionText.setText("");
					new Handler().postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							fetchScanResult();
						}
					}, 1000);
				}
				else
				{
					useButton.setEnabled(true);
					useButton.setOnClickListener(this);
					noConnectionIndicatorTxt.setText(getString(R.string.ready));
					noConnectionText.setText(getString(R.string.continue_to_the_results));
				}
			}
			else
			{
				scanStepIndicator.setVisibility(View.GONE);
				previewTextFlipper.setVisibility(View.GONE);
				uploadingProgressBar.setVisibility(View.GONE);
				scanningViewFlipper.setDisplayedChild(1);
				noConnectionIndicatorTxt.setVisibility(View.VISIBLE);
				noConnectionIndicatorTxt.setText(getString(R.string.complete));
				noConnectionText.setVisibility(View.VISIBLE);
				noConnectionText.setText(getString(R.string.continue_for_more_info));
				useButton.setEnabled(true);
				useButton.setOnClickListener(this);
			}
			
			if (isAboutFlow())
			{
				setRetakeEnabled(false);
			}
		}
		else
		{
			previewText.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Deletes only server scans with a positive id; on-device scans (-1) and an id of 0 are left
	 * alone. The response is ignored either way.
	 */
	public final void discardMenuScan()
	{
		if (menuScan != null && menuScan.getId() > 0)
		{
			restInterface.deleteMenuScan(menuScan.getId()).enqueue(new Callback<MenuScanFull>()
			{
				@Override
				public void onResponse(Call<MenuScanFull> call, Response<MenuScanFull> response)
				{
				}

				@Override
				public void onFailure(Call<MenuScanFull> call, Throwable t)
				{
				}
			});
		}
	}
	
	
	/**
	 * Takes the finished scan. After a tap, it shows the completed state and clicks the use
	 * button, which then fetches results or opens the unmatched preview because imageCaptured is
	 * already true. Before any tap, it only sets imageCaptured, so the first use tap skips the
	 * scanning state.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MenuScanHolder menuScanHolder)
	{
		menuScan = menuScanHolder.menuScan;
		if (imageCaptured)
		{
			showScanComplete();
			useButton.performClick();
		}
		else
		{
			imageCaptured = true;
		}
	}

	/**
	 * When a provider change leaves GPS or network on, it requests a places refresh through
	 * hasLocationPermission and has the tracker check its state again; nothing happens before a
	 * tracker exists.
	 */
	public class LocationProvidersReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (locationTracker != null && (locationTracker.isGpsEnabled() || locationTracker.isNetworkEnabled()))
			{
				hasLocationPermission = true;
				locationTracker.checkLocationState();
			}
		}
	}
}
