package app.dispatch;

import androidx.core.app.ActivityOptionsCompat;
import crash.CrashReporter;

import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.soltator.MyApplication;
import com.soltator.activities.BaseFragmentActivity;
import com.soltator.activities.CaptureCameraActivity;
import com.soltator.activities.DecimalReviewActivity;
import com.soltator.activities.EditorialArticleActivity;
import com.soltator.activities.FacebookLoginActivity;
import com.soltator.activities.FacebookLoginActivity.LayoutListenerHolder;
import com.soltator.activities.ScanningWineListImageActivity2;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UsersFbFriends;
import com.soltator.jsonModels.Mode;
import com.soltator.elbevik.activities.TasteProfileSearchSignalBaseActivity;
import com.soltator.elbevik.activities.TasteProfileSearchSignalExplainerActivity;
import com.soltator.elbevik.fragments.BaseUPPFragment;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.viewModels.VintageDetailsViewModel;
import com.soltator.views.AnimationUtils;
import com.soltator.views.SoltatorLogoTextureView;
import com.soltator.wine_adventure.fragments.WineAdventureChapterFragment;

import sections.SectionAdapter;
import app.camera.ui.ImageSaver;
import app.camera.ui.ViewMode;
import soltator.database.DatabaseHelper;
import app.cytato.VintageExploreLoader;
import app.feed.ImageFileHelper;
import app.feed.MentionAutocompleter;
import app.feed.PriceUtils;
import app.feed.ProfileUtils;
import app.feed.SearchResponseListener;
import app.feed.UserVintageUris;
import app.listeners2.VintagePricesCallback;
import app.model2.FileDownloadOptions;
import app.model2.FileRequest;
import market.WineStyleSelection;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/* Runs one of several small tasks on a target object, selected by type. */
public final class TaskRunnable implements Runnable {
    /**
     * Object the selected task acts on; each case casts it to the one type it expects, so a
     * mismatched type and target pair fails with ClassCastException when run.
     */
    public final Object target;
    /**
     * Selects the task in run(); any value outside 0 to 17 falls through to the default branch.
     */
    public final int type;

