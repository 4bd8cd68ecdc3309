/*
 * Builds a plain-text share message about a rated wine and opens the system share chooser. On a
 * background thread, doInBackground makes sure a review for the user vintage is stored locally,
 * fetching it from the backend in two calls when none is found. onPostExecute then runs on the
 * main thread and reads that stored review for its rating. It combines the rating with country,
 * place and winery names, and starts the chooser from the held activity.
 */
package app.ui.wine;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import app.feed.ShareTextBuilder;
import app.feed.ImageUriResolver;
import app.feed.UserVintageUris;
import app.network2.SessionManager;
import app.repository.ReviewRepository;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Winery;
import com.soltator.restmanager.vivinomodels.ReviewBackend;

import java.io.IOException;
import java.util.Locale;
import java.util.Objects;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import retrofit2.Response;

import soltator.database.DatabaseHelper;

import soltator.web.app.R;

public class ShareReviewTask extends AsyncTask<Void, Void, Void> {

    public static final String TAG = ShareReviewTask.class.getSimpleName();

    public final FragmentActivity activity;
    /**
     * The user vintage may be null; the background step and the rating lookup both run only when
     * it has a server id.
     */
    public UserVintage userVintage;
    public Vintage vintage;

    public ShareReviewTask(FragmentActivity activity, UserVintage userVintage, Vintage vintage) {
        this.activity = activity;
        this.userVintage = userVintage;
        this.vintage = vintage;
    }

    @Override
    public Void doInBackground(Void... params) {
        if (userVintage != null && userVintage.getId() != null) {
            QueryBuilder queryBuilder = DatabaseHelper.getReviewDao2().queryBuilder();
            WhereCondition condition = ReviewDao.Properties.User_vintage_id.eq(userVintage.getId());
            queryBuilder.where(condition, new WhereCondition[0]);
            // The remote fetch runs only when no local review is linked to this user vintage yet.
            if ((Review) queryBuilder.unique() == null) {
                // No local review yet: fetch the user's review from the backend
                Response response;
                try {
                    // First call finds the user's review by user-vintage id; its id is then used
                    // in the second call to fetch the full review.
                    response = SessionManager.getInstance().getApi().getReviewForServerId(userVintage.getId()).execute();
                    ReviewBackend userReview = null;
                    if (response.isSuccessful()) {
                        userReview = (ReviewBackend) response.body();
                    }

                    if (userReview == null) {
                        Log.e(TAG, "no user review  for rated wine!");
                    } else {
                        Response reviewResponse = SessionManager.getInstance().getApi().getReview(userReview.getId()).execute();
                        if (reviewResponse.isSuccessful()) {
                            ReviewBackend reviewBackend = (ReviewBackend) reviewResponse.body();
                            // After saving, the user vintage id is set and persisted, so the query
                            // in onPostExecute finds this review by that column.
                            ReviewRepository.saveReview(reviewBackend, CoreApplication.getUserId(), vintage.getWine_id(), false);
                            reviewBackend.setUser_vintage_id(userVintage.getId());
                            reviewBackend.update();
                        }
                    }
                } catch (IOException e) {
                    // A network error is only logged; onPostExecute still runs, and with no stored
                    // review the message uses rating 0.
                    Log.e(TAG, "Retrofit error");
                }
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        // The review is queried again on the main thread, so it picks up whatever the background
        // step saved.
        Review review = null;
        if (userVintage != null && userVintage.getId() != null) {
            QueryBuilder queryBuilder = DatabaseHelper.getReviewDao2().queryBuilder();
            WhereCondition condition = ReviewDao.Properties.User_vintage_id.eq(userVintage.getId());
            queryBuilder.where(condition, new WhereCondition[0]);
            review = (Review) queryBuilder.unique();
        }

        Float rating = 0f;
        if (review != null) {
            rating = review.getRating();
        }

        // With a user vintage the country comes from it; otherwise from the vintage. Either way it
        // is treated as a region code, e.g. "FR" displayed as "France" under an English locale,
        // and "NA" is used when it is empty.
        String country = userVintage != null ? UserVintageUris.getCountry2(userVintage) : ImageUriResolver.getCountry(vintage);
        String countryName = "NA";
        if (!TextUtils.isEmpty(country)) {
            Locale locale = new Locale("", country);
            countryName = locale.getDisplayCountry(CoreApplication.locale);
        }
        String userVintageScanedAt = null;
        if (userVintage != null && userVintage.getPlace() != null) {
            userVintageScanedAt = userVintage.getPlace().getName();
        }
        if (userVintageScanedAt != null && userVintageScanedAt.length() > 0) {
            userVintageScanedAt = ", which I just scanned at " + userVintageScanedAt;
        } else {
            userVintageScanedAt = "";
        }
        String wineryName = "";
        // The vintage must be non-null here, and the winery name stays empty unless the wine has a
        // winery id and the loaded winery exists.
        if (vintage.getLocal_wine().getWinery_id() != null) {
            Winery winery = vintage.getLocal_wine().getLocal_winery();
            if (winery != null) {
                wineryName = winery.getName();
            }
        }
        String shareMessage = new ShareTextBuilder().buildShareMessage(CoreApplication.appContext, userVintage, vintage, MatchStatus.Matched, wineryName, rating, userVintageScanedAt, countryName, " ");
        Objects.requireNonNull(activity);

        Intent shareIntent = new Intent().setAction(android.content.Intent.ACTION_SEND);
        // The calling package is stored under both the androidx and the older support-library
        // extra keys, and the calling activity is added below under both keys as well.
        shareIntent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", activity.getPackageName());
        shareIntent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", activity.getPackageName());
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        Context context = activity;
        Activity callingActivity = null;
        // Unwraps ContextWrapper layers until an Activity is found; since the held activity is
        // itself an Activity, the first pass ends the loop.
        while (true) {
            if (!(context instanceof ContextWrapper)) {
                break;
            } else if (context instanceof Activity) {
                callingActivity = (Activity) context;
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (callingActivity != null) {
            ComponentName componentName = callingActivity.getComponentName();
            shareIntent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
            shareIntent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
        }
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Soltator");
        CharSequence title = activity.getText(R.string.share_via);
        shareIntent.putExtra(Intent.EXTRA_TEXT, (CharSequence) shareMessage);
        shareIntent.setAction(Intent.ACTION_SEND);
        // Removes any stream, clip data and read-grant flag, so the chooser shares only the text
        // and grants no URI access.
        shareIntent.removeExtra(Intent.EXTRA_STREAM);
        shareIntent.setClipData(null);
        shareIntent.setFlags(shareIntent.getFlags() & ~Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // createChooser always shows the picker, titled with the share_via string.
        activity.startActivity(Intent.createChooser(shareIntent, title));
        super.onPostExecute(aVoid);
    }

}
