/*
 * Shows a user's profile as one RecyclerView whose BandContainer stacks a header adapter and a
 * series of bands, loading the user from the local database or the API and choosing bands by
 * whether the profile belongs to the signed-in user. onCreate registers for EventBus events,
 * onCreateView reads the arguments and wires the views and the onboarding bottom sheet, and
 * onActivityCreated creates the adapters and starts the first user load. The first bindUserHeader
 * with a loaded user builds the bands, marked by tasteProfileBand becoming non-null, and later
 * binds only refresh the title, background and header. onResume and most event handlers act only
 * on the own profile, reloading counts, user data, adventures and onboarding state, with the
 * fields user, userVintages and the band references shared across these paths.
 */
package app.click;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.soltator.CoreApplication;
import com.soltator.UserVintageQueries;
import com.soltator.databasemanager.othermodels.Challenge;
import com.soltator.databasemanager.othermodels.Progress;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.databasemanager.vivinomodels.UserAdventureDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.UserVintageUnified;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.fragments.ProfileFragment;
import com.soltator.fragments.ProfileOnboardingFragment;
import com.soltator.jsonModels.IxdaTix;
import com.soltator.jsonModels.IxdaTixSubscriptionInfo;
import com.soltator.profile.UserProfileActivity;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.viewModels.ProfileViewModel;
import com.soltator.views.ViewUtils;
import com.soltator.workers.CheckQueuedPositionWorker;

import analytics.Analytics;

import app.dispatch.ActionRunnable;
import app.feed.AnalyticsScreen;
import app.feed.AppPreferences;
import app.feed.CountryRepository;
import app.feed.FeatureFlag;
import app.feed.ImageUrlHelper;
import app.feed.InstanceHolder;
import app.feed.OnboardingHelper;
import app.feed.ProfileUtils;
import app.feed.UserVintageUris;
import app.cytato.AdventureRepository;
import app.cytato.UserAdventuresCallback;
import app.jobs.SyncUserVintagesJob;
import app.jobs.WineStyleSyncJob;
import app.market.WishlistBand;
import app.market.WorthTastingAgainBand;
import app.model2.BackgroundChangedEvent;
import app.model2.LabelScanBatch;
import app.model2.MainActivityLauncher;
import app.model2.NameHolder;
import app.model2.StatisticsChangedEvent;
import app.model2.VintageSyncEvent;
import vintage.VintageRefreshed;
import app.model2.WineStyleList;
import app.network2.SessionManager;
import app.repository.UserRepository;
import app.viewmodel.tasks.ProfileRefreshTask;
import app.wine.list.LoadingAdapter;
import bands.BandContainer;
import app.wine.list.RecentScansBand;
import app.wine.list.TasteProfileAdapter;
import app.wine.list.TasteProfileAdapter2;

import network.callbacks.ResponseCallback;

import decorations.ProfileItemDecoration;

import events.AdventureUpdateEvent;

import helpers.ApiRequestHelper;


import jobqueue.EventPoster;


import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


import app.market.TasteProfileBand;
import app.market.TasteProfileFaqBinder;


import soltator.database.DatabaseHelper;
import soltator.web.app.R;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.ThreadMode;

/**
 * onActivityCreated passes the fragment twice into the ProfileHeaderAdapter constructor, once in
 * the ProfileCallbacks role this class implements.
 */
public class UserProfileFragment extends Fragment implements ProfileHeaderAdapter.ProfileCallbacks {
    /**
     * Read from the ARG_USER_PRIVATE argument; onActivityCreated copies it to the header adapter
     * only when the profile belongs to someone else.
     */
    public boolean isPrivateProfile;

    public static boolean sSkipPrompt = false;

    public RecyclerView recyclerView;
    /**
     * The single adapter set on recyclerView; its bands list is appended to in display order, with
     * profileAdapter always added first.
     */
    public BandContainer bandAdapter;
    public ProfileHeaderAdapter profileAdapter;
    /**
     * Together with isBandShownBottom, makes each Taste Profile show event in loadVintageData fire
     * at most once per fragment instance, even though that method runs on every resume and sync
     * event.
     */
    public boolean isBandShownTop;
    public boolean isBandShownBottom;
    /**
     * Same once-only guard for the club band event in trackClubBand.
     */
    public boolean isClubBandShown;
    public TasteProfileAdapter vintageBand;
    public TasteProfileAdapter2 ratingBand;
    /**
     * Holds the RecentScansBand built in onRecentVintagesLoaded; it stays null until then, so
     * loadVintageData and the LabelScanBatch handler check it before use.
     */
    public RecentScansBand wishlistBand;
    /**
     * Created by initBands only when the user has no wine style with a level.
     */
    public LoadingAdapter levelUpBand;

    /**
     * Non-null while a load runs; loadVintageData returns early when it is set, so overlapping
     * triggers from resume and sync events start at most one task. Cleared in onPostExecute and
     * onDestroy.
     */
    public AsyncTask<Void, Void, Integer[]> loadTask;
    public SoltatorGoRestInterface api;
    public boolean isBlocked;
    public EventPoster eventPoster;
    public ProfileViewModel profileViewModel;
    public SharedPreferences prefs;
    public AppPreferences appConfig;

    /**
     * The profile being shown; every own-profile branch compares it with
     * CoreApplication.getUserId(). Defaults to the current user when no arguments were given.
     */
    public long userId;
    /**
     * Replaced by the local database load, the LiveData observer or the fallback paths in
     * loadUser; it may stay null when neither source has the user, and bindUserHeader then does
     * nothing.
     */
    public User user;

    // Onboarding Info
    public Group onboardingGroup;
    public View onboardingPercentBar;
    public TextView onboardingPercent;
    public View progressBarContainer;
    public ImageView backgroundImage;
    public View noWinesView;
    /**
     * Filled in onPostExecute from the task's counts: localCount from slot 0, ratingCount from 1,
     * wishlistCount from 2 and cellarCount from 3.
     */
    public Integer wishlistCount;
    public Integer cellarCount;
    public Integer ratingCount;
    public Integer localCount;

