/*
 * Marks a saved wine as wishlisted, first locally and then on the server through a background work
 * request. enqueueAddToWishlist stamps the local rows, posts UI events and schedules a unique work
 * item keyed by the local user-vintage id. performWork then makes sure the row has a server id,
 * creating the wine remotely when needed, and sends the wishlist flag. If the running work is
 * stopped, onStopped clears the local wishlist timestamp again.
 */
package com.soltator.workers;

import org.greenrobot.greendao.query.WhereCondition;

import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Response;

import androidx.work.ExistingWorkPolicy;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.util.Log;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;


import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.requestbodies.AddWineBody;
import com.soltator.requestbodies.Price;
import com.soltator.requestbodies.WishlistUserVintageBody;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;

import soltator.database.DatabaseHelper;

import app.model2.IdPairFlag;
import app.model2.UserIdHolder;
import app.model2.UserVintageList;

import app.feed.ImageFileHelper;
import app.feed.ImageUrlHelper;
import app.feed.UserVintageUris;

import java.util.Date;
import java.util.HashMap;
import java.util.List;



import app.network2.SessionManager;


public class AddToWishlistWorker extends ConnectedWorker {

    public AddToWishlistWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Runs on the caller's thread and writes to the database directly, so the local change and its
     * events are visible before any network call. When the vintage id is null, no local update or
     * event happens and only the work is scheduled.
     */
    public static void enqueueAddToWishlist(UserVintage uv_p) {

        Long vintageId_lp = uv_p.getVintage_id();
        long localUserVintageId_lp = uv_p.getLocal_id();

        // Update local DB
        if (vintageId_lp != null)
        {
            // The raw UPDATE matches every USER_VINTAGE row with this vintage id, for any user,
            // and stores the current epoch milliseconds in the wishlist column.
            StringBuilder sql_lp = new StringBuilder("UPDATE USER_VINTAGE SET ")
                    .append(UserVintageDao.Properties.Wishlisted_at.columnName)
                    .append(" = ")
                    .append(System.currentTimeMillis())
                    .append("  WHERE ")
                    .append(UserVintageDao.Properties.Vintage_id.columnName)
                    .append(" = ")
                    .append(vintageId_lp);
            DatabaseHelper.execSql(sql_lp.toString());

            // The raw SQL bypasses the DAO, so the passed entity is reloaded and the DAO's cached
            // entities are detached; otherwise the query below could hand back cached objects
            // without the new timestamp.
            uv_p.refresh();
            DatabaseHelper.getUserVintageDao2().detachAll();
            QueryBuilder qb_lp = DatabaseHelper.getUserVintageDao2().queryBuilder();
            WhereCondition userCondition_lp = UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId());
            WhereCondition[] vintageConditions_lp = {UserVintageDao.Properties.Vintage_id.eq(vintageId_lp)};
            qb_lp.where(userCondition_lp, vintageConditions_lp);
            List<UserVintage> l = qb_lp.list();

            // Two events follow: the id pair flagged true, then the current user's rows for this
            // vintage as re-read after the update.
            EventBus.getDefault().post(new IdPairFlag(vintageId_lp, localUserVintageId_lp, true));
            EventBus.getDefault().post(new UserVintageList(l));

        }
        // Create/schedule the API request.

        HashMap<String, Object> inputData_lp = new HashMap<>();
        // A missing vintage id is stored as -1, which onStopped treats as nothing to revert.
        inputData_lp.put("vintage_id", vintageId_lp != null ? vintageId_lp.longValue() : -1);
        inputData_lp.put("local_user_vintage_id", localUserVintageId_lp);

        Data data_lp = new Data(inputData_lp);
        Data.toByteArrayInternal(data_lp);

        String workToBeEnqueued_L = "AddToWishlistWorker";

