/*
 * Posts a wine review to Twitter from background work. enqueueReview queues the local review id
 * under one shared unique work name. performWork loads the review and its user vintage, downloads
 * the label or vintage image into a cache file, builds the text with buildTweetText, then uploads
 * the image and posts a status that carries the returned media id. When the input holds no
 * positive review id, the input's message and image path are posted the same way. The upload and
 * status calls complete later in callbacks, so their outcome shows only as a log entry and a
 * toast, never in the worker's result.
 */
package com.soltator.workers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.models.Media;
import com.twitter.sdk.android.core.models.Tweet;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Winery;



import app.feed.ImageUrlHelper;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import soltator.web.app.R;

import soltator.database.DatabaseHelper;

import app.launch.FileUtils;

import parsing.StringFormatter;

public class PostReviewOnTwitterWorker extends ConnectedWorker {

    public PostReviewOnTwitterWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static void enqueueReview(Review review) {
        Map<String, Object> workData = new HashMap<>();
        // getLocal_id() must be non-null here; its value is the key performWork reads, and a value
        // of 0 or less would send the run down the message and image branch instead.
        workData.put("local_review_id", review.getLocal_id().longValue());
        Data data = new Data(workData);
        // throws if the serialized input data is too large
        Data.toByteArrayInternal(data);
        // All review posts share one unique name with APPEND_OR_REPLACE, so they run one after
        // another in enqueue order instead of replacing each other.
        ConnectedWorker.enqueueUniqueWork("queue_review", data, PostReviewOnTwitterWorker.class, ExistingWorkPolicy.APPEND_OR_REPLACE);
    }

