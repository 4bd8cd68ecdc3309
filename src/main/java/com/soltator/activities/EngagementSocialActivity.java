/*
 * Offers two ways to share an engagement card, using the data that EngagementSocialBaseActivity
 * loads in its onCreate. The first button goes to Twitter. With no session it starts Twitter
 * authorization. Otherwise shareEngagement builds the tweet text and queues a background worker
 * with that text and the cached image path, then marks the card shared and closes the screen. The
 * second button goes to Facebook. With a usable access token it picks a link to the user's review
 * or to the wine page, adds an optional trimmed tasting note as the quote and shows the share
 * dialog; without a token it starts Facebook login. onActivityResult hands results to the Twitter
 * client, the Facebook callback manager and the superclass, except for the share dialog's request
 * code, which closes the screen. Each button press logs an analytics event with the card id and
 * the button index, 0 or 1.
 */
package com.soltator.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.work.ExistingWorkPolicy;

import com.facebook.AccessToken;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.twitter.sdk.android.identity.TwitterAuthClient;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.workers.ConnectedWorker;
import com.soltator.workers.PostReviewOnTwitterWorker;

import analytics.Analytics;
import soltator.database.DatabaseHelper;
import app.feed.FacebookLoginHelper;
import app.feed.TwitterSessionChecker;
import app.listeners2.TwitterConnectCallback;
import app.repository.UserRepository;
import workdata.WorkDataBuilder;

import java.io.File;
import java.util.HashMap;

/**
 * Reads binding, review, vintage, note, placeName, wineryName, imagePath and userVintage as the
 * superclass onCreate set them; that runs before the listeners here are attached.
 */
public class EngagementSocialActivity extends EngagementSocialBaseActivity {
    /**
     * Its callbackManager receives every non-share activity result, which lets a Facebook login
     * started from the second button complete.
     */
    public FacebookLoginHelper facebookSession = new FacebookLoginHelper();
    /**
     * Null until a Twitter button press happens without a session. A fresh client is created on
     * each such press, and onActivityResult forwards results to it only once it exists.
     */
    public TwitterAuthClient loginManager;

    /**
     * Built once in onCreate and used for every Facebook share from this screen.
     */
    public ShareDialog shareDialog;


