/*
 * Refreshes the signed-in user's taste data from the server into local storage on a background
 * thread, then fires refreshSignal. refreshUserData counts the user's local reviews and sends that
 * count with the style, region and grape requests, then fetches the preference profile. Each
 * request runs synchronously in its own try block, so a failing step is logged and the remaining
 * steps still run.
 */
package ixdatix;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.restmanager.vivinomodels.WinePreferenceProfileBackend;
import soltator.database.DatabaseHelper;
import app.feed.RegionSaver;
import app.feed.UserRatedGrapeWriter;
import app.feed.UserWineStyleSaver;
import com.soltator.CoreApplication;
import retrofit2.Response;
import app.perf.Logger2;
import org.greenrobot.greendao.query.QueryBuilder;
import app.network2.SessionManager;

import java.util.List;
import java.util.concurrent.Executors;

public class UserDataLoader extends ViewModel {
   /**
    * Used only as an event: the posted value is always null, so observers react to the post
    * itself.
    */
   public final MutableLiveData<Void> refreshSignal = new MutableLiveData<>();
   public static final int NONE = 0;

   /**
    * A new one-thread executor is made for each instance, and the work starts as soon as the view
    * model is built.
    */
   public UserDataLoader(SavedStateHandle savedStateHandle) {
      // The signed-in user's data is refreshed in the background, then observers are signalled.
      Executors.newSingleThreadExecutor().execute(() -> {
         refreshUserData(CoreApplication.getUserId());
         // Posted after all four steps, whether or not they succeeded.
         refreshSignal.postValue(null);
      });
   }

   /**
    * Makes blocking network calls with execute(), so it must run off the Android main thread.
    */
   public static void refreshUserData(long sessionUserId) {
      QueryBuilder queryBuilder = DatabaseHelper.getReviewDao2().queryBuilder();
      queryBuilder.where(ReviewDao.Properties.UserId.eq(sessionUserId));
      // The review count is passed with the user id to the three rated-data endpoints.
      long reviewCount = queryBuilder.count();

      //Update user styles
      try {
         Response styles = SessionManager.getInstance().getApi().getUserStyles(sessionUserId, reviewCount).execute();
         if (styles.isSuccessful()) {
            UserWineStyleSaver.saveAll(sessionUserId, (List) styles.body());
         }
      } catch (Throwable th) {
         Log.e("d", "Throwable", th);
      }

      //Update user regions
      try {
         Response regions = SessionManager.getInstance().getApi().getUserRatedRegions(sessionUserId, reviewCount).execute();
         if (regions.isSuccessful()) {
            RegionSaver.saveUserRatedRegions(sessionUserId, (List) regions.body());
         }
      } catch (Exception e) {
         Log.e("d", "Exception", e);
      }

      //Update user grapes
      try {
         Response grapes = SessionManager.getInstance().getApi().getUserRatedGrapes(sessionUserId, reviewCount).execute();
         if (grapes.isSuccessful()) {
            UserRatedGrapeWriter.replaceUserRatedGrapes(sessionUserId, (List) grapes.body());
         }
      } catch (Exception e) {
         Log.e("d", "Exception", e);
      }

      //Update the wine preference profile
      try {
         Response<WinePreferenceProfileBackend> profile = SessionManager.getInstance().getApi().getWinePreferenceProfile(sessionUserId).execute();
         if (profile.isSuccessful()) {
            // The inner try keeps a storage failure from being reported as a network failure,
            // though both are logged the same way.
            try {
               Logger2.storeProfile(sessionUserId, profile.body());
            } catch (Exception e) {
               Log.e("d", "Exception", e);
            }
         }
      } catch (Exception e) {
         Log.e("d", "Exception", e);
      }
   }
}
