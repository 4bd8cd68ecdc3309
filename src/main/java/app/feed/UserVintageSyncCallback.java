/*
 * Takes the server's copy of one user vintage, merges it into the local database, and then opens
 * the vintage through NotificationHelper. A successful response with a body keeps the user's local
 * fields from the stored row and saves the merge. If the server copy already has a label scan, the
 * local entity is shown directly; otherwise the label is fetched by label_id, stored or replaced
 * by a placeholder scan, and the vintage is opened by id. Failures, error responses and empty
 * bodies open the vintage by id without saving. Each callback, including the nested label
 * callback, returns early once the activity is finishing.
 */
package app.feed;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.jobs.UserVintageSyncJob;
import app.network2.SessionManager;
import app.wine.list.NotificationListAdapter;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.restmanager.vivinomodels.LabelScanBackend;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import soltator.database.DatabaseHelper;
import org.greenrobot.greendao.query.QueryBuilder;
import retrofit2.Call;
import retrofit2.Callback;
import crash.CrashReporter;
import retrofit2.Response;

public class UserVintageSyncCallback implements Callback<UserVintageBackend> {

    public final FragmentActivity activity;
    public final long vintageId;
    public final View view;
    public final NotificationListAdapter.NotificationListener callback;

    public UserVintageSyncCallback(
            final FragmentActivity activity,
            final long vintageId,
            final View view,
            final NotificationListAdapter.NotificationListener callback
    ) {
        this.activity = activity;
        this.vintageId = vintageId;
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onFailure(final Call<UserVintageBackend> call, final Throwable t) {
        // No UI work once the activity is finishing; the error is then not recorded either.
        if (this.activity.isFinishing()) {
            return;
        }

        // Still opens the vintage by id, then records the error.
        NotificationHelper.openUserVintage(this.vintageId, this.activity, this.view, this.callback);
        CrashReporter.getInstance().recordException(t);
    }

    @Override
    public void onResponse(final Call<UserVintageBackend> call, final Response<UserVintageBackend> response) {
        if (this.activity.isFinishing()) {
            return;
        }

        // A non-2xx status or an empty body falls through to opening the vintage by id without
        // saving.
        if (response.isSuccessful() && response.body() != null) {
            //update the userVintage in DB with the new info
            final UserVintageBackend newUserVintage = response.body();
            final QueryBuilder userVintageQuery = DatabaseHelper
                    .getUserVintageDao2()
                    .queryBuilder();
            // Looks up the stored row by the id given to the constructor, not by an id from the
            // response.
            userVintageQuery.where(UserVintageDao.Properties.Id.eq(this.vintageId));
            final UserVintage userVintage = (UserVintage) userVintageQuery.unique();
            if (userVintage != null) {
                //replace everything except the "local" variables
                newUserVintage.setLocal_id(userVintage.getLocal_id());
                newUserVintage.setPersonal_note(userVintage.getPersonal_note());
                newUserVintage.setLocal_price(userVintage.getLocal_price());
                newUserVintage.setLocal_review(userVintage.getLocal_review());
                // The stored drinking window is copied first, and only then is mergeDrinkingWindow
                // called with the stored row and the server copy.
                newUserVintage.setDrinkingWindow(userVintage.getDrinkingWindow());

                UserVintageSyncJob.mergeDrinkingWindow(userVintage, newUserVintage);
                UserVintageUris.saveWithFlag(newUserVintage, true);

                final Place place = userVintage.getPlace();
                // Writes back the value just read, so the place is unchanged.
                userVintage.setPlace(place);

                // refresh reloads the stored entity's fields from the database, so it reflects the
                // save above before it is shown.
                userVintage.refresh();

                this.fetchLabelAndSave(newUserVintage, userVintage);

                return;
            } else {
                // No stored row: the server copy is saved as is, then read back by id so the label
                // step gets a database entity.
                UserVintageUris.saveDefault(newUserVintage);
                final QueryBuilder freshQuery = DatabaseHelper
                        .getUserVintageDao2()
                        .queryBuilder();
                freshQuery.where(UserVintageDao.Properties.Id.eq(this.vintageId));
                final UserVintage newUserVintageFresh = (UserVintage) freshQuery.unique();

                this.fetchLabelAndSave(newUserVintage, newUserVintageFresh);

                return;
            }
        }

        NotificationHelper.openUserVintage(this.vintageId, this.activity, this.view, this.callback);
    }

    /**
     * Shows the given local entity at once when the server copy carries a label scan; otherwise it
     * fetches the label and opens the vintage by id in every outcome except a finishing activity.
     */
    public final void fetchLabelAndSave(
            final UserVintageBackend newUserVintage,
            final UserVintage userVintage
    ) {
        if (newUserVintage.getLabelScan() != null) {
            NotificationHelper.showVintage(userVintage, this.activity, view, callback);
            return;
        }

        SessionManager.getInstance().getApi()
                .getLabel(newUserVintage.label_id).enqueue(new Callback<LabelScanBackend>() {
                    @Override
                    public void onFailure(
                            final Call<LabelScanBackend> call,
                            final Throwable t
                    ) {
                        if (UserVintageSyncCallback.this.activity.isFinishing()) {
                            return;
                        }

                        NotificationHelper.openUserVintage(
                                vintageId,
                                activity,
                                view,
                                callback
                        );
                        CrashReporter.getInstance().recordException(t);
                    }

                    @Override
                    public void onResponse(
                            final Call<LabelScanBackend> call,
                            final Response<LabelScanBackend> response
                    ) {
                        if (activity.isFinishing()) {
                            return;
                        }

                        if (response.isSuccessful()) {
                            // The saved scan's local id is linked to the server copy.
                            final long localLabelId = LabelScanHelper.saveLabelScanBackend(response.body());
                            newUserVintage.setLocal_label_id(localLabelId);
                        } else {
                            // Can't get the label so save a fake match.
                            final LabelScan labelScan = LabelScanHelper.create(CoreApplication.getUserId(), null, null, MatchStatus.None);
                            newUserVintage.setLabelScan(labelScan);
                        }

                        // update writes the label link to the database; detach then drops this
                        // instance from the DAO's cache, so later reads by id load the row afresh.
                        newUserVintage.update();
                        DatabaseHelper
                                .getUserVintageDao2()
                                .detach(newUserVintage);
                        // Opened by id after the save, in both branches above.
                        NotificationHelper.openUserVintage(
                                vintageId,
                                activity,
                                view,
                                callback
                        );
                    }
                });
    }

}
