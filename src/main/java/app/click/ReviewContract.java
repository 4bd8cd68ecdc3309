/*
 * Drives the review actions list, a RecyclerView whose ReviewAdapter rows show sharing toggles,
 * place, labels, price and a saving message, all fed from an activity-scoped ReviewViewModel.
 * onAttach requires the host to implement ReviewPresenter. onViewCreated then builds the adapter
 * and observes the view model's LiveData, pushing each value into adapter fields and refreshing
 * fixed row positions; it also restores sharing toggles from preferences and loads places and
 * labels. Toggling a network goes through setSharingEnabled, which may start a Facebook or Twitter
 * login first. When the view model emits ReviewSubmitted, shareReview posts to the chosen
 * networks, and Facebook results come back through onActivityResult.
 */
package app.click;

import corrections.CorrectionUtils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.login.LoginManager;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.material.snackbar.Snackbar;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Winery;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.jsonModels.PlaceBackend;
import com.soltator.jsonModels.SocialNetwork;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.viewModels.ReviewViewModel;
import com.soltator.views.databinding.FragmentReviewActionsBinding;
import com.soltator.workers.PostReviewOnTwitterWorker;

import analytics.Analytics;
import soltator.database.DatabaseHelper;
import app.feed.InstanceHolder;
import app.feed.PackageUtils;
import app.feed.PlaceSaver;
import app.feed.ProfileUtils;
import app.feed.ShareTextBuilder;
import app.feed.TwitterSessionChecker;
import app.feed.UserVintageUris;
import app.network2.SessionManager;
import app.repository.UserRepository;
import androidx.core.content.ContextCompat;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.identity.TwitterAuthClient;
import helpers.ApiRequestHelper;
import decorations.DividerDecoration;
import app.wine.list.ReviewAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import parsing.ErrorParser;
import scheduling.LoginCallback;
import settings.ApiError;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import soltator.web.app.R;

public class ReviewContract extends Fragment implements ReviewAdapter.ReviewActionListener {
    /**
     * Request code used when launching the view model's resultIntent; onActivityResult only acts
     * on Facebook request codes.
     */
    public static final int ZERO_CODE = 0;

    /**
     * Only read in this class, as the file handed to Instagram through the FileProvider authority
     * in shareReview.
     */
    public File imageFile;
    /**
     * Host activity, cast in onAttach; it is also handed to the adapter and told when a result
     * intent has been launched.
     */
    public ReviewPresenter callback;
    /**
     * Row positions used with it: row 2 is refreshed whenever postEnabled changes, rows 2 to 4
     * hold the three network toggles, 9 labels, 10 place, 11 price and 12 the status message.
     */
    public ReviewAdapter adapter;
    public FragmentReviewActionsBinding binding;
    /**
     * Obtained from the activity's ViewModelProvider in onViewCreated, so it is shared with other
     * fragments of the same activity and is null before then.
     */
    public ReviewViewModel viewModel;
    public final ShareTextBuilder shareTextBuilder = new ShareTextBuilder();

    public boolean profileModified;
    /**
     * Listener from the last Facebook share; onActivityResult calls it when the returned protocol
     * action is the feed dialog.
     */
    public ReviewViewModel.ReviewCompletionListener pendingShareCallback;
    public AccessToken accessToken;
    /**
     * Created on first use by shareReview; onActivityResult forwards Facebook results to it only
     * once it exists.
     */
    public CallbackManager callbackManager;
    /**
     * Created in onViewCreated; enabling Twitter in setSharingEnabled needs it to be set.
     */
    public TwitterAuthClient twitterLoginHelper;

    public SoltatorGoRestInterface goRestApi;

    public ReviewContract() {
    }

