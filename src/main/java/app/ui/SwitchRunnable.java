/*
 * Bundles many small deferred tasks into one Runnable: the constructor stores a target object, an
 * argument and an integer kind, and run() switches on the kind, casts both objects to the types
 * that branch expects and performs that one task. The kinds share nothing but the three final
 * fields, so whoever builds an instance must pair the kind with matching objects, or run() fails
 * with a ClassCastException. The tasks range from view tag stamping, gauge sampling and mention
 * popups to region detail sections, image loading, a blocking highlights request and a scroll
 * position check in the default branch.
 */
package app.ui;

import android.content.res.Resources;
import android.hardware.Sensor;
import android.net.Uri;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.widget.NestedScrollView;

import soltator.web.app.R;
import com.google.firebase.perf.util.Timer;
import com.soltator.CoreApplication;
/* import com.soltator.activities.SensorActivity; (case 6, kept in a comment) */
import com.soltator.checkout.activities.IxdaTixOrderSummaryActivity;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.databasemanager.othermodels.RankingItem;
import com.soltator.databasemanager.vivinomodels.GrapeDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.fragments.DecimalReviewFragment;
import com.soltator.jsonModels.BasicUser;
import com.soltator.jsonModels.CountryManager;
import com.soltator.jsonModels.WebSocketSearchResponse;
import com.soltator.jsonModels.WebSocketSearchResponsePayload;
import com.soltator.elbevik.activities.PageDetailBaseActivity;
import com.soltator.elbevik.activities.RegionPageDetailActivity;
import com.soltator.restmanager.vivinomodels.RegionBackend;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.restmanager.vivinomodels.WineImageBackend;
import com.soltator.viewModels.VintageDetailsViewModel;
import com.soltator.viewmodels.PostUserStoryViewModel;
import com.soltator.views.AnimationUtils;
import com.soltator.views.PicassoHelper;
import com.soltator.views.Util;
import com.soltator.views.WineRankingStatsCard;