        // The name embeds the local id, e.g. local id 42 gives "AddToWishlistWorker42"; with
        // REPLACE, a second request for the same row cancels any earlier unfinished one and only
        // the newest runs.
        enqueueUniqueWork(workToBeEnqueued_L + localUserVintageId_lp, data_lp, AddToWishlistWorker.class, ExistingWorkPolicy.REPLACE);

    }

    /**
     * WorkManager calls this when running work is cancelled, including when REPLACE supersedes it;
     * it undoes the timestamp set at enqueue time on the current user's rows with this vintage and
     * posts the updated list.
     */
    @Override
    public void onStopped() {

        Log.e(AddToWishlistWorker.class.getSimpleName(), "onStopped");

        long vintageId_lp = getInputData().getLong("vintage_id", -1);
        if (vintageId_lp != -1) {
            QueryBuilder qb_lp = DatabaseHelper.getUserVintageDao2().queryBuilder();
            WhereCondition userCondition_lp = UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId());
            WhereCondition[] vintageConditions_lp = {UserVintageDao.Properties.Vintage_id.eq(vintageId_lp)};
            qb_lp.where(userCondition_lp, vintageConditions_lp);
            List<UserVintage> l11_lp = qb_lp.list();

            if (l11_lp != null) {
                for (UserVintage uv : l11_lp) {
                    uv.setWishlisted_at(null);
                    uv.update();
                }
                postEvent(new UserVintageList(l11_lp));
            }
        }
    }

    @Override
    public ListenableWorker.Result performWork() {
        // First, get the user vintage
        final long vintageId = getInputData().getLong("vintage_id", -1);
        final long localUserVintageId = getInputData().getLong("local_user_vintage_id", -1);
        // Inputs are read with -1 defaults; a row that cannot be loaded by its local id ends the
        // work with failure, which WorkManager does not retry.
        UserVintage uv = DatabaseHelper.getUserVintageDao2().load(localUserVintageId);

        if (uv == null) {
            return ListenableWorker.Result.failure();
        }

        // Any Throwable from the database or network steps inside this block becomes retry, so
        // WorkManager runs the whole method again later.
        try {
            // Copy this to current user
            if (uv.getUser_id() != CoreApplication.getUserId()) {
                // A row owned by another user is first copied for the current user and the copy is
                // synced to the server; the rest of the method works on the copy.
                uv = UserVintageUris.cloneForCurrentUser(uv);
                syncNewWine(uv.getLocal_id(), uv.getVintage_id());
            }

            // Without a server id the wishlist endpoint cannot be called, so the wine is created
            // first from place, label scan id, optional price and note.
            if (uv.getId() == null) {
                final Price price = uv.getLocal_price() != null ? new Price(uv.getLocal_price()) : null;
                final Long labelScanId = uv.getLabelScan().getId();
                final AddWineBody addWineBody = new AddWineBody(uv.getPlace(), labelScanId, price, uv.getPersonal_note());
                Response response_lp = SessionManager.getInstance().getApi().addWine(SessionManager.getInstance().getUserId(), vintageId, addWineBody).execute();
                if (response_lp.isSuccessful()) {
                    final UserVintageBackend uvb = (UserVintageBackend) response_lp.body();
                    // The returned model is linked to the local row by its local id before it is
                    // saved.
                    uvb.setLocal_id(localUserVintageId);
                    UserVintageUris.saveDefault(uvb);

                    //updating Review id in backend model if it has been created in previous steps
                    if (uvb.getReview_id() == null && uv.getLocal_review() != null) {
                        uvb.setReview_id(uv.getLocal_review().getLocal_id());
                    }
                    uvb.setDrinkingWindow(uv.getDrinkingWindow());
                    uvb.update();

                    // uv is reloaded after the backend model's update and only then given the
                    // server id, so its own update writes on top of what was just saved.
                    uv.refresh();
                    uv.setId(uvb.getId());
                    uv.update();


                    //posting changes
                    EventBus.getDefault().post(new UserIdHolder(uv.getLocal_id()));
                }
            }

            // Reached when the create call did not succeed; retry lets a later attempt create the
            // wine again.
            if (uv.getId() == null) {
                return ListenableWorker.Result.retry();
            }
            // The wishlist call is sent with true; a non-success response retries the whole work,
            // including the steps above.
            final WishlistUserVintageBody wishlistUserVintageBody = new WishlistUserVintageBody(true);
            Response wishlistResponse_lp = SessionManager.getInstance().getApi().wishlistUserVintage(uv.getId(), wishlistUserVintageBody).execute();
            if (!wishlistResponse_lp.isSuccessful()) {
                return ListenableWorker.Result.retry();
            }

            // The wishlist time is stored only after the server confirms, as a Date from this run.
            uv.setWishlisted_at(new Date());
            uv.update();
        } catch (Throwable t_p) {
            return ListenableWorker.Result.retry();
        }

        return ListenableWorker.Result.success();
    }

    /**
     * Creates the wine on the server for a row loaded fresh by local id; it does nothing when the
     * row is missing or already has a server id, and passes any network or parsing exception to
     * the caller.
     */
    public final void syncNewWine(long localId_p, Long vintageId_p) throws Throwable {

        UserVintage uv = DatabaseHelper.getUserVintageDao2().load(localId_p);

        if (uv != null && uv.getId() == null) {

            final Price price = uv.getLocal_price() != null ? new Price(uv.getLocal_price()) : null;
            final Long labelScanId = uv.getLabelScan().getId();

            final AddWineBody addWineBody = new AddWineBody(uv.getPlace(), labelScanId, price, uv.getPersonal_note());

            Response response_lp = SessionManager.getInstance().getApi().addWine(SessionManager.getInstance().getUserId(), vintageId_p, addWineBody).execute();

            if (response_lp.isSuccessful()) {
                final UserVintageBackend uvb = (UserVintageBackend) response_lp.body();

                //carrying the local review over to the backend model
                uvb.setLocal_review(uv.getLocal_review());
                uvb.setDrinkingWindow(uv.getDrinkingWindow());

                // The server id is set on the loaded entity in memory; saveDefault then persists
                // the backend model under localId_p, carrying the review and drinking window
                // copied above.
                uv.setId(uvb.getId());
                uvb.setLocal_id(localId_p);

                UserVintageUris.saveDefault(uvb);

                // The label image URL is normalized and preloaded; this step requires the row to
                // have a label scan with a wine image.
                ImageFileHelper.preloadUrl(ImageUrlHelper.normalizeUrl(uv.getLabelScan().getWineImage().getLocation()));

            }
        }
    }
}