    /**
     * Builds the wine title for the Instagram text. Local corrections take priority when present
     * and the corrections are not overridden (CorrectionUtils.isOverridden). Otherwise the title is the wine name plus the year when the
     * vintage has one. Example: name "X" with year "2015" gives "X 2015", and a missing name gives
     * " 2015". Returns null when neither source applies.
     */
    private String buildWineTitle(UserVintage userVintage, Vintage vintage) {
        String wineTitle = null;
        if ((userVintage != null) && (userVintage.getLocal_corrections() != null) && (!CorrectionUtils.isOverridden(userVintage))) {
            wineTitle = userVintage.getLocal_corrections().getWinery_name();
            String wineYear = (!CorrectionUtils.isOverridden(userVintage)) ? userVintage.getLocal_corrections().getVintage_year() : vintage.getYear();
            if ((!TextUtils.isEmpty(wineYear))) {
                wineTitle = ApiRequestHelper.builderOf(wineTitle, " ").append(wineYear != null ? wineYear : "").toString();
            }
        } else if (vintage != null) {
            if (TextUtils.isEmpty(vintage.getYear())) {
                // The vintage's local wine must be non-null here; only its name may be null, which
                // yields an empty title.
                wineTitle = vintage.getLocal_wine().getName() != null ? vintage.getLocal_wine().getName() : "";
            } else {
                wineTitle = (vintage.getLocal_wine().getName() != null ? vintage.getLocal_wine().getName() : "") + " " + vintage.getYear();
            }
        }
        return wineTitle;
    }