import app.market.binders.GrapesSection;
import app.market.binders.RegionTreeExpandAdapter;
import app.market.binders.WineryStatisticsSection;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.models.Tweet;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import soltator.database.DatabaseHelper;
import app.dispatch2.ResponseHolder;
import app.feed.MentionAutocompleter;
import app.feed.SearchResponseListener;
import app.feed.ImageUriResolver;
import gaugedata.GaugeReading;
import gaugedata.GaugeSample;
import gauges.GaugeReadingCollector;
import gauges.GaugeSampleCollector;
import hints.HintOverlay;
import holders.WineCardViewHolder;
import retrofit2.Response;
import app.wine.list.MentionUserAdapter;
import app.click.UserProfileFragment;
import app.repository.UserRepository;
import runnables.TripleArgRunnable;
import scheduling.DelegatingListener;
import analytics.Analytics;
import app.listeners2.TranslationActivity2;
import app.solbenor.WineRankingAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class SwitchRunnable implements Runnable {
    /**
     * Picks the branch in run(): values 0 to 15 each have their own case, and any other value
     * falls to the default scroll position check.
     */
    public final int kind;
    /**
     * Object the task acts on; its expected type depends on kind, for example a
     * GaugeSampleCollector for kind 2 or a Uri for kind 13.
     */
    public final Object target;
    /**
     * Data handed to the task; its expected type also depends on kind, and for kind 10 it may be
     * null.
     */
    public final Object arg;

    /**
     * The kind comes last in the parameter list even though it is the first field, so callers pass
     * target, then arg, then kind.
     */
    public SwitchRunnable(Object target, Object arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        // Each branch casts target and arg itself, so a kind paired with the wrong objects fails
        // only when run() executes, not when the instance is built.
        switch (this.kind) {
            case 0: {
                TagTransition transition = (TagTransition) this.target;
                View[] views = (View[]) this.arg;
                // A tag id of -1 means the transition sets no tag; otherwise each view gets the
                // current System.nanoTime() as a Long under that id.
                if (transition.setsTag != -1) {
                    for (View view : views) {
                        view.setTag(transition.setsTag, Long.valueOf(System.nanoTime()));
                    }
                }
                // Clearing runs after setting, so if setsTag and clearsTag hold the same id, the
                // stamp just written is removed again and the tag ends up null.
                if (transition.clearsTag != -1) {
                    int length = views.length;
                    for (int i = 0; i < length; i++) {
                        views[i].setTag(transition.clearsTag, null);
                    }
                    break;
                }
                break;
            }
            case 1: {
                ResponseHolder responseHolder = (ResponseHolder) this.target;
                String value = (String) this.arg;
                // The query string is reported with an empty result list, so the listener sees the
                // query answered with no matches.
                responseHolder.listener.onQuery(value, Collections.emptyList());
                break;
            }
            case 2: {
                GaugeSampleCollector sampleCollector = (GaugeSampleCollector) this.target;
                Timer timer = (Timer) this.arg;
                // collect may return null; only non-null samples are appended, so this path never
                // adds a null entry to the list.
                GaugeSample sample = sampleCollector.collect(timer);
                if (sample != null) {
                    sampleCollector.samples.add(sample);
                }
                break;
            }
            case 3: {
                GaugeReadingCollector readingCollector = (GaugeReadingCollector) this.target;
                Timer timer = (Timer) this.arg;
                // Same pattern as kind 2: a null reading is dropped rather than added to the
                // readings list.
                GaugeReading reading = readingCollector.collect(timer);
                if (reading != null) {
                    readingCollector.readings.add(reading);
                }
                break;
            }
            case 4: {
                Callback<Tweet> apiCallback = (Callback<Tweet>) this.target;
                Tweet tweet = (Tweet) this.arg;
                // The tweet is wrapped in a Result whose response part is null, so the success
                // callback receives the data without any HTTP response object.
                apiCallback.success(new Result<>(tweet, null));
                break;
            }
            case 5: {
                TranslationActivity2 translationActivity = (TranslationActivity2) this.target;
                String translated = (String) this.arg;
                // The progress bar is hidden before the translated text is shown.
                translationActivity.findViewById(R.id.progress_bar).setVisibility(View.GONE);
                translationActivity.translatedText.setText(translated);
                // A missing or empty extra falls back to English, so with no BUNDLE_KEY_FROM the
                // label names English, shown in the device's display language.
                String fromLanguage = translationActivity.getIntent().getStringExtra("BUNDLE_KEY_FROM");
                String language = TextUtils.isEmpty(fromLanguage) ? Locale.ENGLISH.getLanguage() : fromLanguage;
                translationActivity.translatedFrom.setText(String.format(translationActivity.getResources()
                        .getString(soltator.web.app.R.string.translated_from_language_by),
                        new Locale(language).getDisplayLanguage()));
                break;
            }
            case 6: {
                // A sensor screen that exists nowhere in the app; no app code creates this kind.
                /*
                SensorActivity sensorActivity = (SensorActivity) this.target;
                Sensor sensor = (Sensor) this.arg;
                // 3 is SensorManager.SENSOR_DELAY_NORMAL.
                sensorActivity.sensorManager.registerListener(sensorActivity.sensorListener, sensor, 3);
                */
                break;
            }
            case 7: {
                WineRankingAdapter wineRankingAdapter = (WineRankingAdapter) this.target;
                WineRankingAdapter.WineRankingViewHolder wineRankingViewHolder = (WineRankingAdapter.WineRankingViewHolder) this.arg;
                WineRankingStatsCard wineRankingStatsCard = wineRankingViewHolder.statsCard;
                // Each rank is written only when its RankingItem is non-null, so a missing region
                // ranking leaves the card's region value as it was.
                RankingItem rankingItem = wineRankingAdapter.globalRanking;
                if (rankingItem != null) {
                    wineRankingStatsCard.setValueWorldRank(wineRankingAdapter.getRankPercent(rankingItem));
                }
                RankingItem regionRanking = wineRankingAdapter.regionRanking;
                if (regionRanking != null) {
                    wineRankingStatsCard.setValueRegionRank(wineRankingAdapter.getRankPercent(regionRanking));
                    break;
                }
                break;
            }
            case 8: {
                IxdaTixOrderSummaryActivity.PaymentResultCallback paymentResultCallback = (IxdaTixOrderSummaryActivity.PaymentResultCallback) this.target;
                Exception exception = (Exception) this.arg;
                // The progress indicator is hidden first, so the screen is not left busy even if
                // showing the toast goes wrong.
                paymentResultCallback.activity.hideProgress();
                Log.e("IxdaTixOrderSummaryActivity", "onError", exception);
                CoreApplication unused = CoreApplication.instance;
                // The toast shows the exception's own message text, which may be null for
                // exceptions built without one.
                CoreApplication.showToast(exception.getMessage());
                break;
            }
            case 9: {
                UserProfileFragment userProfileFragment = (UserProfileFragment) this.target;
                ArrayList hints = (ArrayList) this.arg;
                // Using the root view of the content view lets the overlay cover the whole window,
                // while tabanim_maincontent is passed as a separate view.
                ViewGroup rootView = (ViewGroup) userProfileFragment.getActivity().findViewById(android.R.id.content).getRootView();
                new HintOverlay(userProfileFragment.getActivity(), rootView,
                        userProfileFragment.getActivity().findViewById(soltator.web.app.R.id.tabanim_maincontent), hints);
                // The emptiness check runs after the overlay is built, and only a non-empty list
                // schedules the follow-up TripleArgRunnable of kind 1 1500 ms later on the
                // fragment's handler.
                if (!hints.isEmpty()) {
                    userProfileFragment.handler.postDelayed(new TripleArgRunnable(userProfileFragment, rootView, hints, 1), 1500L);
                }
                break;
            }
            case 10: {
                SearchResponseListener searchResponseListener = (SearchResponseListener) this.target;
                WebSocketSearchResponse webSocketSearchResponse = (WebSocketSearchResponse) this.arg;
                // Only a response with a non-null payload and a non-empty users list reaches the
                // display path; a null response, payload or list, or an empty list, falls through
                // to the clearing path below.
                if (webSocketSearchResponse != null) {
                    WebSocketSearchResponsePayload payload = webSocketSearchResponse.payload;
                    if (payload != null) {
                        List<BasicUser> users = payload.users;
                        if (users != null && !users.isEmpty()) {
                            MentionAutocompleter mentionAutocompleter = searchResponseListener.mentionAutocompleter;
                            MentionAutocompleter.MentionListener mentionListener = mentionAutocompleter.listener;
                            // A null listener means results go to the popup; otherwise the
                            // listener is cast to DecimalReviewFragment.MentionHandler and results
                            // go to that fragment's mentions list.
                            if (mentionListener == null) {
                                List<BasicUser> mentionUsers = webSocketSearchResponse.payload.users;
                                // The popup is created on the first results only, and
                                // cursorPosition is then set once: from the scrollview_width
                                // dimension, or from the screen width in pixels if that resource
                                // is missing.
                                if (mentionAutocompleter.popupWindow == null) {
                                    mentionAutocompleter.popupWindow = new ListPopupWindow(mentionAutocompleter.activity);
                                    try {
                                        mentionAutocompleter.cursorPosition = (int) mentionAutocompleter.activity.getResources()
                                                .getDimension(com.soltator.views.R.dimen.scrollview_width);
                                    } catch (Resources.NotFoundException e) {
                                        mentionAutocompleter.cursorPosition = mentionAutocompleter.activity.getResources().getDisplayMetrics().widthPixels;
                                    }
                                }
                                if (mentionUsers != null) {
                                    int selectionStart = mentionAutocompleter.inputField.getSelectionStart();
                                    Layout layout = mentionAutocompleter.inputField.getLayout();
                                    // Without a layout the cursor cannot be placed, so nothing is
                                    // shown and the old adapter stays in place.
                                    if (layout != null) {
                                        // getLineAscent is negative, so baseline plus ascent gives
                                        // the top of the line holding the cursor, which is then
                                        // used as the vertical offset.
                                        int lineForOffset = layout.getLineForOffset(selectionStart);
                                        int lineBaseline = layout.getLineBaseline(lineForOffset);
                                        int lineAscent = layout.getLineAscent(lineForOffset);
                                        // Lay the popup out again when it is hidden or the list crosses the three-row size
                                        boolean reposition = !mentionAutocompleter.popupWindow.isShowing()
                                                || (mentionAutocompleter.suggestionsAdapter != null
                                                        && mentionAutocompleter.suggestionsAdapter.getCount() < 3 && mentionUsers.size() >= 3)
                                                || (mentionAutocompleter.suggestionsAdapter != null
                                                        && mentionAutocompleter.suggestionsAdapter.getCount() >= 3 && mentionUsers.size() < 3);
                                        // For example, if the adapter held 2 users and 4 arrive,
                                        // the popup grows from 100 dp to 150 dp; going from 5
                                        // users to 6 keeps it at 150 dp, so it is not laid out
                                        // again.
                                        if (reposition) {
                                            ListPopupWindow listPopupWindow = mentionAutocompleter.popupWindow;
                                            listPopupWindow.setAnchorView(mentionAutocompleter.anchorView);
                                            // With keepDefaultOffset set, the popup sits directly
                                            // at the anchor instead of being shifted down to the
                                            // cursor line.
                                            listPopupWindow.setVerticalOffset(!mentionAutocompleter.keepDefaultOffset ? lineAscent + lineBaseline : 0);
                                            // The popup starts 30 dp to the left of the stored
                                            // cursorPosition.
                                            mentionAutocompleter.popupWindow.setHorizontalOffset(mentionAutocompleter.cursorPosition - Util.dpToPx(mentionAutocompleter.activity, 30.0F));
                                            ListPopupWindow popupWindow = mentionAutocompleter.popupWindow;
                                            // Each row takes 50 dp and at most 3 rows are shown,
                                            // so 2 users give 100 dp and 7 users give 150 dp,
                                            // converted to pixels.
                                            int height = Util.dpToPx(mentionAutocompleter.activity,
                                                    Math.min(Math.min(mentionUsers.size(), 3), 3) * 50);
                                            if (height < 0 && ListPopupWindow.WRAP_CONTENT != height && ListPopupWindow.MATCH_PARENT != height) {
                                                throw new IllegalArgumentException("Invalid height. Must be a positive value, MATCH_PARENT, or WRAP_CONTENT.");
                                            }
                                            popupWindow.setHeight(height);
                                            try {
                                                // A BadTokenException, thrown when the window token
                                                // is gone, is swallowed; the popup stays hidden but
                                                // its adapter is still replaced below.
                                                mentionAutocompleter.popupWindow.show();
                                            } catch (WindowManager.BadTokenException ignored) { }
                                        }
                                        MentionUserAdapter mentionUserAdapter = new MentionUserAdapter(mentionAutocompleter.activity, new DelegatingListener(mentionAutocompleter, 15), mentionUsers);
                                        // The adapter is stored before it is set on the popup, so
                                        // the next response compares its size with this list's
                                        // count when deciding whether to lay the popup out again.
                                        mentionAutocompleter.suggestionsAdapter = mentionUserAdapter;
                                        mentionAutocompleter.popupWindow.setAdapter(mentionUserAdapter);
                                        break;
                                    }
                                }
                                break;
                            }
                            List<BasicUser> foundUsers = webSocketSearchResponse.payload.users;
                            DecimalReviewFragment.MentionHandler mentionHandler = (DecimalReviewFragment.MentionHandler) mentionListener;
                            // Results are dropped when either the fragment or its mentions
                            // fragment is not attached, which avoids touching views that no longer
                            // exist.
                            if (!mentionHandler.fragment.isAdded() || !mentionHandler.fragment.mentionsFragment.isAdded()) {
                                break;
                            }
                            mentionHandler.fragment.mentionsFragment.setMentions(foundUsers);
                            break;
                        }
                    }
                }
                // Clearing path: an empty or missing result dismisses the popup, or clears the
                // fragment's mention list.
                MentionAutocompleter mentionAutocompleter = searchResponseListener.mentionAutocompleter;
                MentionAutocompleter.MentionListener mentionListener = mentionAutocompleter.listener;
                if (mentionListener == null) {
                    mentionAutocompleter.dismissPopup();
                } else {
                    DecimalReviewFragment.MentionHandler mentionHandler = (DecimalReviewFragment.MentionHandler) mentionListener;
                    if (mentionHandler.fragment.isAdded()) {
                        mentionHandler.fragment.mentionsFragment.setMentions(null);
                        // When the last query was just "@", nothing has been typed after the sign
                        // yet, so the prompt is shown instead of an empty list.
                        if ("@".equals(mentionHandler.fragment.mentionHelper.lastQuery)) {
                            mentionHandler.fragment.mentionsFragment.setPromptVisible(true);
                        }
                    }
                }
                break;
            }
            case 11: {
                RegionPageDetailActivity regionActivity = (RegionPageDetailActivity) this.target;
                RegionBackend regionBackend = (RegionBackend) this.arg;
                List<RegionBackend> parentRegions = regionBackend.parentRegions;
                // The region tree section is expanded when the region has parent regions, or when
                // it has none but has sub-regions; a region with neither leaves the section
                // untouched.
                if (parentRegions == null || parentRegions.isEmpty()) {
                    List<RegionBackend> subRegions = regionBackend.subRegions;
                    if (subRegions != null && !subRegions.isEmpty()) {
                        RegionTreeExpandAdapter regionTreeExpandAdapter = regionActivity.detailSection;
                        regionTreeExpandAdapter.region = regionBackend;
                        regionTreeExpandAdapter.expand();
                    }
                } else {
                    RegionTreeExpandAdapter regionTreeExpandAdapter = regionActivity.detailSection;
                    regionTreeExpandAdapter.region = regionBackend;
                    regionTreeExpandAdapter.expand();
                }
                RegionBackend.Statistics statistics = regionBackend.statistics;
                // Without statistics the winery section keeps its previous counts and is not
                // expanded.
                if (statistics != null) {
                    WineryStatisticsSection wineryStatisticsSection = regionActivity.infoSection;
                    int wineriesCount = statistics.wineriesCount;
                    int winesCount = statistics.winesCount;
                    wineryStatisticsSection.wineriesCount = wineriesCount;
                    wineryStatisticsSection.winesCount = winesCount;
                    wineryStatisticsSection.expand();
                }
                List<Long> grapeIds = regionBackend.grapes;
                if (grapeIds != null && !grapeIds.isEmpty()) {
                    // Grape ids from the backend are resolved against the local grape table with
                    // an IN condition, so only grapes already stored locally are shown.
                    QueryBuilder queryBuilder = DatabaseHelper.getGrapeDao2().queryBuilder();
                    WhereCondition idCondition = GrapeDao.Properties.Id.in(regionBackend.grapes);
                    WhereCondition[] moreConditions = new WhereCondition[0];
                    queryBuilder.where(idCondition, moreConditions);
                    List grapes = queryBuilder.list();
                    // If none of the ids match a local row, the grapes section is left as it was.
                    if (grapes != null && !grapes.isEmpty()) {
                        // The grapes section is reached as reviewSection through the
                        // PageDetailBaseActivity type, and it receives the activity as its context
                        // together with the title resource.
                        PageDetailBaseActivity pageActivity = regionActivity;
                        GrapesSection grapesSection = pageActivity.reviewSection;
                        int title = com.soltator.elbevik.R.string.grapes;
                        grapesSection.context = pageActivity;
                        grapesSection.title = title;
                        grapesSection.grapes = grapes;
                        grapesSection.expand();
                        break;
                    }
                }
                break;
            }
            case 12: {
                WineCardViewHolder wineCardViewHolder = (WineCardViewHolder) this.target;
                CountryManager countryManager = (CountryManager) this.arg;
                // The user's alias is written into the editor field before the avatar is loaded.
                wineCardViewHolder.wineEditor.setText(countryManager.user.getAlias());
                WineImageBackend wineImageBackend = countryManager.user.image;
                // The avatar is loaded only when the image variations resolve to a non-null URI;
                // otherwise profileImage keeps its current visibility.
                if (wineImageBackend != null && ImageUriResolver.getImageUriFromVariations(wineImageBackend.variations) != null) {
                    RequestCreator imageRequest = Picasso.get().load(ImageUriResolver.getImageUriFromVariations(countryManager.user.image.variations));
                    imageRequest.noFade();
                    imageRequest.centerCrop();
                    imageRequest.placeholder(PicassoHelper.getUserPlaceholderImage());
                    imageRequest.transform(PicassoHelper.profileTransformation);
                    // The same placeholder is used while loading and on error, so a failed load
                    // looks the same as a pending one.
                    imageRequest.error(PicassoHelper.getUserPlaceholderImage());
                    imageRequest.into(wineCardViewHolder.profileImage, null);
                    wineCardViewHolder.profileImage.setVisibility(View.VISIBLE);
                }
                AnimationUtils.showView(wineCardViewHolder.wineEditorGroup);
                // The editor group is shown in place of the review group.
                wineCardViewHolder.reviewGroup.setVisibility(View.GONE);
                break;
            }
            case 13: {
                Uri uri = (Uri) this.target;
                ImageView imageView = (ImageView) this.arg;
                // fit() waits until the ImageView has been measured, and centerInside scales the
                // image down to fit without cropping it.
                RequestCreator imageRequest = Picasso.get().load(uri);
                imageRequest.fit();
                imageRequest.centerInside();
                imageRequest.noFade();
                imageRequest.into(imageView, null);
                break;
            }
            case 14: {
                UserRepository.UserLiveData userLiveData = (UserRepository.UserLiveData) this.target;
                UserBackend userBackend = (UserBackend) this.arg;
                // postValue may be called from a background thread; observers receive the saved
                // user on the main thread.
                userLiveData.postValue(UserRepository.saveUserBackend(userBackend));
                break;
            }
            case 15: {
                VintageDetailsViewModel vintageDetailsViewModel = (VintageDetailsViewModel) this.target;
                Vintage vintage = (Vintage) this.arg;
                UserVintage userVintage = vintageDetailsViewModel.userVintage;
                // The event is logged before any condition is checked, so every run is counted,
                // even when no request is made.
                Analytics.getInstance().log("GetWineHighlightsEvent");
                try {
                    // The request is made only when hasNoYear returns true, the user vintage has
                    // no local corrections, and the wine is not marked non-vintage.
                    if (ImageUriResolver.hasNoYear(vintage)) {
                        Wine local_wine = vintage.getLocal_wine();
                        if ((userVintage == null || userVintage.getLocal_corrections() == null) && (local_wine == null || !Boolean.TRUE.equals(local_wine.getNon_vintage()))) {
                            // execute() is a synchronous Retrofit call that blocks the calling
                            // thread, so this kind has to run off the main thread; the country and
                            // state codes come from preferences and are null when those are unset.
                            Response httpResult = vintageDetailsViewModel.api.getWineHighlights(vintage.getWine_id(), 0, 3,
                                    vintageDetailsViewModel.preferences.getString("pref_key_country", null),
                                    Address.getStateCode(vintageDetailsViewModel.preferences.getString("pref_key_state", null),
                                    CoreApplication.appContext.getResources())).execute();
                            // A failed response or an empty body leaves the highlights value
                            // unchanged.
                            if (httpResult.isSuccessful()) {
                                List highlights = (List) httpResult.body();
                                if (highlights != null && !highlights.isEmpty()) {
                                    vintageDetailsViewModel.highlights.postValue(highlights);
                                }
                            }
                        }
                    }
                    break;
                } catch (IOException ignored) {
                    break;
                }
            }
            default: {
                NestedScrollView nestedScrollView = (NestedScrollView) this.target;
                PostUserStoryViewModel postUserStoryViewModel = (PostUserStoryViewModel) this.arg;
                // getTop is measured in pixels relative to the parent; below 144 the blurry flag
                // is posted as true, and this branch never posts false.
                if (nestedScrollView.getTop() < 144) {
                    postUserStoryViewModel.getBlurryVisible().postValue(Boolean.TRUE);
                    break;
                }
                break;
            }
        }
    }
}
