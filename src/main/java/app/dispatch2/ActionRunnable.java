/*
 * Packs many small deferred actions into one Runnable: an integer kind picks a branch of the
 * switch in run(), and the stored target is cast to the type that branch expects. An instance
 * holds nothing but these two values, so each branch works through the target's own fields and
 * through singletons such as CoreApplication, DatabaseHelper, SessionManager and Analytics. Some
 * branches block on network or database work and send screen changes through runOnUiThread. Others
 * touch views directly and so must run on the thread that owns those views. A kind outside 0 to 18
 * falls to the quiz particle burst.
 */
package app.dispatch2;

import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;
import retrofit2.Response;

import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.soltator.CoreApplication;
import com.soltator.activities.CreateNewAccountActivity;
import com.soltator.activities.SearchWineActivity;
import com.soltator.activities.SplashActivity;
import com.soltator.activities.WelcomebackActivity;
import com.soltator.activities.WineListResultActivity;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageStatistics;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.fragments.FilterTypeFragment;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.elbevik.activities.BaseMixedCaseActivity;
import com.soltator.elbevik.activities.MixedCaseActivity;
import com.soltator.elbevik.activities.TasteCharacteristicsStructureFeedbackFragment;
import com.soltator.elbevik.activities.UserPreferenceActivity;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.usercorrections.fragments.SearchVintageResultsFragment;
import com.soltator.views.AnimationUtils;
import com.soltator.views.PicassoHelper;
import com.soltator.views.SpannableTextView;
import com.soltator.views.StardustTextureView;
import com.soltator.views.ViewUtils;
import com.soltator.wine_adventure.activities.QuizActivity;

/* lists.ListController (kind 9) exists nowhere:
import lists.ListController;
*/

import app.feed.ParticleSystemFactory;
import app.feed.SearchResponseCallback;
import app.feed.WineSessionPresenter;
import app.feed.ImageUriResolver;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.listeners2.CreateAccountRunnable;
/* app.listeners2.BaseInjectableActivity (kind 2) exists nowhere:
import app.listeners2.BaseInjectableActivity;
*/
import app.listeners2.WineListItemClickListener2;
import app.listeners2.CommentFeedClickListener;
import app.listeners2.ReviewUserClickListener;
import app.listeners2.ExpandReviewRunnable;
import app.listeners2.ClickHandler;

/* binders.PrepareTastingAgainBinder (kind 10) exists nowhere:
import binders.PrepareTastingAgainBinder;
*/
import app.login.EmailAuth;
import app.vintage.ui.CacheReset;
import app.vintage.ui.SignalTypeManager;
import app.vintage.VintageLoadingAdapter;
import app.checkout.listeners.AddressFormatCallback2;
import app.checkout.payments.PaymentMethod2;
import adapters.ElbeVikAdapter;
import market.MarketFragment;
import app.jobs.UserSyncJob;
import analytics.Analytics;
import parsing.ErrorParser;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;
import storage.DbHolder;
import app.network2.SessionManager;
import com.soltator.restmanager.jsonModels.OAuth;

/**
 * Each value of action is paired with one target type. A target of any other type makes run() fail
 * with a ClassCastException at the cast for that branch.
 */
public final class ActionRunnable implements Runnable {
    /**
     * Branch selector for run(). Values 0 to 18 have their own case, and every other int,
     * negatives included, takes the default branch.
     */
    public final int action;
    /**
     * Object the chosen branch acts on, stored as Object and cast to the expected type only inside
     * run(), so the constructor cannot catch a wrong pairing.
     */
    public final Object target;