    /**
     * Tries the store app's market scheme first and falls back to the web store page when no
     * activity can handle it, so devices without a store app still reach the listing.
     */
    private void openPlayStore(String packageName) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Records the flag, then either refreshes the current Facebook token and requests the user's
     * profile fields, or, with no token, starts a read-permission login whose result returns
     * through onActivityResult.
     */
    public void refreshFacebookProfile(boolean profileModified) {
        this.profileModified = profileModified;
        accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            AccessToken.refreshCurrentAccessTokenAsync(new AccessToken.AccessTokenRefreshCallback() {
                @Override
                public void OnTokenRefreshed(AccessToken accessToken) {
                    ReviewContract.this.accessToken = accessToken;
                    // The response goes to LoginCallback together with this fragment and the
                    // refreshed token.
                    GraphRequest request = GraphRequest.newMeRequest(accessToken, new LoginCallback(ReviewContract.this, accessToken, 5));
                    Bundle parameters = new Bundle();
                    parameters.putString("fields", "email, id, name, link, first_name, last_name, locale");
                    request.setParameters(parameters);
                    request.executeAsync();
                }

                @Override
                public void OnTokenRefreshFailed(FacebookException exception) {
                    // Undoes the disable done by setSharingEnabled, so the post row accepts input
                    // again.
                    adapter.postEnabled = true;
                    adapter.notifyItemChanged(2);
                }
            });
        } else {
            try {
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList(ProfileUtils.permissions));
            } catch (Exception e) {
                Log.e("ReviewActionsFragment", "Exception", e);
                Analytics.getInstance().logException(e);
            }
        }
    }

    /**
     * Static, so the fragment is passed in explicitly. Returns without calling the listener when
     * the listener is null or the user vintage has no local review. Otherwise the three network
     * choices are saved to preferences, and Twitter, Facebook and Instagram are handled in that
     * order, each independently of the others.
     */
    public static void shareReview(ReviewContract reviewActionsFragment, ReviewViewModel.ReviewCompletionListener listener) {
        if (listener == null) {
            return;
        }

        UserVintage userVintage = reviewActionsFragment.viewModel.userVintage.getValue();
        if (userVintage == null || userVintage.getLocal_review() == null) {
            return;
        }

        Review review = userVintage.getLocal_review();

        // Saved so onViewCreated can restore the toggles the next time this screen opens.
        CoreApplication.instance.getPreferences().edit().putBoolean("fb_sharing_button", reviewActionsFragment.viewModel.isAttributeSet(ReviewAdapter.SocialNetwork2.FACEBOOK)).apply();
        CoreApplication.instance.getPreferences().edit().putBoolean("instagram_sharing_button", reviewActionsFragment.viewModel.isAttributeSet(ReviewAdapter.SocialNetwork2.INSTAGRAM)).apply();
        CoreApplication.instance.getPreferences().edit().putBoolean("twitter_sharing_button", reviewActionsFragment.viewModel.isAttributeSet(ReviewAdapter.SocialNetwork2.TWITTER)).apply();

        if (reviewActionsFragment.viewModel.isAttributeSet(ReviewAdapter.SocialNetwork2.TWITTER)) {
            // Twitter posting is handed to a background worker; nothing here waits for it.
            PostReviewOnTwitterWorker.enqueueReview(review);
        }

        if (reviewActionsFragment.viewModel.isAttributeSet(ReviewAdapter.SocialNetwork2.FACEBOOK)) {
            String userSeo = CoreApplication.instance.getPreferences().getString("user_seo", "");
            String shareUrl;
            // Links the user's own review page only when a user SEO slug is stored, a current user
            // exists and its visibility equals UserVisibility.none; otherwise the wine page for
            // the vintage id is linked. Example: slug abc and review id 42 give a path ending
            // users/abc/reviews/42.
            if (!TextUtils.isEmpty(userSeo) && UserRepository.getCurrentUser() != null
                    && UserVisibility.none.equals(UserRepository.getCurrentUser().getVisibility())) {

                shareUrl = new StringBuilder("http://www.winesite.example/users/").append(userSeo).append("/reviews/")
                        .append(review.getId()).toString();
            } else {
                shareUrl = new StringBuilder("http://www.winesite.example/wines/")
                        .append(review.getVintageId()).toString();
            }
            // Kept so onActivityResult can complete the flow if the share comes back as a feed
            // dialog result.
            reviewActionsFragment.pendingShareCallback = listener;
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(shareUrl))
                    .setQuote(review.getNote())
                    .build();
            FacebookDialogBase<ShareContent, Sharer.Result> dialog = new ShareDialog(reviewActionsFragment);
            // Created on the first share and reused, so later dialogs register on the same manager
            // that onActivityResult forwards to.
            if (reviewActionsFragment.callbackManager == null) {
                reviewActionsFragment.callbackManager = CallbackManager.Factory.create();
            }
            dialog.registerCallback(reviewActionsFragment.callbackManager, new FacebookShareCallback(reviewActionsFragment, listener));
            dialog.show(content);
        } else {
            // Without Facebook the listener completes at once; with Facebook it completes only
            // through a successful share or a feed dialog result.
            listener.onDone();
        }

        // Runs whether or not Facebook was shared, reading the user vintage again from the view
        // model.
        if (reviewActionsFragment.viewModel.isAttributeSet(ReviewAdapter.SocialNetwork2.INSTAGRAM) && reviewActionsFragment.viewModel.userVintage.getValue() != null) {
            String imageUri = java.util.Objects.toString(UserVintageUris.getImageUri(reviewActionsFragment.viewModel.userVintage.getValue()), null);
            String instaText;
            Vintage vintage = reviewActionsFragment.viewModel.userVintage.getValue().getLocal_vintage();
            Winery winery = (vintage != null) ? vintage.getLocal_wine().getLocal_winery() : null;
            Place place = reviewActionsFragment.viewModel.userVintage.getValue().getPlace();
            // Both calls differ only in the last argument: an empty or null note is passed as an
            // empty string.
            if (TextUtils.isEmpty(review.getNote())) {
                instaText = reviewActionsFragment.shareTextBuilder.buildTastingNoteText(
                        CoreApplication.instance,
                        MatchStatus.Matched,
                        reviewActionsFragment.buildWineTitle(reviewActionsFragment.viewModel.userVintage.getValue(), vintage),
                        winery != null ? winery.getName() : null,
                        review.getRating(),
                        place != null ? place.getName() : null,
                        imageUri,
                        ""
                );

            } else {
                instaText = reviewActionsFragment.shareTextBuilder.buildTastingNoteText(
                        CoreApplication.instance,
                        MatchStatus.Matched,
                        reviewActionsFragment.buildWineTitle(reviewActionsFragment.viewModel.userVintage.getValue(), vintage),
                        winery != null ? winery.getName() : null,
                        review.getRating(),
                        place != null ? place.getName() : null,
                        imageUri,
                        review.getNote()
                );
            }

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setPackage("com.instagram.android");
            intent.putExtra(Intent.EXTRA_TEXT, instaText);
            // getUriForFile needs the authority to match a FileProvider declared in the manifest,
            // and the read-permission flag added above lets Instagram open that content URI.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(reviewActionsFragment.getContext(), "soltator.web.app.files", reviewActionsFragment.imageFile));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                // This request code is not handled in onActivityResult; a missing Instagram app
                // ends in an error toast.
                reviewActionsFragment.startActivityForResult(intent, 388);
            } catch (android.content.ActivityNotFoundException ex) {
                CoreApplication.showToast(R.string.error);
            }
        }
    }

    /**
     * Applies a user's toggle of one network. Enabling may be refused because the app is missing,
     * or may first need a login; in each case the view model flag is what the adapter ends up
     * showing, through the attributeFlags observer.
     */
    public void setSharingEnabled(ReviewAdapter.SocialNetwork2 socialNetwork, boolean enabled) {
        switch (socialNetwork) {
            case FACEBOOK: {
                if (enabled) {
                    // Blocks the post row until refreshFacebookProfile fails to refresh the token
                    // or the login result arrives in onActivityResult; the flag itself is set at
                    // once.
                    adapter.postEnabled = false;
                    adapter.notifyItemChanged(2);
                    refreshFacebookProfile(CoreApplication.instance.getPreferences().getBoolean("profile_modified", false));
                    viewModel.setAttribute(ReviewAdapter.SocialNetwork2.FACEBOOK, enabled);
                } else {
                    viewModel.setAttribute(ReviewAdapter.SocialNetwork2.FACEBOOK, enabled);
                }

                break;
            }
            case INSTAGRAM: {
                // When Instagram is missing the flag is forced off, a toast is shown and the store
                // page opens; disabling, or enabling with the app present, just stores the value.
                if (enabled && !PackageUtils.isAppInstalled(getActivity(), "com.instagram.android")) {
                    viewModel.setAttribute(ReviewAdapter.SocialNetwork2.INSTAGRAM, false);
                    CoreApplication.showToast(R.string.app_not_installed);
                    openPlayStore("com.instagram.android");
                    viewModel.setAttribute(ReviewAdapter.SocialNetwork2.INSTAGRAM, false);
                } else {
                    viewModel.setAttribute(ReviewAdapter.SocialNetwork2.INSTAGRAM, enabled);
                }

                break;
            }
            case TWITTER: {
                if (enabled) {
                    if (!PackageUtils.isAppInstalled(getActivity(), "com.twitter.android")) {
                        viewModel.setAttribute(ReviewAdapter.SocialNetwork2.TWITTER, false);
                        CoreApplication.showToast(R.string.app_not_installed);
                        openPlayStore("com.twitter.android");
                        viewModel.setAttribute(ReviewAdapter.SocialNetwork2.TWITTER, false);
                    } else {
                        // A login is needed when no Twitter user name is stored or no session
                        // exists; with both present, the flag is simply turned on.
                        if (TextUtils.isEmpty(CoreApplication.instance.getPreferences().getString("twitter_user_name", null)) || (!TwitterSessionChecker.hasTwitterSession())) {
                            twitterLoginHelper.authorize(getActivity(), new com.twitter.sdk.android.core.Callback<TwitterSession>() {
                                @Override
                                public void success(Result<TwitterSession> result) {
                                    CoreApplication.instance.getPreferences().edit().putString("twitter_user_name", result.data.getUserName()).apply();

                                    final TwitterSession value = result.data;
                                    final TwitterAuthToken twitterAuthToken = value.getAuthToken();
                                    // Registers the account with the backend, sending the user id
                                    // plus the token and secret joined by a pipe character.
                                    SessionManager.getInstance().getApi().connectToSocialNetwork(SocialNetwork.twitter, String.valueOf(value.getUserId()), twitterAuthToken.token + "|" + twitterAuthToken.secret).enqueue(new Callback<Void>() {

                                        @Override
                                        public void onFailure(Call<Void> call, Throwable t) {
                                            Log.e("ReviewActionsFragment", "connectToSocialNetwork failure");
                                            viewModel.setAttribute(ReviewAdapter.SocialNetwork2.TWITTER, false);
                                            CoreApplication.showToast(R.string.error);
                                        }

                                        @Override
                                        public void onResponse(Call<Void> call, Response<Void> response) {
                                            response.isSuccessful();
                                            // A backend rejection turns the flag off and shows the
                                            // server's message when the error body can be parsed.
                                            if (!response.isSuccessful()) {
                                                Log.w("ReviewActionsFragment", "message: " + response.raw().message());
                                                viewModel.setAttribute(ReviewAdapter.SocialNetwork2.TWITTER, false);
                                                ErrorResponse error = ErrorParser.parse(response);
                                                if (error != null && error.getError() != null)
                                                    CoreApplication.showToast(error.getError().getMessage());
                                                return;
                                            }
                                            viewModel.setAttribute(ReviewAdapter.SocialNetwork2.TWITTER, true);
                                        }
                                    });
                                }

                                @Override
                                public void failure(TwitterException error) {
                                    viewModel.setAttribute(ReviewAdapter.SocialNetwork2.TWITTER, false);
                                    CoreApplication.showToast(error.getMessage());
                                }
                            });
                        }
                        // Set right away, before any login completes; the asynchronous callbacks
                        // above turn it back off on failure.
                        viewModel.setAttribute(ReviewAdapter.SocialNetwork2.TWITTER, true);
                    }
                } else {
                    viewModel.setAttribute(ReviewAdapter.SocialNetwork2.TWITTER, enabled);
                }

                break;
            }
        }
    }

    public void loadUserPlaces() {
        // Fetches the user's places only when the view model has no place yet.
        if (viewModel.place.getValue() == null) {
            SessionManager.getInstance().getApi().getUserOfflinePlaces(CoreApplication.getUserId()).enqueue(new Callback<List<PlaceBackend>>() {
                @Override
                public void onResponse(Call<List<PlaceBackend>> call, Response<List<PlaceBackend>> response) {
                    if (response.isSuccessful()) {
                        List<PlaceBackend> places = response.body();
                        ArrayList<Long> ids = new ArrayList<>();
                        // All places are saved in one database transaction; endTransaction in the
                        // finally block runs even if saving throws.
                        DatabaseHelper.beginNonExclusiveTransaction();
                        try {
                            for (PlaceBackend place : places) {
                                PlaceSaver.savePlaceBackend(place, false);
                                // Only the local ids of the first two places are kept. Example:
                                // five places returned give the ids of the first and second.
                                if (ids.size() < 2) {
                                    ids.add(place.getLocal_id());
                                }
                            }
                            DatabaseHelper.setTransactionSuccessful();
                        } finally {
                            DatabaseHelper.endTransaction();
                        }
                        // labelIds is also written by the background label load started in
                        // onViewCreated, so whichever value is posted last is the one shown.
                        viewModel.labelIds.postValue(ids);
                    }
                }

                // A failed request leaves the view model untouched.
                @Override
                public void onFailure(Call<List<PlaceBackend>> call, Throwable t) {

                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle extras;
        // Only Facebook request codes are handled, and only when the returned intent carries
        // extras; anything else, including the Instagram and result-intent codes, stops after the
        // super call.
        if (FacebookSdk.isFacebookRequestCode(requestCode)) {

            if (data != null) {
                extras = data.getExtras();
            } else {
                extras = null;
            }
            if (extras != null) {
                // A returning feed dialog completes the pending share listener.
                if ("com.facebook.platform.action.request.FEED_DIALOG".equals(extras.getString("com.facebook.platform.protocol.PROTOCOL_ACTION"))) {
                    if (pendingShareCallback != null) {
                        pendingShareCallback.onDone();
                    }
                }
                // A login result re-enables the post row; a cancelled or failed login turns
                // Facebook sharing off, shows an error and skips forwarding to the callback
                // manager.
                if (extras.containsKey("com.facebook.LoginFragment:Result")) {
                    adapter.postEnabled = true;
                    adapter.notifyItemChanged(2);

                    if (resultCode != Activity.RESULT_OK) {
                        viewModel.setAttribute(ReviewAdapter.SocialNetwork2.FACEBOOK, false);
                        CoreApplication.showToast(R.string.error);
                        return;
                    }
                }
                // Forwarded only after shareReview has created the manager.
                if (callbackManager != null) {
                    callbackManager.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws when the host is not a ReviewPresenter; BaseReviewActionsFragment calls this
        // first, so the check fails before any injection.
        if (context instanceof ReviewPresenter) {
            callback = (ReviewPresenter) context;
        } else {
            throw new ClassCastException("activity must implement Callback");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentReviewActionsBinding.inflate(inflater, container, false);
        // No item animator, so the frequent notifyItemChanged calls rebind rows without change
        // animations.
        binding.reviewActions.setItemAnimator(null);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The adapter must exist before the observers below, since each one writes into its
        // fields.
        adapter = new ReviewAdapter(callback, this);
        viewModel = new ViewModelProvider(requireActivity()).get(ReviewViewModel.class);
        viewModel.place.observe(getViewLifecycleOwner(), place -> {
            if (place != null) {
                // A place with a local id is shown as a check-in and one with only a server id as
                // a location; with neither, the labels are kept but row 10 is still refreshed.
                if (place.getLocal_id() != null) {
                    adapter.labelLabel = getString(R.string.checked_in_at);
                    adapter.labelValue = place.getName();
                } else if (place.getId() != null) {
                    adapter.labelLabel = getString(R.string.revieworder_location);
                    adapter.labelValue = place.getName();
                }
                adapter.notifyItemChanged(10);
            }
        });

        // Called after viewModel is assigned because it reads the place LiveData.
        loadUserPlaces();

        viewModel.price.observe(getViewLifecycleOwner(), price -> {
            adapter.price = price;
            adapter.notifyItemChanged(11);
        });

        viewModel.labelIds.observe(getViewLifecycleOwner(), labelIds -> {
            adapter.labels = labelIds;
            adapter.notifyItemChanged(9);
        });
        viewModel.isSaving.observe(getViewLifecycleOwner(), isSaving -> {
            adapter.messageText = (isSaving) ? getString(R.string.saving) : "";
            adapter.notifyItemChanged(12);
        });
        viewModel.attributeFlags.observe(getViewLifecycleOwner(), flags -> {
            // A null map or a missing key counts as off; rows 2 to 4 are then refreshed together.
            adapter.sharedStates.put(ReviewAdapter.SocialNetwork2.FACEBOOK, flags != null && Boolean.TRUE.equals(flags.get(ReviewAdapter.SocialNetwork2.FACEBOOK)));
            adapter.sharedStates.put(ReviewAdapter.SocialNetwork2.INSTAGRAM, flags != null && Boolean.TRUE.equals(flags.get(ReviewAdapter.SocialNetwork2.INSTAGRAM)));
            adapter.sharedStates.put(ReviewAdapter.SocialNetwork2.TWITTER, flags != null && Boolean.TRUE.equals(flags.get(ReviewAdapter.SocialNetwork2.TWITTER)));
            adapter.notifyItemRangeChanged(2, 3);
        });
        viewModel.callback.observe(getViewLifecycleOwner(), callback -> {
            // Activity.isDestroyed exists only from API 17, so older devices skip the callback
            // entirely; a finishing or destroyed activity also skips it.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) || requireActivity().isDestroyed() || requireActivity().isFinishing()) {
                return;
            }
            if (callback instanceof ReviewSubmitted) {
                // The share starts with the listener carried by the submitted event.
                shareReview(this, ((ReviewSubmitted) callback).callback);
            } else if (callback instanceof NotConnected) {
                if (getView() != null) {
                    Snackbar snackbar = Snackbar.make(getView(), R.string.error_internet_connection, Snackbar.LENGTH_LONG);
                    snackbar.show();
                }
            }
        });

        DividerDecoration divider = new DividerDecoration(getContext(), 1);
        Context context = getContext();
        divider.setDrawable(ContextCompat.getDrawable(context, R.drawable.smoke_bright_backdrop_divider));
        binding.reviewActions.addItemDecoration(divider);

        binding.reviewActions.setAdapter(adapter);
        twitterLoginHelper = new TwitterAuthClient();

        viewModel.resultIntent.observe(getViewLifecycleOwner(), intent -> {
            if (requireActivity().isDestroyed() || requireActivity().isFinishing()) {
                return;
            }
            // Launched with ZERO_CODE, after which the host is told the share is finished without
            // waiting for a result.
            startActivityForResult(intent, ZERO_CODE);
            callback.onShareFinished();

        });

        // Instagram is restored from preferences only if it is still installed.
        if (CoreApplication.instance.getPreferences().getBoolean("instagram_sharing_button", false) && PackageUtils.isAppInstalled(getActivity(), "com.instagram.android")) {
            viewModel.setAttribute(ReviewAdapter.SocialNetwork2.INSTAGRAM, true);
        }

        // Facebook only triggers a profile refresh here, when a live token exists and the
        // preference is set; the Facebook flag itself is not set on this path.
        if ((AccessToken.getCurrentAccessToken() != null) && (!AccessToken.getCurrentAccessToken().isExpired()) && (CoreApplication.instance.getPreferences().getBoolean("fb_sharing_button", false))) {
            refreshFacebookProfile(CoreApplication.instance.getPreferences().getBoolean("profile_modified", false));
        }
        // Twitter is restored when a session exists and the preference is set, without a new
        // login.
        if ((TwitterSessionChecker.hasTwitterSession()) && (CoreApplication.instance.getPreferences().getBoolean("twitter_sharing_button", false))) {
            viewModel.setAttribute(ReviewAdapter.SocialNetwork2.TWITTER, true);
        }
        Runnable localRunnable = new Runnable() {
            public void run() {
                viewModel.loadPlaceFromDB();
                AddBottlePresenter.loadUserLabels(getContext(), viewModel.labelIds);
            }

        };
        // The loads run on a plain new thread, so their results reach the UI through LiveData
        // rather than through the views directly.
        new Thread(localRunnable).start();
    }

    /**
     * Contract the host activity must implement; onAttach enforces it, and the adapter receives
     * the same instance.
     */
    public interface ReviewPresenter {
        void onSharePrepared();

        /**
         * Called right after the view model's result intent is launched.
         */
        void onShareFinished();

        void onPlaceSelected(Long placeId);

        void onPlacesLoadFailed();

        void onSignInRequested();

        void onLoginRequired();

        /** The place row was tapped. */
        void onFirstOptionSelected();

        /** The price row was tapped. */
        void onSecondOptionSelected();
    }
}