    public TaskRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        // Every case returns straight after its work, so no case falls through into the next one.
        switch (this.type) {
            case 0:
                // R8 merged androidx.profileinstaller internal code here (the baseline profile is written in the background after the app started); no app code creates this kind: the library runs its own.
                /*
                // Hands Runnable::run as the executor, so the follow-up work runs on the calling
                // thread rather than on a new one.
                androidx.profileinstaller.b_2.c((Context) this.target, Runnable::run, androidx.profileinstaller.b_2.a);
                return;
                */
                return;
            case 1:
                // R8 merged Room internal code here (the query interceptor hands a statement and its arguments to the query callback); no app code creates this kind: the library runs its own.
                /*
                l3.p_2 queryHolder = (l3.p_2) this.target;
                queryHolder.a.a(queryHolder.c, queryHolder.d);
                return;
                */
                return;
            case 2:
                // R8 merged Firebase Messaging internal code here (warns that a message intent took too long and finishes it); no app code creates this kind: the library runs its own.
                /*
                com.google.firebase.messaging.c_2.a_2 bindRequest = (com.google.firebase.messaging.c_2.a_2) this.target;
                // Throws NullPointerException here, before the log line, when no request object
                // was supplied.
                Objects.requireNonNull(bindRequest);
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + bindRequest.a.getAction() + " App may get closed.");
                // Called after the warning is logged, so the log still names the action of the
                // intent it is about to handle.
                bindRequest.a();
                return;
                */
                return;
            case 3:
                // R8 merged Firebase Performance internal code here (the transport manager sets itself up and sends the events queued before); no app code creates this kind: the library runs its own.
                /*
                fc.d_2 manager = (fc.d_2) this.target;
                q9.e_2 firebaseApp = manager.q;
                firebaseApp.b();
                // Caches the application context and its package name together; later steps read
                // both from the manager.
                manager.P1 = (manager.K1 = firebaseApp.a).getPackageName();
                manager.L1 = xb.a_2.e();
                Context context = manager.K1;
                TimeUnit unit = TimeUnit.MINUTES;
                // Allows 100 events per 1 minute; the limiter built next also receives 500 as a
                // separate count.
                gc.c_2 rate = new gc.c_2(100L, 1L, unit);
                manager.M1 = new fc.c_2(context, rate, 500L);
                manager.N1 = wb.a_2.a();
                Object logLock = fc.a_2.d;
                nb.b_2<p5.g_2> transportProvider = manager.H1;
                xb.a_2 config = manager.L1;
                Objects.requireNonNull(config);
                xb.d_2 previousFlag = xb.d_2.g;
                xb.d_2 logSourceFlag;
                // Lazily creates the shared flag once under the class lock, so concurrent first
                // calls still end up with a single instance.
                synchronized (xb.d_2.class) {
                    if (xb.d_2.g == null) {
                        xb.d_2.g = new xb.d_2();
                    }
                    logSourceFlag = xb.d_2.g;
                }
                Objects.requireNonNull(logSourceFlag);
                // Falls back to -1 when the remote value is unset; that key is then looked up in
                // the known names map.
                long logSourceId = config.a.getRemoteConfigValueOrDefault("fpr_log_source", -1L).longValue();
                Map<Long, String> logSourceNames = xb.d_2.h;
                String logSourceName;
                // A remote id that maps to a known name wins and is stored for later runs;
                // otherwise the stored name is used, and "FIREPERF" only when nothing was stored.
                if (logSourceNames.containsKey(logSourceId) && (logSourceName = logSourceNames.get(logSourceId)) != null) {
                    config.c.e("com.google.firebase.perf.LogSourceName", logSourceName);
                } else {
                    gc.b_2<String> storedName = config.d(logSourceFlag);
                    if (storedName.c()) {
                        logSourceName = storedName.b();
                    } else {
                        logSourceName = "FIREPERF";
                    }
                }
                manager.I1 = new fc.a_2(transportProvider, logSourceName);
                wb.a_2 appStateMonitor = manager.N1;
                fc.d_2 instance = fc.d_2.T1;
                // Held through a WeakReference so that registering with the app state monitor does
                // not by itself keep the instance alive.
                WeakReference weakReference = new WeakReference<>(instance);
                // The monitor's listener set is shared across threads, so additions are made under
                // its own lock.
                synchronized (appStateMonitor.q) {
                    appStateMonitor.q.add(weakReference);
                }
                hc.c_2.b_2 applicationInfo = hc.c_2.K();
                manager.O1 = applicationInfo;
                q9.e_2 app = manager.q;
                app.b();
                String appId = app.c.b;
                // Each p() call comes before a write into the builder's message, and every field
                // here is set with that same pairing.
                applicationInfo.p();
                hc.c_2.z(applicationInfo.c, appId);
                zc.r_2.a_2 androidInfo = hc.a_2.F();
                String packageName = manager.P1;
                androidInfo.p();
                hc.a_2.z((hc.a_2) androidInfo.c, packageName);
                androidInfo.p();
                hc.a_2.A((hc.a_2) androidInfo.c, "20.0.6");
                // Stays empty when the package is not found or has no versionName, so the field is
                // never set to null.
                String versionName = "";
                try {
                    Context appContext = manager.K1;
                    String packageVersionName = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
                    if (packageVersionName != null) {
                        versionName = packageVersionName;
                    }
                } catch (PackageManager.NameNotFoundException ignored) {
                }
                androidInfo.p();
                hc.a_2.B((hc.a_2) androidInfo.c, versionName);
                applicationInfo.p();
                hc.c_2.D(applicationInfo.c, (hc.a_2) androidInfo.n());
                // Marks setup complete before the queue is drained, so events that arrive
                // afterwards are not left waiting in it.
                manager.d.set(true);
                // Drains events queued before initialisation and hands each to the executor; it
                // ends only once the queue is seen empty.
                while (true) {
                    if (!manager.c.isEmpty()) {
                        fc.b_2 pendingEvent = manager.c.poll();
                        // poll() can return null if another thread emptied the queue between the
                        // isEmpty check and the poll.
                        if (pendingEvent != null) {
                            manager.J1.execute(new tb.l_2(manager, pendingEvent, 2));
                        }
                    } else {
                        return;
                    }
                }
                */
                return;
            case 4:
                BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity) this.target;
                Objects.requireNonNull(baseFragmentActivity);
                try {
                    // Blocks the calling thread for 5 seconds, so this must not run on the main
                    // thread; an interrupt just cuts the wait short.
                    Thread.sleep(5000L);
                } catch (InterruptedException ignored) {
                }
                // Tables are copied aside before the wipe and restored after it, so their contents
                // survive deleteAllData.
                DatabaseHelper.createTempTables(DatabaseHelper.getInstance().db);
                DatabaseHelper.deleteAllData();
                DatabaseHelper.restoreTempTables(DatabaseHelper.getInstance().db);
                // The splash screen is opened before this activity finishes, so the task is not
                // left without a screen.
                ProfileUtils.openSplash(baseFragmentActivity);
                baseFragmentActivity.finish();
                return;
            case 5:
                CaptureCameraActivity captureCameraActivity = (CaptureCameraActivity) this.target;
                Objects.requireNonNull(captureCameraActivity);
                try {
                    File cameraFile = ImageFileHelper.saveUriToCameraFile(captureCameraActivity.scanLabelUrl);
                    new ImageSaver().saveImage(cameraFile, captureCameraActivity.scanMode, Mode.LISTED);
                    // A wine list scan posts a FileRequest; every other scan mode posts
                    // FileDownloadOptions with the same file and flash flag.
                    if (ViewMode.WINE_LIST.equals(captureCameraActivity.scanMode)) {
                        // A missing intent counts as flash off.
                        boolean flashOn = captureCameraActivity.getIntent() != null && captureCameraActivity.getIntent().getBooleanExtra("KeyFlashStatus", false);
                        EventBus.getDefault().post(new FileRequest(cameraFile, true, flashOn));
                        return;
                    }
                    boolean flashEnabled = captureCameraActivity.getIntent() != null && captureCameraActivity.getIntent().getBooleanExtra("KeyFlashStatus", false);
                    EventBus.getDefault().post(new FileDownloadOptions(cameraFile, true, flashEnabled));
                    return;
                } catch (Exception e) {
                    Log.e("CaptureCameraActivity", "Exception: " + e);
                    return;
                }
            case 6:
                AnimationUtils.showView(((DecimalReviewActivity) this.target).binding.contentView);
                return;
            case 7:
                // Both loaders receive the same explore data of the article screen.
                VintageExploreLoader.loadTopListBands((EditorialArticleActivity) this.target, (EditorialArticleActivity) this.target, ((EditorialArticleActivity) this.target).exploreData);
                VintageExploreLoader.loadExploreBands((EditorialArticleActivity) this.target, (EditorialArticleActivity) this.target, ((EditorialArticleActivity) this.target).exploreData);
                return;
            case 8:
                FacebookLoginActivity facebookLoginActivity = ((LayoutListenerHolder) this.target).owner;
                ((InputMethodManager) facebookLoginActivity.getSystemService("input_method")).showSoftInput(facebookLoginActivity.inputField, 0);
                return;
            case 9:
                ScanningWineListImageActivity2 scanningWineListImageActivity2 = (ScanningWineListImageActivity2) this.target;
                scanningWineListImageActivity2.uploadImage(scanningWineListImageActivity2.tempImageFile);
                return;
            case 10:
                MentionAutocompleter mentionAutocompleter = (MentionAutocompleter) this.target;
                mentionAutocompleter.searchCall.observe(new SearchResponseListener(mentionAutocompleter));
                return;
            case 11:
                PriceUtils.PriceMarker priceMarker = (PriceUtils.PriceMarker) this.target;
                Handler mainHandler = PriceUtils.mainHandler;
                ((VintagePricesCallback) priceMarker).onPriceAvailability(null, null);
                return;
            case 12:
                TasteProfileSearchSignalBaseActivity tasteProfileSearchSignalBaseActivity = (TasteProfileSearchSignalBaseActivity) this.target;
                Objects.requireNonNull(tasteProfileSearchSignalBaseActivity);
                Bundle options = ActivityOptionsCompat.makeSceneTransitionAnimation(tasteProfileSearchSignalBaseActivity).toBundle();
                Intent intent = new Intent(tasteProfileSearchSignalBaseActivity, TasteProfileSearchSignalExplainerActivity.class);
                intent.putExtra("TRACKING_EVENT_SHOW", tasteProfileSearchSignalBaseActivity.getShowEvent());
                intent.putExtra("TRACKING_EVENT_ACTION", tasteProfileSearchSignalBaseActivity.getActionEvent());
                intent.putExtra("TRACKING_TYPE_NAME", tasteProfileSearchSignalBaseActivity.getAnalyticsTitle());
                intent.putExtra("SEARCH_TYPE", tasteProfileSearchSignalBaseActivity.searchType);
                tasteProfileSearchSignalBaseActivity.startActivity(intent, options);
                return;
            case 13:
                BaseUPPFragment baseUPPFragment = (BaseUPPFragment) this.target;
                List<WineStyleSelection> selections = baseUPPFragment.loadItems(baseUPPFragment.objectType);
                // Skips the UI update when the view is gone or the fragment is detached; the
                // loaded items are then dropped.
                if (baseUPPFragment.recyclerView != null && baseUPPFragment.getActivity() != null) {
                    // Items are loaded on the current thread and only the binding is moved onto
                    // the UI thread.
                    baseUPPFragment.getActivity().runOnUiThread(() -> {
                        synchronized (baseUPPFragment.adapter) {
                            baseUPPFragment.adapter.items.clear();
                            baseUPPFragment.adapter.items.addAll(selections);
                        }
                        baseUPPFragment.adapter.notifyDataSetChanged();
                        baseUPPFragment.onDataReady();
                    });
                    return;
                }
                return;
            case 14:
                Fragment fragment = (Fragment) this.target;
                // Restarts at the launcher activity as a new task; this throws if the package has
                // no launch intent.
                Intent restartIntent = Intent.makeRestartActivityTask(fragment.getContext().getPackageManager().getLaunchIntentForPackage(fragment.getContext().getPackageName()).getComponent());
                fragment.getContext().startActivity(restartIntent);
                // Ends the process straight after the restart intent is sent, so nothing after
                // this line in the process runs.
                Runtime.getRuntime().exit(0);
                return;
            case 15:
                VintageDetailsViewModel vintageDetailsViewModel = (VintageDetailsViewModel) this.target;
                try {
                    UserVintage userVintage = vintageDetailsViewModel.userVintage;
                    // Without a server id the fetch is skipped, but loading and binding still run
                    // from local data.
                    if (userVintage.getId() != null) {
                        // d() makes a blocking network call, so this case must run off the main
                        // thread.
                        Response response = vintageDetailsViewModel.api.getUserVintage(userVintage.getId().longValue(), Boolean.TRUE).execute();
                        if (response.isSuccessful()) {
                            UserVintageUris.saveWithFlag((UserVintageBackend) response.body(), true);
                            try {
                                userVintage.refresh();
                            } catch (Exception e) {
                                CrashReporter.getInstance().recordException(e);
                            }
                        }
                    }
                } catch (IOException ignored) {
                }
                if (vintageDetailsViewModel.userVintage.getVintage_id() != null) {
                    vintageDetailsViewModel.loadVintage(vintageDetailsViewModel.userVintage.getVintage_id());
                }
                // The last argument is true only when there are no local corrections.
                vintageDetailsViewModel.bindVintage(MyApplication.instance.getResources(), vintageDetailsViewModel.userVintage.getLocal_vintage(), vintageDetailsViewModel.userVintage.getLocal_corrections() == null);
                return;
            case 16:
                SoltatorLogoTextureView.renderFrame((SoltatorLogoTextureView) this.target);
                return;
            case 17:
                WineAdventureChapterFragment wineAdventureChapterFragment = (WineAdventureChapterFragment) this.target;
                Objects.requireNonNull(wineAdventureChapterFragment);
                // Starts a separate thread first, so its work is not held up by the layout code
                // below.
                new Thread(wineAdventureChapterFragment::loadBands).start();
                try {
                    if (!wineAdventureChapterFragment.chapter.unlocked) {
                        ViewGroup.LayoutParams layoutParams = wineAdventureChapterFragment.blurredView.getLayoutParams();
                        // Sizes the blur so it covers everything below the first list item; this
                        // throws when that item is not laid out yet.
                        layoutParams.height = wineAdventureChapterFragment.rootView.getHeight() - wineAdventureChapterFragment.recyclerView.getLayoutManager().findViewByPosition(0).getBottom();
                        wineAdventureChapterFragment.blurredView.setLayoutParams(layoutParams);
                        wineAdventureChapterFragment.blurredView.setVisibility(View.VISIBLE);
                        return;
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            default:
                // Every type value not matched above lands here and expects the target to be a
                // band of rows (SectionAdapter), which is redrawn.
                SectionAdapter screen = (SectionAdapter) this.target;
                screen.notifyDataSetChanged();
                return;
        }
    }
}