    /**
     * A result with the share dialog's request code is not passed to the callback manager or the
     * superclass; the screen just closes. Every other result goes first to the Twitter client if
     * one was created, then to the Facebook login callbacks, then up the class hierarchy.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from the Facebook share dialog
        if (requestCode == 64207) {
            supportFinishAfterTransition();
        } else {
            //Sent after the user has logged in via Twitter
            if (loginManager != null) {
                loginManager.onActivityResult(requestCode, resultCode, data);
            }
            facebookSession.callbackManager.onActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the login helper and the dialog must be ready before either click listener below
        // can fire.
        facebookSession.initLogin(this);
        shareDialog = new ShareDialog(this);

        binding.button0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a session, this press only starts authorization and does not call
                // shareEngagement; TwitterConnectCallback is handed this activity.
                if (!TwitterSessionChecker.hasTwitterSession()) {
                    loginManager = new TwitterAuthClient();
                    loginManager.authorize(EngagementSocialActivity.this, new TwitterConnectCallback(EngagementSocialActivity.this));
                } else {
                    shareEngagement();
                }
                // Logged on every press, whether authorization started or the tweet was queued.
                analyticsTracker.trackEvent(Analytics.AnalyticsEvent.ENGAGEMENT_CARD_BUTTON_ACTION, "Card id", cardId, "Action Button ID", 0);

            }
        });
        binding.button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passed to login as its second argument when no usable token exists. It is false
                // if the preference was never written.
                boolean fbDialog = preferences.getBoolean("profile_modified", false);
                facebookSession.accessToken = AccessToken.getCurrentAccessToken();
                // A token counts as usable only when it is present, non-empty and not expired;
                // otherwise the press falls through to the login branch at the bottom.
                if (facebookSession.accessToken != null && !TextUtils.isEmpty(facebookSession.accessToken.getToken())
                        && !facebookSession.accessToken.isExpired()) {
                    // Falls back to the user vintage's local review when the base activity found
                    // none.
                    if (review == null) {
                        review = userVintage.getLocal_review();
                    }

                    if (AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired()) {

                        // A loaded review's note takes precedence over the ARG_NOTE extra, so a
                        // review with a null note gives null here even if the extra was set.
                        String tastingNote = review != null ? review.getNote() : note;
                        float rating = binding.wineRating.getRating();

                        // The note is only shared when there is no rating
                        if (!(rating > 0) && !TextUtils.isEmpty(tastingNote)) {
                            // Strip up to four trailing periods
                            if (tastingNote.length() > 0) {
                                // Stripping starts only when the note ends in a dot, and then up
                                // to three more dots are removed: "Great wine...." becomes "Great
                                // wine", while "Great wine....." keeps one dot. The length checks
                                // keep charAt off an empty string, so a note of only dots ends up
                                // empty and the isEmpty checks below leave it out.
                                if (tastingNote.charAt(tastingNote.length() - 1) == '.') {
                                    tastingNote = tastingNote.substring(0, tastingNote.length() - 1);
                                    if (tastingNote.length() > 0) {
                                        if (tastingNote.charAt(tastingNote.length() - 1) == '.') {
                                            tastingNote = tastingNote.substring(0, tastingNote.length() - 1);
                                        }
                                    }
                                    if (tastingNote.length() > 0) {
                                        if (tastingNote.charAt(tastingNote.length() - 1) == '.') {
                                            tastingNote = tastingNote.substring(0, tastingNote.length() - 1);
                                        }
                                    }
                                    if (tastingNote.length() > 0) {
                                        if (tastingNote.charAt(tastingNote.length() - 1) == '.') {
                                            tastingNote = tastingNote.substring(0, tastingNote.length() - 1);
                                        }
                                    }

                                }
                            }
                            if (rating > 0) {
                                Log.e("tasting note", tastingNote);
                                if (tastingNote.length() > 500) {
                                    tastingNote = tastingNote.substring(0, 350) + "..";
                                }
                            } else {
                                // Notes over 500 characters are cut to their first 350 plus two
                                // dots, so a 600-character note is shared as 352 characters.
                                if (tastingNote.length() > 500) {
                                    tastingNote = tastingNote.substring(0, 350) + "..";
                                }
                            }
                        } else {
                            // With a null note, neither the message nor the quote is set further
                            // down.
                            tastingNote = null;
                        }

                        FacebookDialogBase fbDialogToUse = shareDialog;

                        // The review is reloaded from the review DAO by its local id. Nothing is
                        // shown when review is null or no row is found, yet the card is still
                        // marked shared below.
                        Long review_id = review != null ? review.getLocal_id() : null;
                        float ratingToShare = binding.wineRating.getRating();
                        File imageFile = new File(imagePath);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap bmpPhoto = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
                        Bundle params = new Bundle();
                        Review sharedReview = null;
                        if (review_id != null) {
                            sharedReview = DatabaseHelper.getReviewDao2().load(review_id);
                        }
                        if (sharedReview != null) {
                            AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
                            if (currentAccessToken != null && !TextUtils.isEmpty(currentAccessToken.getToken())) {
                                String userSeo = CoreApplication.instance.getPreferences().getString("user_seo", "");
                                String url;
                                // The review link needs a non-empty stored user_seo and a current
                                // user whose visibility is not none; otherwise the wine page for
                                // the review's vintage id is shared.
                                if (!TextUtils.isEmpty(userSeo) && UserRepository.getCurrentUser() != null
                                        && !UserVisibility.none.equals(UserRepository.getCurrentUser().getVisibility())) {
                                    url = "http://www.winesite.example/users/" + userSeo + "/reviews/" + sharedReview.getId();
                                } else {
                                    url = "http://www.winesite.example/wines/" + sharedReview.getVintageId();
                                }
                                params.putString("wine", url);
                                params.putString("fb:explicitly_shared", "True");
                                params.putBoolean("user_generated", false);
                                if (ratingToShare > 0) {
                                    ("" + ratingToShare).replaceAll("\\.0", "");
                                    params.putString("user_rating", "" + ratingToShare);
                                }
                                if (!TextUtils.isEmpty(tastingNote)) {
                                    params.putString("message", tastingNote);
                                }
                                // Only the URL and, when present, the note as quote reach the
                                // dialog.
                                ShareLinkContent.Builder builder = new ShareLinkContent.Builder()
                                        .setContentUrl(Uri.parse(url));
                                if (!TextUtils.isEmpty(tastingNote)) {
                                    builder.setQuote(tastingNote);
                                }
                                fbDialogToUse.show(builder.build());
                            } else {
                                Log.e("t0", "Session has expired - must connect to FB...");
                            }
                        }
                        // Runs whenever the token was usable, even if no dialog was shown. The key
                        // joins the card id and the user id with no separator: card 12 and user
                        // 345 give EngagementCardShared-12345. It needs a non-null current user.
                        preferences.edit().putBoolean("EngagementCardShared-" + cardId + UserRepository.getCurrentUser().getId(), true).apply();
                    }
                } else {
                    // Without a usable token this press only starts login; sharing needs a later
                    // press.
                    facebookSession.login(EngagementSocialActivity.this, fbDialog, false);
                }
                analyticsTracker.trackEvent(Analytics.AnalyticsEvent.ENGAGEMENT_CARD_BUTTON_ACTION, "Card id", cardId, "Action Button ID", 1);
            }
        });
    }

    /**
     * Queues the tweet only when a Twitter session exists and the vintage was loaded. In every
     * case it then marks the card shared for the current user and closes the screen, so a call
     * without a session just closes.
     */
    public final void shareEngagement() {
        if (TwitterSessionChecker.hasTwitterSession()) {
            if (vintage != null) {
                String twitterUsername = null;
                // No wine or no winery leaves the Twitter handle null.
                if (vintage.getLocal_wine() != null && vintage.getLocal_wine().getLocal_winery() != null) {
                    twitterUsername = vintage.getLocal_wine().getLocal_winery().getTwitter();
                }
                // Uses the same note precedence as the Facebook path, but with no dot stripping or
                // length cut; the raw note and the current rating go to buildTweetText.
                String tastingNote = review != null ? review.getNote() : note;
                String message = PostReviewOnTwitterWorker.buildTweetText(vintage.getId(), MatchStatus.Matched, this.wineryName, binding.wineRating.getRating(), placeName, tastingNote, twitterUsername);
                HashMap<String, Object> dataMap = new HashMap<>();
                dataMap.put("message", message);
                dataMap.put("image", imagePath);
                // Queued under the unique name queue_review with APPEND, so a new post is chained
                // after any pending one instead of replacing it. The worker receives the image
                // path, not the decoded image.
                ConnectedWorker.enqueueUniqueWork("queue_review", WorkDataBuilder.fromMap(dataMap), PostReviewOnTwitterWorker.class, ExistingWorkPolicy.APPEND);
            }
        }

        preferences.edit().putBoolean("EngagementCardShared-" + cardId + UserRepository.getCurrentUser().getId(), true).apply();
        supportFinishAfterTransition();
    }


}