    /**
     * Called by bindUserHeader with up to 50 recent scanned vintages of the own profile; returns
     * without change when the activity is gone. With "prioritize_profile_bands" set to 1 in a shop
     * market the order after the header is wishlist, restock, recent scans, taste profile, then
     * the initBands bands; with 0 the taste profile band is already in place, so the order is
     * taste profile, recent scans, wishlist, restock, then the rest.
     */
    public static void onRecentVintagesLoaded(UserProfileFragment fragment, List list) {
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            FeatureFlag flag = FeatureFlag.prioritize_profile_bands;
            // Stored first because queueUnlinkedScans reads fragment.userVintages rather than the
            // list argument.
            fragment.userVintages = list;
            if (1 == fragment.appConfig.getInt("prioritize_profile_bands", 0).intValue()) {
                if (CountryRepository.isShopMarket()) {
                    fragment.addWishlistBand();
                    fragment.addRestockBand();
                }
                fragment.queueUnlinkedScans();
                fragment.wishlistBand = new RecentScansBand(fragment.bandAdapter, list, fragment.getActivity());
                fragment.bandAdapter.bands.add(fragment.wishlistBand);
                // bindUserHeader skips adding this band when the flag is 1, so in that case it is
                // added here, after the recent scans band.
                fragment.bandAdapter.bands.add(fragment.tasteProfileBand);
            } else {
                fragment.queueUnlinkedScans();
                fragment.wishlistBand = new RecentScansBand(fragment.bandAdapter, list, fragment.getActivity());
                fragment.bandAdapter.bands.add(fragment.wishlistBand);
                if (CountryRepository.isShopMarket()) {
                    fragment.addWishlistBand();
                    fragment.addRestockBand();
                }
            }
            // Appends the remaining bands after everything added above, so they always follow the
            // scan and shop bands.
            fragment.initBands();
        }
    }

    /**
     * Packs the arguments under the same keys onCreateView reads back; without a Bundle there the
     * fragment shows the current user.
     */
    public static ProfileFragment newInstance(long userId, String userSeo, boolean isPrivate, boolean isBlocked) {
        Bundle args = new Bundle();
        args.putLong("arg_user_id", userId);
        args.putString("arg_user_seo", userSeo);
        args.putBoolean("ARG_USER_PRIVATE", isPrivate);
        args.putBoolean("blocked", isBlocked);
        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * When the view model already holds a user id, refreshes it on a freshly created single-thread
     * executor; onResume repeats the same refresh. The EventBus registration here is paired with
     * the unregister in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Throws NullPointerException before any setup when InstanceHolder has no instance.
        Objects.requireNonNull(InstanceHolder.getInstance());
        profileViewModel = new ViewModelProvider(this).get(ProfileViewModel.class);
        Number userId = profileViewModel.userId;
        if (userId != null) {
            Executors.newSingleThreadExecutor().execute(new ProfileRefreshTask(userId.longValue(), profileViewModel));
        }

        EventBus.getDefault().register(this);
    }

    /**
     * Adds the band in a paused state so it holds its place in the band order at once, then
     * fetches its content on a new thread. Only a successful response while the activity is alive
     * posts an ActionRunnable for the band to the main thread; errors and IOException end silently
     * with the band left paused.
     */
    public final void addWishlistBand() {
        final WishlistBand band = new WishlistBand(bandAdapter, getActivity(), getActivity().getSupportFragmentManager());
        band.titleRes = R.string.your_wishlisted_wines_ready_to_buy;
        band.showBandType = Analytics.AnalyticsEvent.PROFILE_BAND_SHOW;
        band.actionBandType = Analytics.AnalyticsEvent.PROFILE_BAND_ACTION;
        band.source = AnalyticsScreen.PROFILE;
        band.pause();
        bandAdapter.bands.add(band);
        new Thread(new Runnable() {
            @Override
            public synchronized void run() {
                try {
                    band.enqueue(new ResponseCallback() {
                        @Override
                        public void onSuccess() {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                Activity activity = getActivity();
                                activity.runOnUiThread(new ActionRunnable(band, 16));
                            }
                        }

                        @Override
                        public void onError() {
                        }
                    });
                } catch (IOException e) {
                }
            }
        }).start();
    }

    /**
     * Same flow as addWishlistBand for the restock band, except that success starts the band and
     * notifies an insert at its position 0 directly on the main thread.
     */
    public final void addRestockBand() {
        final WorthTastingAgainBand band = new WorthTastingAgainBand(bandAdapter, getActivity(), getActivity().getSupportFragmentManager());
        band.titleRes = R.string.restock_your_favorites;
        band.shownBandType = Analytics.AnalyticsEvent.PROFILE_BAND_SHOW;
        band.actionBandType = Analytics.AnalyticsEvent.PROFILE_BAND_ACTION;
        band.worthTastingType = AnalyticsScreen.PROFILE;
        band.pause();
        bandAdapter.bands.add(band);
        new Thread(new Runnable() {
            @Override
            public synchronized void run() {
                try {
                    band.enqueue(new ResponseCallback() {
                        @Override
                        public void onSuccess() {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                Activity activity = getActivity();
                                activity.runOnUiThread(() -> { band.start(); band.notifyItemInserted(0); });
                            }
                        }

                        @Override
                        public void onError() {
                        }
                    });
                } catch (IOException e) {
                }
            }
        }).start();
    }

    /**
     * Counts and the recent vintage list are read off the main thread, then compared with
     * userVintages on the main thread. The band gets a new list when the sizes differ or when a
     * currently shown vintage's local id is missing from the fresh list; for example shown ids 5
     * and 7 against fresh ids 5 and 8 have equal sizes, but 7 is missing, so the list is swapped.
     */
    public final void loadVintageData() {
        if (loadTask != null) {
            return;
        }
        loadTask = new AsyncTask<Void, Void, Integer[]>() {
            // Task-local results passed from doInBackground to onPostExecute; needsUpdates may be
            // set in both.
            List<UserVintage> transientVintages;
            List<Long> localVintageIds = new ArrayList<>();
            boolean needsUpdates = false;

            @Override
            protected Integer[] doInBackground(Void... voids) {
                // Only stats[1] is read below; it fills the cellar slot.
                int[] stats = UserVintageQueries.getCellarAndCountStats();
                // Slot 4 is never filled and stays null. onPostExecute reads only slots 0 to 3:
                // the user's wines, ratings, wishlist and cellar bottles.
                Integer[] counts = new Integer[5];
                counts[0] = UserVintageUris.countByUser(CoreApplication.getUserId());
                counts[1] = UserVintageQueries.countReviewedUserVintages();
                counts[2] = UserVintageQueries.countWishlistedVintages();
                counts[3] = stats[1];
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MONTH, -1);

                // These background writes are overwritten in onPostExecute by counts[1] and
                // counts[0].
                ratingCount = UserVintageQueries.countWishlistedVintages();
                localCount = stats[1];

                // Preprocess the data to see if theres a difference since last save.
                List<UserVintage> fetchedVintages = UserVintageQueries.getRecentUserVintages();
                transientVintages = fetchedVintages;

                if (transientVintages != null) {
                    // Collect the local IDs of the fetched UserVintages
                    for (UserVintage vintage : transientVintages) {
                        if (vintage.getLocal_id() != null) {
                            localVintageIds.add(vintage.getLocal_id());
                        }
                    }
                }

                // Each shown vintage and its local review are reloaded from the database first, so
                // a rebind shows current values even when the list is kept. A DaoException is
                // ignored and the vintage is still compared; vintages with a null local id never
                // force an update.
                if (userVintages != null) {
                    for (UserVintage userVintage : userVintages) {
                        try {
                            userVintage.refresh();
                            if (userVintage.getLocal_review() != null)
                                userVintage.getLocal_review().refresh();
                        } catch (DaoException e) {
                        }
                        if (userVintage.getLocal_id() != null && !localVintageIds.contains(userVintage.getLocal_id())) {
                            needsUpdates = true;
                        }
                    }
                }
                return counts;
            }

            @Override
            protected void onPostExecute(Integer[] counts) {
                // Cleared before the isAdded check so a task finishing after detach still lets the
                // next call start.
                loadTask = null;
                if (!isAdded()) {
                    return;
                }
                localCount = counts[0];
                ratingCount = counts[1];
                wishlistCount = counts[2];
                cellarCount = counts[3];
                // The header shows a loading state only on the own profile while the
                // "downloading_user_wine_data" flag is true, which is also the value read when the
                // key was never written.
                if (UserRepository.isCurrentUserId(userId) && prefs.getBoolean("downloading_user_wine_data", true)) {
                    profileAdapter.isLoadingWines = true;
                } else {
                    profileAdapter.isLoadingWines = false;
                }
                refreshAdapter();
                int oldSize = 0;
                int newSize = transientVintages != null ? transientVintages.size() : 0;
                if (userVintages != null) {
                    oldSize = userVintages.size();
                }
                // newSize is 0 when the query returned null; against an old list of 3 that
                // differs, and userVintages becomes null.
                if (newSize != oldSize || needsUpdates) {
                    userVintages = transientVintages;
                    // Marks the swap so the band below receives the new list reference instead of
                    // only rebinding.
                    needsUpdates = true;
                }
                if (wishlistBand != null) {
                    if (needsUpdates) {
                        wishlistBand.vintages = userVintages;
                        if (wishlistBand.scanAdapter != null) {
                            wishlistBand.scanAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Just rebind view holders.
                        if (wishlistBand.scanAdapter != null) {
                            wishlistBand.scanAdapter.notifyDataSetChanged();
                        }
                    }
                }

                Analytics.AnalyticsEvent state = Analytics.AnalyticsEvent.PROFILE_BAND_SHOW;
                // Tracked only when the loaded user is the signed-in user.
                if (user != null && CoreApplication.getUserId() == user.getId()) {
                    if (!isBandShownTop && (wishlistCount != null && wishlistCount > 0)) {
                        isBandShownTop = true;
                        Serializable[] params = new Serializable[]{"Band type",
                                "Taste Profile", "Entry point", "Avatar"};
                        Analytics.getTracker().track(state, params);
                    }
                    // Counts again on the main thread rather than reusing localCount.
                    if (!isBandShownBottom && UserVintageUris.countByUser(CoreApplication.getUserId()) > 0) {
                        isBandShownBottom = true;
                        Serializable[] params = new Serializable[]{"Band type",
                                "Taste Profile", "Entry point", "Bottom"};
                        Analytics.getTracker().track(state, params);
                    }
                }
                // Hidden after every load, whatever the counts are.
                noWinesView.setVisibility(View.GONE);
            }
        };

        loadTask.execute();
    }

    /**
     * Requests the user by seo name when one was passed, else by id. A successful body is handed
     * to a UserLiveData observed through UserLiveDataObserver with the same flag; any other
     * response or a network failure falls back to the locally stored user, where the flag chooses
     * between a full bindUserHeader and a header-only refreshAdapter.
     */
    public final void loadUser(final boolean appendToAdapter) {
        Call<UserBackend> call;
        if (userSeo == null) {
            call = api.getUserInfo(userId, true, true);
        } else {
            call = api.getUserInfo(userSeo, true, true);
        }
        call.enqueue(new Callback<UserBackend>() {
            @Override
            public void onResponse(Call<UserBackend> call, Response<UserBackend> response) {
                // The response can arrive after the fragment is detached, when its views and
                // getActivity are no longer usable.
                if (!isAdded()) {
                    return;
                }
                progressBarContainer.setVisibility(View.GONE);
                UserBackend backendUser = response.body();
                if (response.isSuccessful() && backendUser != null) {
                    UserRepository.UserLiveData liveData = new UserRepository.UserLiveData(backendUser);
                    liveData.observe(getActivity(), new UserLiveDataObserver(UserProfileFragment.this, appendToAdapter));
                    return;
                }
                // May load null; bindUserHeader then does nothing and refreshAdapter passes null
                // to the header.
                user = DatabaseHelper.getUserDao2().load(userId);
                if (appendToAdapter) {
                    bindUserHeader();
                } else {
                    refreshAdapter();
                }
                // Shown after the fallback bind, so a limited profile still displays whatever the
                // local database holds.
                if (response.code() == 403) {
                    Snackbar.make(recyclerView, R.string.access_to_user_profile_is_limited, Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<UserBackend> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                progressBarContainer.setVisibility(View.GONE);
                user = DatabaseHelper.getUserDao2().load(userId);
                if (appendToAdapter) {
                    bindUserHeader();
                } else {
                    refreshAdapter();
                }
            }
        });
    }

    /**
     * The user is handed to the header at once, while the item change is posted to the
     * RecyclerView's queue so it runs after any layout pass in progress; RecyclerView rejects
     * adapter notifications during layout with IllegalStateException, and any exception here is
     * swallowed.
     */
    public final void refreshAdapter() {
        if (profileAdapter != null) {
            profileAdapter.user = user;
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (profileAdapter != null) {
                            profileAdapter.notifyItemChanged(0);
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Handles only request code 3001, reading the local user vintage id from the result. A missing
     * intent or extras throws inside the try and is ignored. The challenge lookup runs on a new
     * thread, and adventures are refreshed on the main thread only when the vintage matches at
     * least one RATE challenge and the activity is still attached.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3001) {
            try {
                long localVintageId = data.getExtras().getLong("LOCAL_USER_VINTAGE_ID");
                UserVintage userVintage = DatabaseHelper.getUserVintageDao2().load(localVintageId);
                if (AdventureRepository.isEnabled()) {
                    // The adventure bands show the progress the new rating made on its challenges.
                    Thread thread = new Thread(() -> {
                        if (!AdventureRepository.getInstance().findChallenges(userVintage, Challenge.Action.RATE).isEmpty() && getActivity() != null) {
                            getActivity().runOnUiThread(this::refreshAdventures);
                        }
                    });
                    thread.start();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Without arguments the profile is the current user's, with no seo name and both flags false.
     * The onboarding sheet callbacks and views are wired only on the own profile; every other
     * profile pins the sheet through collapseOnboarding(false).
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_profile, container, false);

        Bundle args = getArguments();
        if (null != args) {
            userId = args.getLong("arg_user_id");
            userSeo = args.getString("arg_user_seo");
            isPrivateProfile = args.getBoolean("ARG_USER_PRIVATE");
            isBlocked = args.getBoolean("blocked");
        } else {
            userId = CoreApplication.getUserId();
        }
        if (isBlocked) {
            rootView.findViewById(R.id.blocked).setVisibility(View.VISIBLE);
        }

        progressBarContainer = rootView.findViewById(R.id.progressBarContainer);
        noWinesView = rootView.findViewById(R.id.no_wines);
        TextView tv = (TextView) noWinesView.findViewById(R.id.nothing_to_scan_txt);
        // The string resource holds HTML markup, rendered through Html.fromHtml.
        tv.setText(Html.fromHtml(getString(R.string.nothing_to_scan_use_search_instead)));
        ImageView imgDashes = noWinesView.findViewById(R.id.img_line_dashed);
        // The decoded bitmap is handed to rotateImg, which recycles it, so it must not be used
        // afterwards.
        Bitmap source = BitmapFactory.decodeResource(getResources(), R.drawable.line_dashed_upwards);
        imgDashes.setImageBitmap(rotateImg(source));
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        backgroundImage = (ImageView) rootView.findViewById(R.id.user_background_image);

        // Assigns the field bottomSheet as well, which collapseOnboarding and expandOnboarding
        // read.
        BottomSheetBehavior<View> bottomSheetBehavior =
                bottomSheet = BottomSheetBehavior.from(rootView.findViewById(R.id.bottom_sheet_container));

        // The onboarding sheet is only set up on the current user's own profile
        if (CoreApplication.getUserId() == userId) {
            shadowView = rootView.findViewById(R.id.shadow);
            chevron = (ImageView) rootView.findViewById(R.id.chevron);
            chevronRotation = 0;
            bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    // When the sheet settles expanded, collapseOnboarding(true) logs a Collapse
                    // action and the chevron turns back to 0 degrees; settling collapsed turns it
                    // to 180.
                    if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        collapseOnboarding(true);
                        rotateChevron(false);
                    } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        rotateChevron(true);
                    }
                }

                @Override
                public void onSlide(View bottomSheet, float slideOffset) {
                    // slideOffset runs from 0 when collapsed to 1 when expanded, so the shadow
                    // fades in as the sheet opens.
                    UserProfileFragment.this.shadowView.setAlpha(slideOffset);
                }
            });
            dragHandleGroup = (Group) rootView.findViewById(R.id.drag_handle_group);
            onboardingGroup = (Group) rootView.findViewById(R.id.profile_onboarding_group);
            progressBarBackground = rootView.findViewById(R.id.profile_onboarding_progress_bar_background);
            onboardingPercent = (TextView) rootView.findViewById(R.id.profile_onboarding_percent);
            onboardingPercentBar = rootView.findViewById(R.id.profile_onboarding_percent_bar);
            progressBarBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expandOnboarding();
                }
            });

            // Show onboarding progress the first time it is enabled for this user
            if (!SessionManager.isTestAccount() && OnboardingHelper.enabled && !prefs.contains("display onboarding progress")) {
                // The key is written true right after, so this automatic expansion happens once
                // per preferences store; updateOnboardingState later reads the same key as its
                // progress flag.
                onboardingType = OnboardingHelper.OnboardingStyle.BASIC;
                expandOnboarding();
                // apply writes to disk asynchronously, but the in-memory value is visible to
                // contains at once.
                prefs.edit().putBoolean("display onboarding progress", true).apply();
                rotateChevron(true);
            } else {
                collapseOnboarding(false);
            }
        } else {
            collapseOnboarding(false);
        }

        return rootView;
    }

    /**
     * Runs for each new view, creating a fresh BandContainer with the header as its first band.
     * The own profile binds straight from the local database when the user is stored there and
     * otherwise shows the spinner and fetches; other profiles always fetch.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bandAdapter = new BandContainer();
        // A recreated view starts with no bands, so bindUserHeader builds them again.
        tasteProfileBand = null;
        profileAdapter = new ProfileHeaderAdapter(this.bandAdapter, this, this);
        bandAdapter.bands.add(profileAdapter);
        recyclerView.addItemDecoration(new ProfileItemDecoration(getContext()));
        recyclerView.setAdapter(bandAdapter);
        // Screen-view event only for other users' profiles.
        if (CoreApplication.getUserId() != userId) {
            Analytics.getTracker().track(Analytics.AnalyticsEvent.ANOTHER_PROFILE_SCREEN_SHOW);
        }
        if (CoreApplication.getUserId() == userId) {
            user = DatabaseHelper.getUserDao2().load(userId);
            if (user == null) {
                progressBarContainer.setVisibility(View.VISIBLE);
                loadUser(true);
            } else {
                bindUserHeader();
            }
        } else {
            if (isPrivateProfile) {
                profileAdapter.isPrivateProfile = true;
            }
            loadUser(true);
        }
    }

    /**
     * Does nothing unless the user and its id are set. Each call refreshes the title, background
     * and header, and the first call also builds the bands. The background comes from the
     * "preference_profile_background" preference on the own profile and from the user record
     * otherwise.
     */
    public final void bindUserHeader() {
        if (user != null && user.getId() != null) {
            if (getActivity() instanceof UserProfileActivity
                    && !TextUtils.isEmpty(user.getAlias())) {
                UserProfileActivity activity = (UserProfileActivity) getActivity();
                String alias = user.getAlias();
                ActionBar actionBar = activity.actionBar;
                if (actionBar != null) {
                    actionBar.setTitle(alias);
                    ViewUtils.setActionBarTypeface(activity);
                }
            }
            String backgroundLocation = null;
            if (user != null) {
                if (UserRepository.isCurrentUser(user)) {
                    backgroundLocation =
                            prefs.getString("preference_profile_background", null);
                } else {
                    // The default background location counts as no background, so the list keeps a
                    // top padding of 0 as with an empty location.
                    if (user.getBackgroundImage() != null &&
                            !("//images.soltator.com/users/backgrounds/default_1.jpg".equals(user.getBackgroundImage().getLocation()))) {
                        backgroundLocation = ImageUrlHelper.normalizeUrl(user.getBackgroundImage().getLocation());
                    }
                }
            }

            boolean isEmpty = TextUtils.isEmpty(backgroundLocation);
            // Load background image
            if (!isEmpty) {
                RequestCreator request = Picasso.get().load(backgroundLocation);
                request.fit();
                request.centerCrop();
                request.into(backgroundImage, null);
                // With a background the list is pushed down by profile_top_margin so the image
                // shows above the first row; without one the top padding returns to 0.
                recyclerView.setPadding(recyclerView.getPaddingLeft(), (int) getActivity().getResources().getDimension(R.dimen.profile_top_margin), recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
                recyclerView.invalidate();
            } else {
                backgroundImage.setImageDrawable(null);
                recyclerView.setPadding(recyclerView.getPaddingLeft(), 0, recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
                recyclerView.invalidate();
            }

            // Tells the header adapter which case was chosen above before it is refreshed.
            profileAdapter.hasBackgroundImage = !isEmpty;
            refreshAdapter();

            // bindUserHeader runs again on each background change and each failed load, so the
            // bands below are built only on the first bind.
            if (tasteProfileBand != null) {
                return;
            }
            // Created before the flag check so the guard above also holds when the band is added
            // later by onRecentVintagesLoaded.
            tasteProfileBand = new TasteProfileFaqBinder(bandAdapter, getActivity(), user.getId());
            if (appConfig.getInt("prioritize_profile_bands", 0).intValue() == 0) {
                bandAdapter.bands.add(tasteProfileBand);
            }

            // Load wines
            if (CoreApplication.getUserId() == user.getId()) {
                // The own profile reads its 50 most recently created scanned vintages
                // synchronously on the calling thread; onRecentVintagesLoaded then adds the scan
                // and shop bands and calls initBands.
                Set<UserVintageUnified.CustomColumns> customSet = UserVintageQueries.customColumnSet;
                QueryBuilder<UserVintage> query =
                        DatabaseHelper.getUserVintageDao2().queryBuilder();
                query.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()),
                        UserVintageDao.Properties.Scanned_at.isNotNull());
                query.orderDesc(UserVintageDao.Properties.Created_at);
                query.limit(50);
                onRecentVintagesLoaded(this, query.list());
            } else {
                // For other users, adventure lists are filled first from stored rows and then from
                // the API, and initBands runs whether or not adventures are enabled.
                if (AdventureRepository.isEnabled()) {
                    AdventureRepository repository = AdventureRepository.getInstance();
                    long userId = user.getId();
                    // Local and fetched adventures both refresh the profile's adventure lists.
                    AdventureRepository.UserAdventuresListener callback =
                            adventures -> updateAdventureLists(repository.filterVisible(adventures), repository.sortAdventures(adventures));
                    // Locks the same repository that updateAdventureLists locks while reading
                    // userAdventures; the lock is reentrant, so the nested lock taken through the
                    // callback does not block.
                    synchronized (repository) {
                        QueryBuilder<UserAdventure> query =
                                DatabaseHelper.getUserAdventureDao2().queryBuilder();
                        query.where(UserAdventureDao.Properties.UserId.eq(userId));
                        List<UserAdventure> adventures = query.list();
                        for (UserAdventure adventure : adventures) {
                            // Copies the related adventure loaded by getAdventure into the field.
                            adventure.adventure = adventure.getAdventure();
                        }
                        // Delivers the stored adventures immediately; the API response goes
                        // through UserAdventuresCallback with the same listener. tasteProfileBand
                        // is already set here, so updateAdventureLists does not return early.
                        callback.onFetched(adventures);
                        SessionManager.getInstance().getApi().getUserAdventures(userId).enqueue(new UserAdventuresCallback(repository, callback));
                    }
                }
                initBands();
            }
        }
    }

    /**
     * Appends the vintage band, a LoadingAdapter when this user has no wine style with a level,
     * and the rating band on the own profile only. It then observes the view model's save result,
     * which re-runs the WineStyleList handler to reload the vintage band, and queues a background
     * wine style sync for the user.
     */
    private void initBands() {
        vintageBand = new TasteProfileAdapter(this.user, this.bandAdapter, getActivity(), this);
        bandAdapter.bands.add(vintageBand);
        long profileUserId = user.getId();
        QueryBuilder query = DatabaseHelper.getUserWineStyleDao2().queryBuilder();
        query.where(UserWineStyleDao.Properties.Level_id.isNotNull(), UserWineStyleDao.Properties.User_id.eq(profileUserId));
        // count() runs a COUNT query, so zero means no matching row at all.
        if (query.count() == 0L) {
            levelUpBand = new LoadingAdapter(this.bandAdapter);
            this.bandAdapter.bands.add(levelUpBand);
        }
        // Personal rating band shouldn't be visible when visiting other users' profiles.
        if (CoreApplication.getUserId() == user.getId()) {
            ratingBand = new TasteProfileAdapter2(user, bandAdapter, getActivity());
            bandAdapter.bands.add(ratingBand);
        }

        // Observed with the activity as lifecycle owner, so the observer stays active until the
        // activity is destroyed rather than this fragment.
        profileViewModel.getSaveResult().observe(getActivity(), saved -> onEventMainThread((WineStyleList) null));
        eventPoster.addJobInBackground(new WineStyleSyncJob(user.getId()));
    }

    /**
     * Cancels a running load with interruption allowed; onPostExecute is not called for a
     * cancelled AsyncTask.
     */
    @Override
    public void onDestroy() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        // Pairs with the register in onCreate; EventBus throws if the same subscriber registers
        // twice.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdventureUpdateEvent event) {
        if (CoreApplication.getUserId() == userId) {
            refreshAdventures();
        }
    }

    /**
     * Becoming visible refreshes the user from the API; refreshUserBackend does nothing until user
     * is set.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refreshUserBackend();
        }
    }

    /**
     * The list argument is never read, which is why initBands can call this with null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WineStyleList list) {
        if (vintageBand != null) {
            vintageBand.loadPreferences();
            vintageBand.notifyDataSetChanged();
        }
    }

    /**
     * VintageSyncEvent, VintageRefreshed and MainActivityLauncher all reload counts on the own
     * profile; the loadTask guard merges triggers that arrive while a load runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VintageSyncEvent event) {
        if (CoreApplication.getUserId() == userId) {
            loadVintageData();
        }
    }

    /**
     * Passes false so a fallback load only refreshes the header and builds no bands.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NameHolder holder) {
        if (CoreApplication.getUserId() == userId) {
            loadUser(false);
        }
    }

    /**
     * Runs for any profile. For each shown vintage whose local label id equals the local id of a
     * scan in the batch, the vintage and its label scan are reloaded from the database, with
     * refresh errors ignored. The recent scans band is notified once after all matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LabelScanBatch batch) {
        if (userVintages == null || userVintages.isEmpty()) {
            return;
        }
        if (batch.scans == null || batch.scans.isEmpty()) {
            return;
        }
        for (UserVintage userVintage : userVintages) {
            for (LabelScan scan : batch.scans) {
                if (userVintage.getLocal_label_id() == scan.getLocal_id().longValue()) {
                    try {
                        userVintage.refresh();
                        if (userVintage.getLabelScan() != null) {
                            userVintage.getLabelScan().refresh();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        if (wishlistBand != null) {
            wishlistBand.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VintageRefreshed event) {
        if (CoreApplication.getUserId() == userId) {
            loadVintageData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainActivityLauncher event) {
        if (CoreApplication.getUserId() == userId) {
            loadVintageData();
        }
    }

    /**
     * By now the bands normally exist, so bindUserHeader only reloads the title, background and
     * header.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BackgroundChangedEvent event) {
        if (CoreApplication.getUserId() == userId) {
            bindUserHeader();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StatisticsChangedEvent event) {
        // Update Onboarding meter
        if (CoreApplication.getUserId() == userId) {
            updateOnboardingState();
        }
    }


    /**
     * Logs the club band show event at most once per fragment. Parameters alternate name and
     * value; for example a member without subscriptionInfo sends eight entries ending in
     * "Membership", "Active", while subscriptionInfo adds three more pairs whose values are null
     * when a nested status is missing.
     */
    public void trackClubBand(IxdaTix ixdaTix, boolean isMemberOfClub) {
        if (!isClubBandShown) {
            isClubBandShown = true;
            List<Serializable> list = new ArrayList<Serializable>();
            list.add("Band type");
            list.add("Wine Club");
            list.add("Club ID");
            list.add(ixdaTix.id);
            list.add("Membership");
            if (isMemberOfClub) {
                list.add("Active");
            } else {
                list.add("Inactive");
            }
            if(subscriptionInfo!=null) {
                list.add("Subscription status");
                list.add(subscriptionInfo!=null && subscriptionInfo.status!=null
                        ?subscriptionInfo.status.getTrackingName():null);
                list.add("Previous box status");
                list.add(subscriptionInfo.boxPrevious!=null && subscriptionInfo.boxPrevious.status!=null
                        ? subscriptionInfo.boxPrevious.status.getTrackingName():null);
                list.add("Next box status");
                list.add(subscriptionInfo!=null && subscriptionInfo.boxNext!=null && subscriptionInfo.boxNext.
                        status!=null ? subscriptionInfo.boxNext.status
                        .getTrackingName():null);
            }
            // toArray with an empty array allocates a new array of the list's size.
            Serializable[] params = list.toArray(new Serializable[]{});
            Analytics.getTracker().track(Analytics.AnalyticsEvent.PROFILE_BAND_SHOW, params);
        }
    }

    /**
     * Collects the label scan ids of shown vintages that have a label scan with an id but no
     * vintage id yet, and enqueues one check for all of them; nothing is queued when userVintages
     * is null or no vintage qualifies.
     */
    public final void queueUnlinkedScans() {
        if (userVintages != null) {
            ArrayList<Long> pendingScanIds = new ArrayList<>();
            for (UserVintage userVintage : userVintages) {
                if (userVintage.getVintage_id() == null && userVintage.getLabelScan() != null && userVintage.getLabelScan().getId() != null) {
                    pendingScanIds.add(userVintage.getLabelScan().getId());
                }
            }
            if (!pendingScanIds.isEmpty()) {
                CheckQueuedPositionWorker.enqueueCheck(null, pendingScanIds);
            }
        }
    }

    /**
     * Own profile values come from local preferences, other users' from the loaded record, and
     * null is returned when no user is loaded. The same split applies to the bio, name, logo and
     * website getters below.
     */
    public String getDisplayAlias() {
        if (user != null) {
            if (UserRepository.isCurrentUser(user)) {
                return prefs.getString("pref_key_alias", null);
            } else {
                return user.getAlias();
            }
        }
        return null;
    }

    public String getDisplayBio() {
        if (user != null) {
            if (UserRepository.isCurrentUser(user)) {
                return prefs.getString("pref_key_bio", null);
            } else {
                return user.getBio();
            }
        }
        return null;
    }

    public String getDisplayName() {
        if (user != null) {
            if (UserRepository.isCurrentUser(user)) {
                // For other users the alias is returned as the name, the same value
                // getDisplayAlias gives.
                return prefs.getString("pref_key_first_name", null);
            } else {
                return user.getAlias();
            }
        }
        return null;
    }

    public String getDisplayLogo() {
        if (user != null) {
            if (UserRepository.isCurrentUser(user)) {
                return prefs.getString("pref_key_logo", null);
            } else {
                // Null when the user has no image or no large variation.
                WineImage image = user.getWineImage();
                if (image != null && image.getVariation_large() != null) {
                    return image.getVariation_large().toString();
                }
            }
        }
        return null;
    }

    public String getDisplayWebsite() {
        if (user != null) {
            if (UserRepository.isCurrentUser(user)) {
                return prefs.getString("pref_key_website", null);
            } else {
                return user.getWebsite();
            }
        }
        return null;
    }

    // Flips the bitmap vertically.
    private static Bitmap rotateImg(Bitmap source) {
        String deviceName = ProfileUtils.deviceInfo;

        Matrix matrix = new Matrix();
        // Scaling y by -1 mirrors the image top to bottom; createBitmap applies the matrix with
        // filtering and returns a new bitmap.
        matrix.preScale(1.0f, -1.0f);
        Bitmap rotatedBitmap = Bitmap.createBitmap(source, 0 , 0, source.getWidth(),
                source.getHeight(), matrix, true);
        // The source is recycled, so callers must not use it afterwards.
        source.recycle();
        return rotatedBitmap;
    }

    /**
     * Non-null once bindUserHeader has built the bands; onActivityCreated resets it so a new view
     * builds them again, and updateAdventureLists ignores updates until it is set.
     */
    public TasteProfileBand tasteProfileBand;

    // Onboarding
    public BottomSheetBehavior bottomSheet;
    public Group dragHandleGroup;
    public View progressBarBackground;
    /**
     * True while an onboarding variant is active; collapseOnboarding shows onboardingGroup only
     * then.
     */
    public boolean isOnboardingVisible;
    public ImageView chevron;
    /**
     * Last target angle, 0 or 180, so rotateChevron skips animating to the angle already shown.
     */
    public int chevronRotation;
    /**
     * BASIC or LEVEL_UP as chosen by onCreateView or updateOnboardingState; passed to the child
     * fragment and used in the analytics labels.
     */
    public OnboardingHelper.OnboardingStyle onboardingType;
    public View shadowView;

    /**
     *
     * @param animate true when called from a user action; the action is then logged
     */
    public void collapseOnboarding(boolean animate) {
        if (bottomSheet != null) {
            // Pins the sheet expanded and locks dragging, hiding the drag handle.
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheet.setDraggable(false);
            if (dragHandleGroup != null) { dragHandleGroup.setVisibility(View.GONE);}

            if (isOnboardingVisible) {
                onboardingGroup.setVisibility(View.VISIBLE);
                if (OnboardingHelper.OnboardingStyle.BASIC.equals(onboardingType)) {
                    // BASIC onboarding also starts an OnboardingRunnable on a new single-thread
                    // executor and shows the percent bar.
                    Executors.newSingleThreadExecutor().execute(new OnboardingRunnable(this, 0));
                    onboardingPercentBar.setVisibility(View.VISIBLE);
                }
            }
        }
        // The analytics type is an empty string when no onboarding type was chosen yet.
        if (animate) {
            Analytics.getTracker().track(Analytics.AnalyticsEvent.PROFILE_ONBOARDING_ACTION,
                    "Type", onboardingType != null ? onboardingType.label + " expanded" : "",
                    "Action", "Collapse");
        }
    }

    /**
     * Returns while the fragment is being removed. When a sheet exists, a
     * ProfileOnboardingFragment carrying the current type replaces the container content, then the
     * sheet is collapsed, made draggable and shows its handle while the inline group and percent
     * bar hide.
     */
    public final void expandOnboarding() {
        if (isRemoving()) {
            return;
        }

        if (bottomSheet != null) {
            try {
                OnboardingHelper.OnboardingStyle type = onboardingType;
                Fragment fragment = new ProfileOnboardingFragment();
                Bundle args = new Bundle();
                args.putSerializable("onboarding type", type);
                fragment.setArguments(args);
                FragmentManager fm = getChildFragmentManager();
                // commit throws IllegalStateException once the state was saved; it is ignored and
                // the sheet still changes state below.
                fm.beginTransaction()
                        .replace(R.id.onboarding_messages_fragment_container_view, fragment, null)
                        .commit();
            } catch (IllegalStateException e) {
            }

            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            bottomSheet.setDraggable(true);
            dragHandleGroup.setVisibility(View.VISIBLE);
            onboardingGroup.setVisibility(View.GONE);
            onboardingPercentBar.setVisibility(View.GONE);
            isOnboardingVisible = true;
        } else {
            collapseOnboarding(false);
        }
    }

    /**
     * Animates the chevron to 180 degrees for collapsed and to 0 otherwise; for example from 0 a
     * call with true animates 0 to 180 over 250 ms and stores 180, and a second call with true
     * does nothing. setFillAfter keeps the final angle after the animation ends.
     */
    public final void rotateChevron(boolean collapsed) {
        int target = collapsed ? 180 : 0;
        if (chevronRotation != target) {
            RotateAnimation animation = new RotateAnimation(collapsed ? 0.0f : 180.0f, collapsed ? 180.0f : 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(250L);
            animation.setInterpolator(new LinearInterpolator());
            animation.setFillAfter(true);
            chevron.startAnimation(animation);
            chevronRotation = target;
        }
    }

    public Integer pendingCount;

    /**
     * On the own profile every resume reloads counts, the user, vintages in the background,
     * adventures, wine clubs and onboarding state. The view model refresh at the end runs for
     * every profile.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (CoreApplication.getUserId() == userId) {
            loadVintageData();
            loadUser(false);
            eventPoster.addJobInBackground(new SyncUserVintagesJob());
            refreshUserBackend();
            refreshAdventures();


            // Each observer stores its value and refreshes the header.
            profileViewModel.getIxdaTix().observe(this, ixdaTix -> {
                UserProfileFragment.this.ixdaTix = ixdaTix;
                refreshAdapter();
            });
            profileViewModel.getSubscriptionInfo().observe(this, subscriptionInfo -> {
                UserProfileFragment.this.subscriptionInfo = subscriptionInfo;
                refreshAdapter();
            });
            // The wine clubs request is answered through an IxdaTixCallback given the view model.
            profileViewModel.getApi().getWineClubs(SessionManager.getStateCode(), app.checkout2.IxdaTixHelper.acquisitionSource).enqueue((retrofit2.Callback) new app.viewmodel.tasks.IxdaTixCallback(profileViewModel));

            if (!SessionManager.isTestAccount()) {
                updateOnboardingState();
            } else {
                // Test accounts never show onboarding.
                onboardingGroup.setVisibility(View.GONE);
                onboardingPercentBar.setVisibility(View.GONE);
                isOnboardingVisible = false;
            }
        }

        Number userId = profileViewModel.userId;
        if (userId != null) {
            Executors.newSingleThreadExecutor().execute(new ProfileRefreshTask(userId.longValue(), profileViewModel));
        }
    }

    /**
     * The "display onboarding progress" flag is decided once, when the key is absent: true only if
     * the current user's ratings count is exactly 0, so a user with 2 ratings gets false. A true
     * flag selects BASIC onboarding; otherwise the level-up banner may show. In both cases the
     * inline views are visible only while the sheet is expanded.
     */
    public final void updateOnboardingState() {
        if (!prefs.contains("display onboarding progress")) {
            if (UserRepository.getCurrentUser() != null
                    && UserRepository.getCurrentUser().getUserStatistics() != null
                    && UserRepository.getCurrentUser().getUserStatistics().getRatings_count() != null
                    && UserRepository.getCurrentUser().getUserStatistics().getRatings_count() == 0) {
                ApiRequestHelper.putBoolean(prefs, "display onboarding progress", true);
            } else {
                ApiRequestHelper.putBoolean(prefs, "display onboarding progress", false);
            }
        }

        // Starts an OnboardingRunnable on every call while the progress flag is true.
        if (prefs.getBoolean("display onboarding progress", false)) {
            Executors.newSingleThreadExecutor().execute(new OnboardingRunnable(this, 0));
            if (bottomSheet == null || BottomSheetBehavior.STATE_EXPANDED != bottomSheet.getState()) {
                onboardingGroup.setVisibility(View.GONE);
                onboardingPercentBar.setVisibility(View.GONE);
            } else {
                onboardingGroup.setVisibility(View.VISIBLE);
                onboardingPercentBar.setVisibility(View.VISIBLE);
            }

            onboardingType = OnboardingHelper.OnboardingStyle.BASIC;
            isOnboardingVisible = true;
        } else {
            onboardingPercentBar.setVisibility(View.GONE);
            // Level up banner
            if (!prefs.contains("display onboarding level up")) {
                // Decided only while the key is absent. True needs an external email, a non-zero
                // ratings count and either a zero wishlist count or zero followings, since &&
                // binds tighter than || inside the parentheses; for example 3 ratings, 0
                // wishlisted and 5 followings gives true. False is stored only with onboarding
                // disabled and the opposite counts; otherwise the key stays absent and the check
                // repeats on the next call.
                if (UserRepository.hasExternalEmail()
                        && UserRepository.getCurrentUser() != null
                        && UserRepository.getCurrentUser().getUserStatistics() != null
                        && UserRepository.getCurrentUser().getUserStatistics().getRatings_count() != null
                        && UserRepository.getCurrentUser().getUserStatistics().getRatings_count() != 0
                        && (UserRepository.getCurrentUser().getUserStatistics().getWishlist_count() != null
                        && UserRepository.getCurrentUser().getUserStatistics().getWishlist_count() == 0
                        || UserRepository.getCurrentUser().getUserStatistics().getFollowings_count() == 0)) {
                    ApiRequestHelper.putBoolean(prefs, "display onboarding level up", true);
                } else if (!OnboardingHelper.enabled) {
                    if (UserRepository.getCurrentUser() != null
                            && UserRepository.getCurrentUser().getUserStatistics() != null
                            && UserRepository.getCurrentUser().getUserStatistics().getRatings_count() != null
                            && UserRepository.getCurrentUser().getUserStatistics().getRatings_count() != 0
                            && (UserRepository.getCurrentUser().getUserStatistics().getWishlist_count() != null
                            && UserRepository.getCurrentUser().getUserStatistics().getWishlist_count() != 0
                            || UserRepository.getCurrentUser().getUserStatistics().getFollowings_count() != 0)) {
                        ApiRequestHelper.putBoolean(prefs, "display onboarding level up", false);
                    }
                }
            }
            if (prefs.getBoolean("display onboarding level up", false)) {
                onboardingPercent.setText(R.string.profile_onboarding_level_up);
                if (bottomSheet == null || BottomSheetBehavior.STATE_EXPANDED != bottomSheet.getState()) {
                    onboardingGroup.setVisibility(View.GONE);
                } else {
                    onboardingGroup.setVisibility(View.VISIBLE);
                }
                onboardingType = OnboardingHelper.OnboardingStyle.LEVEL_UP;
                isOnboardingVisible = true;
                // Logged on every call while the banner is on, with the completed item count for
                // LEVEL_UP.
                Analytics.getTracker().track(Analytics.AnalyticsEvent.PROFILE_ONBOARDING_SHOW,
                        "Type", "Level up",
                        "Completed items", OnboardingHelper.countCompleted(onboardingType));
            } else {
                onboardingGroup.setVisibility(View.GONE);
                isOnboardingVisible = false;
            }
        }
    }

    /**
     * Computes the BASIC completion percent and posts it to the main thread through
     * onboardingGroup; for example 2 of 3 steps gives 66.67, rounded to 67. With no steps and none
     * completed, 0/0 gives NaN, which Math.round turns into 0. Does nothing once detached.
     */
    public final void updateOnboardingProgress() {
        if (isAdded()) {
            OnboardingHelper.OnboardingStyle style = OnboardingHelper.OnboardingStyle.BASIC;
            int completedItems = OnboardingHelper.countCompleted(style);
            int totalItems = OnboardingHelper.Steps.stepsFor(style).size();
            final int percent = Math.round((float) completedItems / totalItems * 100);
            onboardingGroup.post(new DeferredUiRunnable(this, percent, 0));
        }
    }

    /**
     * Takes one snapshot of user so the null check and the request use the same object. A
     * successful body goes to a UserLiveData observer with the append flag true; failures are
     * ignored.
     */
    public final synchronized void refreshUserBackend() {
        final User user = this.user;
        if (user != null) {
            api.getUser(String.valueOf(user.getId()))
                    .enqueue(new Callback<UserBackend>() {
                        @Override
                        public void onResponse(Call<UserBackend> call, Response<UserBackend> response) {
                            if (!isAdded()) {
                                return;
                            }
                            UserBackend backendUser = response.body();
                            if (response.isSuccessful() && backendUser != null) {
                                UserRepository.UserLiveData liveData = new UserRepository.UserLiveData(backendUser);
                                liveData.observe(getActivity(), new UserLiveDataObserver(UserProfileFragment.this, true));
                            }
                        }

                        @Override
                        public void onFailure(Call<UserBackend> call, Throwable t) {
                        }
                    });
        }
    }

    /**
     * Recent vintages shown by the recent scans band; set by onRecentVintagesLoaded and swapped by
     * loadVintageData when the data changed.
     */
    public List<UserVintage> userVintages;

    public View rootView;

    /**
     * Null unless passed in the arguments; loadUser then fetches by id.
     */
    public String userSeo;

    /** Posts the onboarding hints one after another on the main thread. */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Both are set by the observers registered in onResume; subscriptionInfo also feeds
     * trackClubBand.
     */
    public IxdaTix ixdaTix;
    public IxdaTixSubscriptionInfo subscriptionInfo;

    /**
     * Uses only the repository's cached userAdventures, without a network call, filtering and
     * sorting the same list.
     */
    public final synchronized void refreshAdventures() {
        AdventureRepository repository = AdventureRepository.getInstance();
        List<UserAdventure> visible = repository.filterVisible(repository.userAdventures);
        AdventureRepository repository2 = AdventureRepository.getInstance();
        List<UserAdventure> sorted = repository2.sortAdventures(repository2.userAdventures);
        updateAdventureLists(visible, sorted);
    }

    /**
     * Returns until the bands exist and while the activity is gone. The lists are applied only if
     * some cached adventure is started or in progress and at least one list is non-empty;
     * otherwise the band keeps its previous lists.
     */
    public final void updateAdventureLists(List<UserAdventure> visibleAdventures, List<UserAdventure> sortedAdventures) {
        if (tasteProfileBand == null) {
            return;
        } else if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        AdventureRepository repository = AdventureRepository.getInstance();
        boolean hasStartedAdventure = false;
        synchronized (repository) {
            for (UserAdventure adventure : repository.userAdventures) {
                if (Progress.ProgressStatus.STARTED.equals(adventure.progress.status)
                        || AdventureRepository.isInProgress(adventure)) {
                    hasStartedAdventure = true;
                    break;
                }
            }
        }
        if (hasStartedAdventure
                && (!visibleAdventures.isEmpty() || !sortedAdventures.isEmpty())) {
            // On other users' profiles both lists are merged into one band, while
            // the owner's profile gets separate club and adventure lists.
            boolean isOtherUser = !(CoreApplication.getUserId() == this.userId);
            if (isOtherUser) {
                // For example 2 sorted and 3 visible adventures make a list of 5, with the sorted
                // ones first.
                int total = sortedAdventures.size() + visibleAdventures.size();
                List<UserAdventure> adventures = new ArrayList<UserAdventure>(total);
                adventures.addAll(sortedAdventures);
                adventures.addAll(visibleAdventures);
                tasteProfileBand.adventures = adventures;
                if (tasteProfileBand.clubAdapter != null) {
                    tasteProfileBand.clubAdapter.adventures = adventures;
                    tasteProfileBand.clubAdapter.notifyDataSetChanged();
                    tasteProfileBand.notifyChanged();
                }
                // The whole container is notified as well as the band's own adapters.
                bandAdapter.notifyDataSetChanged();

            } else {
                tasteProfileBand.adventures = sortedAdventures;
                if (tasteProfileBand.clubAdapter != null) {
                    tasteProfileBand.clubAdapter.adventures = sortedAdventures;
                    tasteProfileBand.clubAdapter.notifyDataSetChanged();
                    tasteProfileBand.notifyChanged();
                }
                tasteProfileBand.otherAdventures = visibleAdventures;
                if (tasteProfileBand.adventureAdapter != null) {
                    tasteProfileBand.adventureAdapter.adventures = visibleAdventures;
                    tasteProfileBand.adventureAdapter.notifyDataSetChanged();
                }
                bandAdapter.notifyDataSetChanged();
            }
        }
    }
}