    @Override
    public ListenableWorker.Result performWork() {
        // A missing key reads as 0, which selects the message and image branch below.
        long localReviewId = getInputData().getLong("local_review_id", 0L);
        if (localReviewId > 0L) {
            // A null review, or a review with no linked user vintage, makes the following calls
            // throw inside the try, ending the run as failure.
            Review review = DatabaseHelper.getReviewDao2().load(localReviewId);
            try {
                UserVintageDao dao = DatabaseHelper.getUserVintageDao2();
                // greenDAO's unique() returns null when nothing matches and throws when more than
                // one row matches, so each review is expected to link to at most one user vintage.
                UserVintage userVintage = dao.queryBuilder().where(UserVintageDao.Properties.Review_id.eq(review.getLocal_id()), new WhereCondition[0]).unique();
                // The image is written to a temporary file in the app cache directory so it can be
                // sent as the upload body.
                File file = File.createTempFile("picFile", "jpg", this.getApplicationContext().getCacheDir());
                // The label scan's image id is preferred when a scan exists and its id is
                // non-empty; otherwise the vintage's image id is used, which throws if the user
                // vintage has no local vintage.
                String url = userVintage.getLabelScan() != null && !TextUtils.isEmpty(userVintage.getLabelScan().getImage_id())?userVintage.getLabelScan().getImage_id():userVintage.getLocal_vintage().getImage_id();
                FileUtils.downloadFile(file, ImageUrlHelper.normalizeUrl(url));
                // The winery is null unless both the vintage and its wine are present;
                // buildTweetText then receives a null winery name and a null handle.
                Winery winery = userVintage.getLocal_vintage() != null && userVintage.getLocal_vintage().getLocal_wine() != null?userVintage.getLocal_vintage().getLocal_wine().getLocal_winery():null;
                Place place = userVintage.getPlace();
                // Only a label scan supplies a match status; with no scan it is null, which
                // buildTweetText treats as not matched.
                String tweetText = buildTweetText(review.getVintageId(),userVintage.getLabelScan() != null ? userVintage.getLabelScan().getMatch_status():null, winery != null?winery.getName():null, review.getRating(), place != null?place.getName():null, review.getNote(),winery != null?winery.getTwitter():null);
                TwitterApiClient client = TwitterCore.getInstance().getApiClient();
                RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), file);
                // enqueue returns at once; the status update is chained in onResponse, so the
                // tweet is posted only after the upload has produced a media id.
                client.getMediaService().upload(body, null, null).enqueue(new Callback<Media>() {
                    @Override
                    public void onResponse(Call<Media> call, Response<Media> apiResponse) {
                        // A non-2xx upload response ends the chain with no tweet, log or toast;
                        // only transport failures reach onFailure.
                        if(apiResponse.isSuccessful()){
                            Media media = apiResponse.body();
                            TwitterCore.getInstance().getApiClient().getStatusesService().update(tweetText, null, false, null, null, null, false, false, media.mediaIdString).enqueue(new Callback<Tweet>() {
                                @Override
                                public void onResponse(Call<Tweet> call, Response<Tweet> response) {

                                }

                                @Override
                                public void onFailure(Call<Tweet> call, Throwable t) {
                                    Log.e("PostReviewOnTwitterWorker", "error: ", t);
                                    CoreApplication.showToast(R.string.error_posting_story);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<Media> call, Throwable t) {
                        Log.e("PostReviewOnTwitterWorker", "error: ", t);
                        CoreApplication.showToast(R.string.error_posting_story);
                    }
                });
            } catch (Exception e) {
                // Any exception during lookup, download or text building ends the run as failure,
                // and WorkManager does not retry it.
                Log.e("PostReviewOnTwitterWorker", "Exception", e);
                return ListenableWorker.Result.failure();
            }
        } else {
            // This branch posts the input's message and image path unchanged; a missing image key
            // gives a null path, and the File constructor then throws NullPointerException outside
            // any try.
            String message = getInputData().getString("message");
            String image = getInputData().getString("image");
            TwitterApiClient client = TwitterCore.getInstance().getApiClient();
            RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), new File(image));
            client.getMediaService().upload(body, null, null).enqueue(new Callback<Media>() {
                @Override
                public void onResponse(Call<Media> call, Response<Media> apiResponse) {
                    if(apiResponse.isSuccessful()){
                        Media media = apiResponse.body();
                        TwitterCore.getInstance().getApiClient().getStatusesService().update(message, null, false, null, null, null, false, false, media.mediaIdString).enqueue(new Callback<Tweet>() {
                            @Override
                            public void onResponse(Call<Tweet> call, Response<Tweet> response) {

                            }

                            @Override
                            public void onFailure(Call<Tweet> call, Throwable t) {
                                Log.e("PostReviewOnTwitterWorker", "error: ", t);
                                CoreApplication.showToast(R.string.error_posting_story);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<Media> call, Throwable t) {
                    Log.e("PostReviewOnTwitterWorker", "error: ", t);
                    CoreApplication.showToast(R.string.error_posting_story);
                }
            });
        }
        // Success is returned once the calls are enqueued, before either network call completes,
        // so a failed upload or tweet is never retried by WorkManager.
        return ListenableWorker.Result.success();

    }

    /**
     * Builds the status text. A tasting note, if present, is joined with a link; otherwise a
     * rating template is chosen by match status, rating band and winery text. Texts longer than
     * 140 characters are swapped for shorter templates in up to two steps.
     */
    public static String buildTweetText(long vintageId, MatchStatus match_status, String wineryName, float rating, String placeName, String review,String twitter) {
        String status_message = "";
        Resources resources = CoreApplication.instance.getResources();
        // With the "0.#" pattern and English symbols, 4.0f prints as "4" and 3.5f as "3.5", always
        // with a dot as the decimal separator.
        DecimalFormat decimalFormat = new DecimalFormat("0.#");
        decimalFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.ENGLISH));
        SharedPreferences prefs = CoreApplication.instance.getPreferences();
        // Empty when no slug is stored, which keeps the vintage link below.
        String userSeo = prefs.getString("user_seo", "");

        QueryBuilder<Review> reviewQuery = DatabaseHelper.getReviewDao2().queryBuilder();
        // Finds the current user's review of this vintage; only its server id is used, and a null
        // id also keeps the vintage link.
        reviewQuery.where(ReviewDao.Properties.VintageId.eq(vintageId), ReviewDao.Properties.UserId.eq(CoreApplication.getUserId()));
        reviewQuery.limit(1);
        List<Review> reviews = reviewQuery.list();
        Long reviewId = null;
        if (reviews != null && !reviews.isEmpty()) {
            reviewId = reviews.get(0).getId();
        }
        // The default link points at the vintage page; it switches to the user's review page only
        // when both a server review id and user_seo are known.
        String reviewShortUrl = "http://www.winesite.example/wines/" + vintageId;
        if (reviewId != null && !TextUtils.isEmpty(userSeo)) {
            reviewShortUrl = "http://www.winesite.example/users/" + userSeo + "/reviews/" + reviewId;
        }
        Log.e("PostReviewOnTwitterWorker","the link is"+reviewShortUrl);
        // A winery Twitter handle wins over the winery name; with neither, twitterComment stays
        // empty and the templates without a winery placeholder are used.
        String twitterComment = !TextUtils.isEmpty(twitter)?
                new StringBuilder().append("Wine ").append(resources.getString(R.string.from)).append(" ").append(twitter).toString():
                !TextUtils.isEmpty(wineryName)
                ?new StringBuilder().append("Wine ").append(resources.getString(R.string.from)).append(" ").append(wineryName).toString():"";
        if (!TextUtils.isEmpty(review)) {
            // drop up to four trailing dots from the note
            if (review.length()>0&&review.charAt(review.length() - 1) == '.'){
                review = review.substring(0, review.length() - 1);
                if (review.length()>0&&review.charAt(review.length() - 1) == '.'){
                    review = review.substring(0, review.length() - 1);
                }
                if (review.length()>0&&review.charAt(review.length() - 1) == '.'){
                    review = review.substring(0, review.length() - 1);
                }
                if (review.length()>0&&review.charAt(review.length() - 1) == '.') {
                    review = review.substring(0, review.length() - 1);
                }
            }
            Log.e("tasting note", review);
            // Without winery text, the note is followed directly by the link.
            if (TextUtils.isEmpty(twitterComment)) {

                status_message = review + " " + reviewShortUrl;
                // The note is cut to at most its first 55 characters.
                if(status_message.length()>140){
                    // Worked case: a 120-character note, a space and a 40-character link give 161
                    // characters, which is over 140, so the template gets the note's first 55
                    // characters. The result is used without a second length check.
                    review = CoreApplication.instance.getString(R.string.wine_sharing_utils_2, review.substring(0, Math.min(55, review.length())));
                }

                status_message = StringFormatter.concat(review, " ", reviewShortUrl);
            } else {
                // With winery text, the full formatted length decides whether the note is
                // shortened before the same template is formatted again.
                String detailedTweet = CoreApplication.instance.getString(R.string.wine_sharing_utils_1, review, twitterComment, reviewShortUrl);
                if (detailedTweet.length() > 140) {
                    review = CoreApplication.instance.getString(R.string.wine_sharing_utils_2, review.substring(0, Math.min(55, review.length())));
                }
                status_message = CoreApplication.instance.getString(R.string.wine_sharing_utils_1, review, twitterComment, reviewShortUrl);
            }
        } else {
            // With no note, the template depends on match status and rating band; a null or
            // non-Matched status takes the unmatched branch.
            if (MatchStatus.Matched.equals(match_status)) {
                // The bands are exactly 1, 1.5 to 3.5, 4 to 5, and exactly 0. A rating outside
                // them, such as 3.7 or 0.5, leaves status_message empty, so only a space and the
                // link remain.
                if (rating == 1.0f) {
                    if (TextUtils.isEmpty(twitterComment)) {
                        status_message = CoreApplication.instance.getString(R.string.wine_sharing_utils_3, decimalFormat.format(rating));
                    } else {
                        status_message = CoreApplication.instance.getString(R.string.wine_sharing_utils_4, twitterComment, decimalFormat.format(rating));
                    }
                } else if (rating >= 1.5f && rating <= 3.5f) {
                    if (TextUtils.isEmpty(twitterComment)) {
                        status_message = CoreApplication.instance.getString(R.string.wine_sharing_utils_5, decimalFormat.format(rating));
                    } else {
                        status_message = CoreApplication.instance.getString(R.string.wine_sharing_utils_6, twitterComment, decimalFormat.format(rating));
                    }
                } else if (rating >= 4.0f && rating <= 5.0f) {
                    if (TextUtils.isEmpty(twitterComment)) {
                        status_message = CoreApplication.instance.getString(R.string.wine_sharing_utils_7, decimalFormat.format(rating));
                    } else {
                        status_message = CoreApplication.instance.getString(R.string.wine_sharing_utils_8, twitterComment, decimalFormat.format(rating));
                    }
                } else if (rating == 0.0f) {
                    if (TextUtils.isEmpty(twitterComment)) {
                        status_message = CoreApplication.instance.getString(R.string.wine_sharing_utils_9);
                    } else {
                        status_message = CoreApplication.instance.getString(R.string.wine_sharing_utils_10, twitterComment);
                    }
                }
            } else {
                if (rating == 1.0f) {
                    // In the unmatched case, rating 1 passes the literal "1" rather than the
                    // formatted rating, and the place name is used only in the 1.5 to 3.5 band.
                    status_message = CoreApplication.instance.getString(R.string.wine_sharing_utils_11, "1");
                } else if (rating >= 1.5f && rating <= 3.5f) {
                    if (TextUtils.isEmpty(placeName)) {
                        status_message = CoreApplication.instance.getString(R.string.wine_sharing_utils_13, decimalFormat.format(rating));
                    } else {
                        status_message = CoreApplication.instance.getString(R.string.wine_sharing_utils_14, placeName, decimalFormat.format(rating));
                    }
                } else if (rating >= 4.0f && rating <= 5.0f) {
                    status_message = CoreApplication.instance.getString(R.string.wine_sharing_utils_15, decimalFormat.format(rating));
                } else if (rating == 0.0f) {
                    status_message = CoreApplication.instance.getString(R.string.wine_sharing_utils_17);
                }
            }
            status_message = status_message + " " + reviewShortUrl;
            // fall back to shorter texts when the tweet is too long
            if (status_message.length() > 140) {
                // The fallback table differs from the first one: for matched reviews only exactly
                // 1.5 maps to a mid-band template, and unmatched reviews use the templates without
                // winery or place text.
                if (MatchStatus.Matched.equals(match_status)) {
                    if (rating == 1.0f) {
                        status_message = CoreApplication.instance.getString(R.string.wine_sharing_utils_11, decimalFormat.format(rating));
                    } else if (rating == 1.5f) {
                        if (TextUtils.isEmpty(twitterComment)) {
                            status_message = CoreApplication.instance.getString(R.string.wine_sharing_utils_5, decimalFormat.format(rating));
                        } else {
                            status_message = CoreApplication.instance.getString(R.string.wine_sharing_utils_6, twitterComment, decimalFormat.format(rating));
                        }
                    } else if (rating >= 4.0f && rating <= 5.0f) {
                        if (TextUtils.isEmpty(twitterComment)) {
                            status_message = CoreApplication.instance.getString(R.string.wine_sharing_utils_7, decimalFormat.format(rating));
                        } else {
                            status_message = CoreApplication.instance.getString(R.string.wine_sharing_utils_8, twitterComment, decimalFormat.format(rating));
                        }
                    } else if (rating == 0.0f) {
                        status_message = CoreApplication.instance.getString(R.string.wine_sharing_utils_9);
                    }
                } else {
                    if (rating == 1.0f) {
                        status_message = CoreApplication.instance.getString(R.string.wine_sharing_utils_3, decimalFormat.format(rating));
                    } else if (rating >= 1.5f && rating <= 3.5f) {
                        status_message = CoreApplication.instance.getString(R.string.wine_sharing_utils_5, decimalFormat.format(rating));
                    } else if (rating >= 4.0f && rating <= 5.0f) {
                        status_message = CoreApplication.instance.getString(R.string.wine_sharing_utils_7, decimalFormat.format(rating));
                    } else if (rating == 0.0f) {
                        status_message = CoreApplication.instance.getString(R.string.wine_sharing_utils_9);
                    }
                }
                status_message = status_message + " " + reviewShortUrl;
                if (status_message.length() > 140) {
                    if (rating > 0.0f) {
                        // The last fallback joins the template and the link with no space between
                        // them; every rating above 0 uses the mid-band template, so 4.5 is shown
                        // as "4.5".
                        status_message = CoreApplication.instance.getString(R.string.wine_sharing_utils_5, decimalFormat.format(rating)) + reviewShortUrl;
                    } else {
                        status_message = CoreApplication.instance.getString(R.string.wine_sharing_utils_17) + reviewShortUrl;
                    }
               }
            }
        }
        return status_message;
    }

}