    /**
     * Takes the target first and the kind second. Both fields are final, so one instance always
     * repeats the same action each time it is run.
     */
    public ActionRunnable(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    /**
     * Runs on whatever thread executes it. Branches that mix blocking work with screen changes
     * switch to the UI thread themselves; the rest assume the caller chose the right thread.
     */
    @Override
    public final void run() {
        switch (this.action) {
            // Reports a finished transaction to the holder's query callback as a fixed status
            // string with an empty result list. Collections.emptyList() is immutable, so the
            // callback must not add to it.
            case 0:
                ((DbHolder) this.target).queryCallback.onQuery("TRANSACTION SUCCESSFUL", Collections.emptyList());
                return;
            case 1:
                CreateNewAccountActivity createNewAccountActivity = (CreateNewAccountActivity) this.target;
                String email = createNewAccountActivity.emailInput.getText().trim();
                String password = createNewAccountActivity.passwordInput.getText();
                // The token request is made inline, so this branch blocks the thread running it
                // until the response or a failure returns.
                Response response = EmailAuth.requestOAuthToken(email, password);
                // The success case with a user id already set goes straight to the welcome-back
                // screen, passing the trimmed email and the raw password, and finishes the sign-up
                // screen so Back does not return to it.
                if (CoreApplication.getUserId() > 0 && response != null && response.isSuccessful()) {
                    Intent intent = new Intent(createNewAccountActivity, WelcomebackActivity.class);
                    intent.putExtra("email", email);
                    intent.putExtra("password", password);
                    // FLAG_ACTIVITY_NO_ANIMATION, so the switch to the welcome-back screen
                    // runs without a transition.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    createNewAccountActivity.startActivity(intent);
                    createNewAccountActivity.finish();
                    return;
                } else if (response == null || !response.isSuccessful()) {
                    if (!(response == null || response.errorBody() == null)) {
                        ErrorResponse errorResponse = ErrorParser.parseError(response);
                        // Only an error body whose code equals "invalid_credentials" shows the
                        // already-registered message. A missing parse result, missing error or any
                        // other code falls through to the CreateAccountRunnable below.
                        if (!(errorResponse == null || errorResponse.getError() == null || !"invalid_credentials".equals(errorResponse.getError().getCode()))) {
                            createNewAccountActivity.runOnUiThread(() -> createNewAccountActivity.showEmailError(createNewAccountActivity.getString(R.string.email_already_registered)));
                            return;
                        }
                    }
                    createNewAccountActivity.runOnUiThread(new CreateAccountRunnable(createNewAccountActivity, email, password));
                    return;
                } else {
                    // Reached only for a successful response while the user id is still zero or
                    // below. The token is stored and market settings refreshed before the id is
                    // checked again, and the sync job and signal types load only if the id is now
                    // positive.
                    SessionManager.saveOAuthToken((OAuth) response.body());
                    CacheReset.refreshMarketSettings();
                    if (CoreApplication.getUserId() > 0) {
                        createNewAccountActivity.eventBus.addJobInBackground(new UserSyncJob());
                        SignalTypeManager.getInstance().loadSignalTypes();
                        return;
                    }
                    return;
                }
            case 2:
                // No app code creates this kind and the class it names exists nowhere: the lines stay as they were.
                /*
                BaseInjectableActivity baseInjectableActivity = (BaseInjectableActivity) this.target;
                AnimationUtils.hideView(baseInjectableActivity.progressView);
                */
                return;
            case 3:
                // Opens the search view, picks the hint by whether a merchant is set, then uses
                // the "Initial_query" extra to decide whether the field starts empty or prefilled.
                SearchWineActivity searchWineActivity = (SearchWineActivity) this.target;
                searchWineActivity.searchView.open(false);
                if (searchWineActivity.merchant != null) {
                    searchWineActivity.searchView.setHint(searchWineActivity.getString(R.string.search_merchant_for_wine));
                } else {
                    searchWineActivity.searchView.setHint(searchWineActivity.getString(R.string.search_for_wine));
                }
                String initialQuery = searchWineActivity.getIntent().getStringExtra("Initial_query");
                // A null, empty or whitespace-only extra leaves the field empty, with the listener
                // attached before the text is cleared.
                if (TextUtils.isEmpty(initialQuery)) {
                    searchWineActivity.searchView.setOnQueryTextListener(searchWineActivity.queryListener);
                    searchWineActivity.searchView.setText("");
                } else if (TextUtils.isEmpty(initialQuery.trim())) {
                    searchWineActivity.searchView.setOnQueryTextListener(searchWineActivity.queryListener);
                    searchWineActivity.searchView.setText("");
                } else {
                    // For a real query the text is cleared before the listener is attached, and
                    // the query is appended after. The extra is read again here rather than
                    // reusing initialQuery, and it is appended untrimmed.
                    searchWineActivity.searchView.setText("");
                    searchWineActivity.searchView.setOnQueryTextListener(searchWineActivity.queryListener);
                    searchWineActivity.searchView.input.append(searchWineActivity.getIntent().getStringExtra("Initial_query"));
                    return;
                }
                return;
            case 4:
                SplashActivity splashActivity = (SplashActivity) this.target;
                // During an upgrade, SQLite's VACUUM rebuilds the database file on this thread,
                // logged before and after. Onboarding starts on the UI thread only once it
                // returns.
                if (DatabaseHelper.upgrading) {
                    Analytics.getInstance().log("Vacuuming DB");
                    DatabaseHelper.getInstance();
                    DatabaseHelper.getInstance().db.execSQL("VACUUM");
                    Analytics.getInstance().log("Done");
                }
                splashActivity.runOnUiThread(splashActivity::onOnboarding);
                return;
            case 5:
                ((WelcomebackActivity) this.target).signInWithEmail();
                return;
            case 6:
                // Fills the result screen for the currently selected match. Without a selected
                // match the branch does nothing.
                WineListResultActivity wineListResultActivity = ((WineListItemClickListener2) this.target).activity;
                if (wineListResultActivity.selectedMatch != null) {
                    // Resets the expand handle's colour and collapses the review table to zero
                    // height before anything is bound. A vintage with cached reviews later makes
                    // the handle transparent.
                    wineListResultActivity.reviewExpandHandle.setBackgroundColor(wineListResultActivity.getResources().getColor(R.color.glass_bright));
                    wineListResultActivity.reviewTable.getLayoutParams().height = 0;
                    if (wineListResultActivity.selectedMatch.getVintage() != null) {
                        wineListResultActivity.wineDetailNotAvailableLayout.setVisibility(View.GONE);
                        // The edit button stays hidden when the "use_mlkit" preference is true. A
                        // missing preference counts as false.
                        if (!CoreApplication.instance.getPreferences().getBoolean("use_mlkit", false)) {
                            wineListResultActivity.editTextButton.setVisibility(View.VISIBLE);
                        }
                        wineListResultActivity.wineDetailLayout.setVisibility(View.VISIBLE);
                        wineListResultActivity.reviewPanel.setExpanded(false);
                        Vintage vintage = wineListResultActivity.selectedMatch.getVintage();
                        // The vintage is stored as the layout's tag so the activity, set as click
                        // listener on the next line, can read which vintage was tapped.
                        wineListResultActivity.wineDetailLayout.setTag(vintage);
                        wineListResultActivity.wineDetailLayout.setOnClickListener(wineListResultActivity);
                        long id = vintage.getId();
                        // Reviews come only from the activity's per-vintage map. A vintage with no
                        // entry gets no review binding, and the get-then-put leaves the stored
                        // list unchanged.
                        if (wineListResultActivity.reviewsByVintage.containsKey(id)) {
                            List<ReviewBackend> reviews = wineListResultActivity.reviewsByVintage.get(Long.valueOf(id));
                            wineListResultActivity.reviewsByVintage.put(Long.valueOf(id), reviews);
                            // The selected match is checked again and its vintage id must still
                            // equal id. A null or empty list skips the review block.
                            if (reviews != null && !reviews.isEmpty() && wineListResultActivity.selectedMatch != null && wineListResultActivity.selectedMatch.getVintage() != null && id == wineListResultActivity.selectedMatch.getVintage().getId()) {
                                wineListResultActivity.reviewExpandHandle.setBackgroundColor(wineListResultActivity.getResources().getColor(android.R.color.transparent));
                                ImageView userImage = (ImageView) wineListResultActivity.reviewLayout.findViewById(R.id.winetipslist_friendicon_img);
                                ImageView featuredIcon = (ImageView) wineListResultActivity.reviewLayout.findViewById(R.id.featured_icon_img);
                                SpannableTextView spannableTextView = (SpannableTextView) wineListResultActivity.reviewLayout.findViewById(R.id.userNameAndRatings);
                                RatingBar ratingBar = (RatingBar) wineListResultActivity.reviewLayout.findViewById(R.id.relatedUser_rating);
                                TextView followersText = (TextView) wineListResultActivity.reviewLayout.findViewById(R.id.featured_followers_txt);
                                TextView commentText = (TextView) wineListResultActivity.reviewLayout.findViewById(R.id.winetipslist_comment_txt);
                                commentText.setVisibility(View.GONE);
                                commentText.setClickable(true);
                                // The comment starts hidden and limited to four lines. It becomes
                                // visible further down only when the review has a non-empty note.
                                commentText.setMaxLines(4);
                                commentText.setOnClickListener(new ClickHandler(wineListResultActivity, commentText, 1));
                                // Only the first review in the list is bound to the review row.
                                ReviewBackend reviewBackend = reviews.get(0);
                                // The row opens the comment feed only when the review's activity
                                // exists and has a positive id. Otherwise any earlier listener is
                                // cleared.
                                if (reviewBackend.activity == null || reviewBackend.activity.id <= 0) {
                                    wineListResultActivity.reviewLayout.setOnClickListener(null);
                                } else {
                                    wineListResultActivity.reviewLayout.setOnClickListener(new CommentFeedClickListener(wineListResultActivity, reviewBackend));
                                }
                                userImage.setOnClickListener(new ReviewUserClickListener(wineListResultActivity, reviewBackend));
                                UserBackend user = reviewBackend.user;
                                if (user != null) {
                                    userImage.setImageDrawable(PicassoHelper.getUserPlaceholderImage());
                                    if (user.image != null) {
                                        // Uses the small square image variation when present. A
                                        // missing image set or variation leaves uri null, and the
                                        // placeholder and error drawables cover that case.
                                        Uri uri = (user.image.variations == null || user.image.variations.small_square == null) ? null : user.image.variations.small_square;
                                        RequestCreator request = Picasso.get().load(uri);
                                        request.fit();
                                        request.placeholder(PicassoHelper.getUserPlaceholderImage());
                                        request.error(PicassoHelper.getUserPlaceholderImage());
                                        request.transform(PicassoHelper.profileTransformation);
                                        request.into(userImage, null);
                                    }
                                    // The badge is hidden first and shown again only for featured
                                    // users, so a recycled row never keeps a stale badge.
                                    featuredIcon.setVisibility(View.GONE);
                                    if (user.getIs_featured()) {
                                        featuredIcon.setVisibility(View.VISIBLE);
                                        featuredIcon.setBackgroundResource(R.drawable.badge_small_featured);
                                    }
                                    // An exception from binding the name and rating is logged and
                                    // swallowed, so the follower text and note below are still
                                    // set.
                                    try {
                                        wineListResultActivity.scanHelper.bindReview(wineListResultActivity, spannableTextView, reviewBackend, ratingBar, wineListResultActivity.currentUserId, wineListResultActivity.selectedMatch.getVintage().getYear());
                                    } catch (Exception e) {
                                        Log.e("WineListResultActivity", "Exception: ", e);
                                    }
                                    if (user.getIs_featured()) {
                                        followersText.setText(wineListResultActivity.getString(R.string.featured_user_review));
                                    } else {
                                        // The count falls back to zero without statistics. For
                                        // example, 1 follower selects the singular plural form and
                                        // 0 the zero or other form, depending on the locale's
                                        // plural rules.
                                        int followers_count;
                                        if (user.statistics != null) {
                                            followers_count = user.statistics.getFollowers_count();
                                        } else {
                                            followers_count = 0;
                                        }
                                        followersText.setText(wineListResultActivity.getResources().getQuantityString(R.plurals.add_friends_follower_plural, followers_count, new Object[]{Integer.valueOf(followers_count)}));
                                    }
                                }
                                if (!TextUtils.isEmpty(reviewBackend.getNote())) {
                                    commentText.setText(reviewBackend.getNote());
                                    commentText.setVisibility(View.VISIBLE);
                                }
                                // Posting queues the expand step on the panel's message queue, so
                                // it runs after the views bound above have been updated.
                                wineListResultActivity.reviewPanel.post(new ExpandReviewRunnable(wineListResultActivity, id));
                            }
                        }
                        // Hidden first so a vintage without region data does not keep a previous
                        // wine's country line.
                        wineListResultActivity.countryRegionText.setVisibility(View.GONE);
                        if (vintage.getLocal_wine() != null) {
                            Wine local_wine = vintage.getLocal_wine();
                            String name = local_wine.getName();
                            String year = vintage.getYear();
                            // The year is appended only when present. Name "Chablis" with year
                            // "2018" shows "Chablis 2018", while an empty year shows just
                            // "Chablis".
                            if (!TextUtils.isEmpty(year)) {
                                name = name + " " + year;
                            }
                            wineListResultActivity.wineNameText.setText(name);
                            if (local_wine.getLocal_winery() != null) {
                                wineListResultActivity.wineryNameText.setText(local_wine.getLocal_winery().getName());
                            }
                            // The line is shown when the region has a country code or a name.
                            // Either one alone is enough.
                            if (local_wine.getLocal_region() != null && (!TextUtils.isEmpty(local_wine.getLocal_region().getCountry()) || !TextUtils.isEmpty(local_wine.getLocal_region().getName()))) {
                                wineListResultActivity.countryRegionText.setVisibility(View.VISIBLE);
                                Region local_region = local_wine.getLocal_region();
                                String country = local_region.getCountry() != null ? local_region.getCountry() : "";
                                // getDisplayCountry names the country in the app locale's
                                // language. Region "Rioja" with country "ES" under English gives
                                // "Rioja, Spain". A null country becomes "", so the text ends
                                // after the comma.
                                wineListResultActivity.countryRegionText.setText(local_region.getName() + ", " + new Locale(CoreApplication.locale.getLanguage(), country).getDisplayCountry());
                                wineListResultActivity.countryRegionText.setCompoundDrawablesWithIntrinsicBounds(ViewUtils.getCountryFlagDrawable(wineListResultActivity, vintage.getLocal_wine().getLocal_region().getCountry()), null, null, null);
                            }
                        }
                        if (vintage.getLocal_statistics() != null) {
                            VintageStatistics local_statistics = vintage.getLocal_statistics();
                            // An average of zero or below shows "-", yet the bar still receives
                            // the raw value on the next line.
                            if (local_statistics.getRatings_average() > 0.0f) {
                                wineListResultActivity.averageRatingsText.setText(wineListResultActivity.ratingFormat.format((double) local_statistics.getRatings_average()));
                            } else {
                                wineListResultActivity.averageRatingsText.setText("-");
                            }
                            wineListResultActivity.averageRatingBar.setRating(local_statistics.getRatings_average());
                            // From 100 ratings up, the fixed string is shown instead of a count.
                            // Below that, 42 ratings picks the plural form for 42 and formats that
                            // number into it.
                            if (local_statistics.getRatings_count().intValue() >= 100) {
                                wineListResultActivity.ratingCountText.setText(wineListResultActivity.getString(R.string.nine_nine_plus_ratings));
                            } else {
                                wineListResultActivity.ratingCountText.setText(wineListResultActivity.getResources().getQuantityString(R.plurals.ratings_plural, local_statistics.getRatings_count().intValue(), new Object[]{local_statistics.getRatings_count()}));
                            }
                        }
                        // The resolver is called twice, once to test and once to load. A null
                        // result shows the static placeholder without any Picasso request.
                        if (ImageUriResolver.getImageUri(vintage.getWineImage()) != null) {
                            Uri imageUri = ImageUriResolver.getImageUri(vintage.getWineImage());
                            RequestCreator thumbRequest = Picasso.get().load(imageUri);
                            thumbRequest.fit();
                            thumbRequest.centerCrop();
                            thumbRequest.placeholder(R.drawable.thumbnail_placeholder);
                            thumbRequest.transform(PicassoHelper.transformationCornerRadiusFive);
                            thumbRequest.into(wineListResultActivity.wineThumbImage, null);
                        } else {
                            wineListResultActivity.wineThumbImage.setImageResource(R.drawable.thumbnail_placeholder);
                        }
                    } else {
                        // With no vintage, the detail panel is swapped for the not-available
                        // panel, and the raw match text is shown in quotes. For example, text
                        // Chablis becomes "Chablis" with the quote marks included.
                        wineListResultActivity.wineDetailNotAvailableLayout.setVisibility(View.VISIBLE);
                        wineListResultActivity.editTextButton.setVisibility(View.GONE);
                        wineListResultActivity.wineDetailLayout.setVisibility(View.GONE);
                        wineListResultActivity.findWineButton.setOnClickListener(wineListResultActivity);
                        wineListResultActivity.matchNameText.setText("\"" + wineListResultActivity.selectedMatch.getText() + "\"");
                    }
                    // Runs after the preference check above, so in demo mode the edit button is
                    // hidden whatever that check chose.
                    if (wineListResultActivity.getIntent().hasExtra("demo")) {
                        wineListResultActivity.editTextButton.setVisibility(View.GONE);
                        return;
                    }
                    return;
                }
                return;
            case 7:
                // Starts checkout with the payment method selected in the adapter, the cart, the
                // address format and the activity. No selected method means nothing happens.
                AddressFormatCallback2 addressFormatCallback2 = (AddressFormatCallback2) this.target;
                try {
                    PaymentMethod2 paymentMethod = addressFormatCallback2.activity.paymentMethodsAdapter.getSelectedMethod();
                    if (paymentMethod != null) {
                        paymentMethod.startCheckout(addressFormatCallback2.activity.getCartBackend(), addressFormatCallback2.activity.addressFormat, addressFormatCallback2.activity);
                        return;
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 8:
                FilterTypeFragment filterTypeFragment = (FilterTypeFragment) this.target;
                // Forces a full rebind of every visible row. The adapter must already be attached,
                // since getAdapter() is dereferenced directly.
                filterTypeFragment.recyclerView.getAdapter().notifyDataSetChanged();
                return;
            case 9:
                // No app code creates this kind and the class it names exists nowhere: the lines stay as they were.
                /*
                ListController.ScrollTask scrollTask = (ListController.ScrollTask) this.target;
                scrollTask.outer.listView.enableOnScrollListener();
                */
                return;
            case 10:
                // No app code creates this kind and the class it names exists nowhere: the lines stay as they were.
                /*
                PrepareTastingAgainBinder prepareTastingAgainBinder = (PrepareTastingAgainBinder) this.target;
                prepareTastingAgainBinder.enabled = true;
                prepareTastingAgainBinder.update(0);
                */
                return;
            case 11:
                WineSessionPresenter wineSessionPresenter = (WineSessionPresenter) this.target;
                // Enqueues the session's call asynchronously, so this thread does not wait.
                // SearchResponseCallback receives the result with the presenter.
                wineSessionPresenter.session.getCall().enqueue(new SearchResponseCallback(wineSessionPresenter));
                return;
            case 12:
                ((MarketFragment) this.target).swipeRefreshLayout.setInRefreshState(false);
                return;
            case 13:
                // The cast targets MixedCaseActivity, so a target of any other
                // BaseMixedCaseActivity subclass fails here.
                BaseMixedCaseActivity baseMixedCaseActivity = (MixedCaseActivity) this.target;
                baseMixedCaseActivity.loadingBar.hide();
                return;
            case 14:
                TasteCharacteristicsStructureFeedbackFragment.StructureAdapter.StructureViewHolder structureViewHolder = (TasteCharacteristicsStructureFeedbackFragment.StructureAdapter.StructureViewHolder) this.target;
                // Replaces the seek bar's thumb with a rounded bar one fifth of the bar's width.
                // seekBar.getWidth() is 0 before layout, which would give a zero-width thumb and
                // zero padding.
                SeekBar seekBar = structureViewHolder.seekBar;
                // applyDimension with COMPLEX_UNIT_DIP turns 8dp into pixels. This value
                // sets both the corner radius and half the thumb height.
                float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, structureViewHolder.itemView.getContext().getResources().getDisplayMetrics());
                RoundRectShape roundRectShape = new RoundRectShape(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, null, null);
                ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
                shapeDrawable.getPaint().setColor(seekBar.getResources().getColor(com.soltator.elbevik.R.color.ruby_bold_247));
                shapeDrawable.setIntrinsicHeight((int) (radius * 2.0f));
                // With a 500px bar, the thumb is 100px wide. At density 2.0 the radius is 16px, so
                // the thumb is 32px tall.
                shapeDrawable.setIntrinsicWidth(seekBar.getWidth() / 5);
                // Half the thumb width as side padding lets the thumb reach both ends without
                // being clipped. Continuing the example, horizontal padding is 50px and vertical
                // padding is 50 / 1.5 = 33.3, truncated to 33px.
                int horizontalPadding = shapeDrawable.getIntrinsicWidth() / 2;
                int verticalPadding = (int) (((float) horizontalPadding) / 1.5f);
                seekBar.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                seekBar.setThumb(shapeDrawable);
                return;
            case 15:
                // No app code creates this kind and UserPreferenceActivity has no expandable footer: the lines stay as they were.
                /*
                UserPreferenceActivity userPreferenceActivity = (UserPreferenceActivity) this.target;
                userPreferenceActivity.binding.expandableLayout.expand();
                userPreferenceActivity.binding.footerView.animate().alpha(1.0f).start();
                */
                return;
            case 16:
                ElbeVikAdapter elbeVikAdapter = (ElbeVikAdapter) this.target;
                // The cast requires a LinearLayoutManager, while a missing layout manager is
                // handled as no visible item.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) elbeVikAdapter.recyclerView.getLayoutManager();
                int firstVisiblePosition;
                if (linearLayoutManager != null) {
                    firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                } else {
                    firstVisiblePosition = -1;
                }
                // findFirstVisibleItemPosition returns -1 (RecyclerView.NO_POSITION) when nothing
                // is shown, so an empty list is not scrolled. Any visible item starts a smooth
                // scroll back to the top.
                if (firstVisiblePosition >= 0) {
                    elbeVikAdapter.recyclerView.smoothScrollToPosition(0);
                    return;
                }
                return;
            case 17:
                SearchVintageResultsFragment searchVintageResultsFragment = (SearchVintageResultsFragment) this.target;
                ((VintageLoadingAdapter) searchVintageResultsFragment.adapter).setLoading(true);
                return;
            case 18:
                // Draws one frame of the texture view through its static renderFrame method.
                StardustTextureView.renderFrame((StardustTextureView) this.target);
                return;
            default:
                // Any action value without its own case lands here, so a bad kind always requires
                // a QuizActivity target. The burst is created inside the root container and
                // animated immediately.
                QuizActivity quizActivity = (QuizActivity) this.target;
                new ParticleSystemFactory().createParticleBurst(quizActivity, quizActivity.rootContainer, 2).animate();
                return;
        }
    }
}
