/*
 * Screen that lists every stored quick compare (a label scan with an optional user vintage) and
 * keeps each row in step with the database, uploads and price data. onResume reloads all compares,
 * links user vintages it can find, requeues their label scans and fetches prices. The change-wine
 * and change-year dialog callbacks store the chosen compare in currentCompare and start other
 * screens with request codes 5 and 6. onActivityResult then either starts a VintageSyncThread or
 * asks the server for a new vintage, and VintageCallback writes that reply back. EventBus events
 * received between onStart and onStop redraw single rows, looked up by label id.
 */
package app.listeners2;

import com.soltator.CoreApplication;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jobqueue.EventPoster;
import app.events.ErrorEvent;
import app.feed.ImageFileHelper;
import app.feed.PriceUtils;
import app.feed.ProfileUtils;
import app.feed.ImageUriResolver;
import app.jobs.ChangeUserVintageJob;
import app.jobs.RequeueLabelScansJob;
import app.jobs.UploadLabelScanJob;
import app.model2.IdEnabledHolder;
import app.model2.IdHolder;
import app.model2.LabelScanBatch;
import app.model2.QuickCompareHolder;
import app.model2.TimestampHolder;
import helpers.ApiRequestHelper;
import app.ui.wine.VintageSyncThread;
import app.wine.list.QuickCompareAdapter;
import com.soltator.activities.BaseActivity;
import com.soltator.activities.SelectVintageActivity;
import com.soltator.activities.WineListForChangeWine;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.LabelScanDao;
import com.soltator.databasemanager.vivinomodels.QuickCompare;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.dialogfragments.ChangeWineOrYearDialogFragment;
import com.soltator.requestbodies.CreateNewVintageBody;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.views.ViewUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

public class WineCompareActivity extends BaseActivity implements ChangeWineOrYearDialogFragment.WineOrYearCallbacks {

    public static final int DEFAULT_CODE = 0;
    /**
     * Used by onActivityResult to request a new vintage; it must be set before a code 5 or 6
     * result arrives.
     */
    public SoltatorGoRestInterface restApi;
    public RecyclerView recyclerView;
    public QuickCompareAdapter adapter;
    /**
     * The compare the last change request is about: set by onChangeWine, onChangeYear and the code
     * 6 result, and copied into each VintageCallback when that callback is built.
     */
    public QuickCompare currentCompare;

    /**
     * Static, so any caller with an EventPoster can retry an upload; it may do file I/O and is run
     * from the background subscriber below. Returns silently when the image has no URI or cannot
     * be copied.
     */
    public static void retryFailedUpload(QuickCompareHolder quickCompareHolder, EventPoster eventPoster) {
        Uri imgUri = ImageUriResolver.getImageUri(quickCompareHolder.quickCompare.getLabelScan().getWineImage());

        if (imgUri == null) {
            return;
        }

        File f;
        // A file URI already points to a local file; any other scheme is first copied into a
        // camera file so the upload job has a path.
        if ("file".equals(imgUri.getScheme())) {
            f = new File(imgUri.getPath());
        } else {
            try {
                // EventBus callbacks run in BG thread.
                f = ImageFileHelper.saveUriToCameraFile(imgUri);
            } catch (IOException e) {
                return;
            }
        }
        // With no image file left there is nothing to upload, so the compare itself is deleted
        // from the database.
        if (!f.exists()) {
            quickCompareHolder.quickCompare.delete();
        } else {
            // The label scan is marked and saved before the job is queued, so the job and the list
            // see the retry status.
            quickCompareHolder.quickCompare.getLabelScan().setMatch_status(MatchStatus.RetryFailedUpload);
            quickCompareHolder.quickCompare.getLabelScan().update();

            UploadLabelScanJob uploadLabelScanJob = new UploadLabelScanJob(quickCompareHolder.quickCompare.getLabelScan().getLocal_id());
            // Matching is allowed only when the compare already has a user vintage.
            uploadLabelScanJob.allowMatching = quickCompareHolder.quickCompare.getUserVintage() != null;
            eventPoster.addJobInBackground(uploadLabelScanJob);
            // Picked up by the IdHolder subscriber, which redraws the row for this label id.
            EventBus.getDefault().post(new IdHolder(quickCompareHolder.quickCompare.getLabelScan().getLocal_id()));
        }
    }

    @Override
    public void onChangeWine(long user_vintage_id) {

        // The argument is passed to the quick compare DAO's load, so it acts as the compare's key;
        // a missing row gives null and the next lines throw.
        currentCompare = DatabaseHelper.getQuickCompareDao2().load(user_vintage_id);
        Intent changeWine = new Intent(this, WineListForChangeWine.class);
        Long local_vintage_copy = currentCompare.getLabelScan().getVintage_id();
        changeWine.putExtra("local_label_id", currentCompare.getLabelScan().getLocal_id());
        if (currentCompare.getUser_vintage_id() != null) {
            // The user vintage id is only sent when the compare has one.
            changeWine.putExtra("LOCAL_USER_VINTAGE_ID", currentCompare.getUser_vintage_id());
        }
        if (currentCompare.getLabelScan().getVintage() != null) {
            changeWine.putExtra("vintage_name", currentCompare.getLabelScan().getVintage().getYear());
        }
        // Request code 5 sends the result to the change-wine branch of onActivityResult.
        startActivityForResult(changeWine, 5);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Codes 5 and 6 are acted on only for RESULT_OK; code 7 below is handled for every result
        // code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Change wine
                case 5:
                    // A missing wine_id extra reads as 0.
                    long wine_id = data.getLongExtra("wine_id", 0);
                    String vintage_year = data.getStringExtra("vintage_year");

                    if (currentCompare != null) {
                        // Reloads the compare and its label scan, since the other screen may have
                        // changed them; a DaoException from the label scan refresh is ignored and
                        // the cached object is used.
                        currentCompare.refresh();
                        if (currentCompare.getLabelScan() != null) {
                            try {
                                currentCompare.getLabelScan().refresh();
                            } catch (DaoException e) {
                            }
                        }
                    }


                    // A light_wine result is synced locally by a thread; any other result asks the
                    // server to create the vintage.
                    if (data.getBooleanExtra("light_wine", false)) {
                        // Syncs only when currentCompare and its label scan survived the refresh above.
                        if (currentCompare != null && currentCompare.getLabelScan() != null) {
                            VintageSyncThread vintageSyncThread = new VintageSyncThread(currentCompare.getLabelScan().getVintage_id(), currentCompare.getLabelScan().getUser_vintage_id());
                            vintageSyncThread.start();
                        }
                    } else {
                        // The new VintageCallback captures currentCompare now, so the reply is
                        // applied to this compare even if currentCompare changes before it
                        // arrives.
                        restApi.createNewVintage(wine_id, vintage_year, new CreateNewVintageBody())
                                .enqueue(new VintageCallback(wine_id));
                    }

                    break;

                // Change year
                case 6:
                    // onChangeYear put the compare's key in this extra, so it reloads the same
                    // compare; a missing extra reads as 0.
                    long local_vintage_id = data.getLongExtra("local_wine_id", 0);

                    currentCompare = DatabaseHelper.getQuickCompareDao2().load(local_vintage_id);

                    Vintage vintage = currentCompare.getLabelScan().getVintage();
                    String year2 = data.getStringExtra("vintage_year");

                    // Without a local vintage there is no wine id to send, so no request is made.
                    if (vintage != null) {
                        restApi.createNewVintage(vintage.getWine_id(), year2, new CreateNewVintageBody())
                                .enqueue(new VintageCallback(vintage.getWine_id()));
                    }


                    break;
            }
        }

        switch (requestCode) {

            case 7:
                if (currentCompare != null) {
                    // Any exception while refreshing or redrawing drops the compare from the
                    // adapter instead.
                    try {
                        currentCompare.refresh();
                        if (currentCompare.getLabelScan() != null) {
                            currentCompare.getLabelScan().refresh();
                        }
                        adapter.notifyItemChanged(adapter.findPositionByLabelId(currentCompare.getLabel_id()), null);
                        refreshCompare(currentCompare);
                    } catch (Exception e) {
                        // Refreshing failed, so the compare is dropped from the adapter.
                        int position = -1;
                        // Linear search by id; only the first match is removed, and the removal is
                        // signalled only when a match was found.
                        long id = currentCompare.getId();
                        for (int i = 0, n = adapter.compares.size(); i < n; i++) {
                            if (adapter.compares.get(i).getId() == id) {
                                position = i;
                                adapter.compares.remove(i);
                                break;
                            }
                        }

                        if (position != -1) {
                            adapter.notifyItemRemoved(position);
                        }

                    }
                }

                // Re-sync the user vintage of every stored compare with the database.
                boolean deletedItems = false;

                // Each stored compare is checked against the database: one without a user vintage
                // gets one if it can be found, and one with a user vintage loses it if none can be
                // found. For example, if the user vintage row for label id 12 was deleted, both
                // lookups return null, the link is cleared and the whole list is redrawn.
                List<QuickCompare> compareList = DatabaseHelper.getQuickCompareDao2().loadAll();
                for (QuickCompare compare : compareList) {
                    if (compare.getUserVintage() == null) {
                        QueryBuilder userVintageQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
                        // The first lookup matches the current user and the compare's local label
                        // id.
                        WhereCondition ownerCondition = UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId());
                        WhereCondition[] labelConditions = {UserVintageDao.Properties.Local_label_id.eq(compare.getLabel_id())};
                        userVintageQuery.where(ownerCondition, labelConditions);
                        userVintageQuery.limit(1);
                        UserVintage userVintage = (UserVintage) userVintageQuery.unique();
                        // The fallback needs a label id. It finds the label scan with that local
                        // id, then the user's vintage joined to that scan through Local_label_id
                        // and filtered by the scan's Id.
                        if (userVintage == null && compare.getLabel_id() != null) {
                            QueryBuilder labelScanQuery = DatabaseHelper.getLabelScanDao2().queryBuilder();
                            labelScanQuery.where(LabelScanDao.Properties.Local_id.eq(compare.getLabel_id()), new WhereCondition[0]);
                            labelScanQuery.limit(1);
                            LabelScan labelScan = (LabelScan) labelScanQuery.unique();
                            // The joined lookup is skipped when the scan is missing or has no Id.
                            if (labelScan != null && labelScan.getId() != null) {
                                QueryBuilder joinedQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
                                Join labelJoin = joinedQuery.join(UserVintageDao.Properties.Local_label_id, LabelScan.class);
                                labelJoin.where(LabelScanDao.Properties.Id.eq(labelScan.getId()), new WhereCondition[0]);
                                joinedQuery.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()), new WhereCondition[0]);
                                joinedQuery.limit(1);
                                userVintage = (UserVintage) joinedQuery.unique();
                            }
                        }

                        if (userVintage != null) {
                            // The flag is set by additions as well as removals; any change
                            // triggers a full redraw.
                            deletedItems = true;
                            compare.setUserVintage(userVintage);
                            compare.update();
                        }
                    } else {
                        QueryBuilder userVintageQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
                        WhereCondition ownerCondition = UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId());
                        WhereCondition[] labelConditions = {UserVintageDao.Properties.Local_label_id.eq(compare.getLabel_id())};
                        userVintageQuery.where(ownerCondition, labelConditions);
                        userVintageQuery.limit(1);
                        UserVintage userVintage = (UserVintage) userVintageQuery.unique();
                        if (userVintage == null && compare.getLabel_id() != null) {
                            QueryBuilder labelScanQuery = DatabaseHelper.getLabelScanDao2().queryBuilder();
                            labelScanQuery.where(LabelScanDao.Properties.Local_id.eq(compare.getLabel_id()), new WhereCondition[0]);
                            labelScanQuery.limit(1);
                            LabelScan labelScan = (LabelScan) labelScanQuery.unique();
                            if (labelScan != null && labelScan.getId() != null) {
                                QueryBuilder joinedQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
                                Join labelJoin = joinedQuery.join(UserVintageDao.Properties.Local_label_id, LabelScan.class);
                                labelJoin.where(LabelScanDao.Properties.Id.eq(labelScan.getId()), new WhereCondition[0]);
                                joinedQuery.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId()), new WhereCondition[0]);
                                joinedQuery.limit(1);
                                userVintage = (UserVintage) joinedQuery.unique();
                            }
                        }

                        // No matching user vintage remains, so the link is cleared and saved.
                        if (userVintage == null) {
                            deletedItems = true;
                            compare.setUserVintage(null);
                            compare.update();
                        }
                    }

                }

                if (deletedItems) {
                    adapter.notifyDataSetChanged();
                }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the centred padding for the new width; the list is then reset to fill its
        // parent.
        applyTabletPadding();

        if (recyclerView != null) {
            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            recyclerView.setLayoutParams(params);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is expected to contain a RecyclerView with android.R.id.list; it is cast
        // without a check.
        setContentView(R.layout.recycler_view);

        recyclerView = (RecyclerView) findViewById(android.R.id.list);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            ViewUtils.setActionBarTypeface(this);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.hasFixedSize();

        // jobManager comes from BaseActivity and is shared with the adapter.
        adapter = new QuickCompareAdapter(this, jobManager);
        recyclerView.setAdapter(adapter);

        applyTabletPadding();


        // Records in preferences that compare mode has been opened.
        ApiRequestHelper.putBoolean(preferences, "COMPARE_MODE_USED", true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done, menu);
        return true;
    }

    /**
     * Runs on a background thread because retryFailedUpload may copy files.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(QuickCompareHolder quickCompareHolder) {
        retryFailedUpload(quickCompareHolder, jobManager);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IdEnabledHolder holder) {
        boolean enabled = holder.enabled;
        int position = adapter.findPositionByLabelId(holder.id);
        if (position != -1) {
            QuickCompare compare = adapter.getCompare(position);
            compare.refresh();
            if (compare.getLabelScan() != null) {
                compare.getLabelScan().refresh();
            }
            adapter.notifyItemChanged(position);
            refreshCompare(compare);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_done:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ArrayList<LabelScan> labelScans = new ArrayList<>();
        // The adapter list is replaced by a fresh load on every resume.
        adapter.compares = DatabaseHelper.getQuickCompareDao2().loadAll();
        for (QuickCompare comp : adapter.compares) {
            labelScans.add(comp.getLabelScan());

            // Only the first lookup (user id plus local label id) is used here, not the label-scan
            // join fallback of the code 7 branch.
            if (comp.getUserVintage() == null) {
                QueryBuilder userVintageQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
                WhereCondition ownerCondition = UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId());
                WhereCondition[] labelConditions = {UserVintageDao.Properties.Local_label_id.eq(comp.getLabel_id())};
                userVintageQuery.where(ownerCondition, labelConditions);
                userVintageQuery.limit(1);
                UserVintage userVintage = (UserVintage) userVintageQuery.unique();

                if (userVintage != null) {
                    comp.setUserVintage(userVintage);
                    comp.update();
                }
            }
        }
        // All label scans of the listed compares are handed to one RequeueLabelScansJob.
        jobManager.addJobInBackground(new RequeueLabelScansJob(labelScans));

        // Now we need to fetch prices

        final List<QuickCompare> compareList = adapter.compares;
        // Prices are requested for every listed compare in one call.
        loadPrices(compareList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LabelScanBatch labelScanBatch) {
        List<LabelScan> labelScans = labelScanBatch.scans;

        // A null or empty batch is ignored.
        if (labelScans == null || labelScans.isEmpty()) {
            return;
        }

        // Each scan that is shown gets a refresh, a redraw and its own price request, so a batch
        // matching three rows sends three requests.
        for (LabelScan labelScan : labelScanBatch.scans) {
            int position = adapter.findPositionByLabelId(labelScan.getLocal_id());
            if (position != -1) {
                QuickCompare compare = adapter.getCompare(position);
                compare.refresh();
                if (compare.getLabelScan() != null) {
                    compare.getLabelScan().refresh();
                }
                adapter.notifyItemChanged(position);

                refreshCompare(compare);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IdHolder labelHolder) {
        // Only redraws the row; no data is reloaded.
        int position = adapter.findPositionByLabelId(labelHolder.id);
        if (position != -1) {
            adapter.notifyItemChanged(position);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TimestampHolder holder) {
        // The timestamp is looked up as a label id, and a match only redraws that row.
        int position = adapter.findPositionByLabelId(holder.timestamp);
        if (position != -1) {
            adapter.notifyItemChanged(position);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ErrorEvent errorEvent) {
        Objects.requireNonNull(errorEvent);
        throw null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribers receive events only between onStart and onStop, so no row updates arrive
        // while the screen is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onChangeYear(long user_vintage_id) {

        // Loads the compare by the given key, which is also sent as local_wine_id and read back by
        // the code 6 branch.
        currentCompare = DatabaseHelper.getQuickCompareDao2().load(user_vintage_id);
        Intent selectVintage = new Intent(this, SelectVintageActivity.class);
        if (currentCompare.getLabelScan().getVintage() != null) {
            selectVintage.putExtra("vintage_name", currentCompare.getLabelScan().getVintage().getYear());
        }
        selectVintage.putExtra("local_wine_id", user_vintage_id);
        startActivityForResult(selectVintage, 6);
    }

    /**
     * On tablets, centres the list in a 9 cm wide column by padding both sides equally. For
     * example, a width of 1600 px where 9 cm is 1000 px gives (1600 - 1000) / 2 = 300 px on each
     * side. A width at or under 9 cm gives 0, and phones keep their existing padding.
     */
    public void applyTabletPadding() {
        if (!ViewUtils.isTablet(this)) {
            return;
        }

        int padding = 0;
        int w = getResources().getDisplayMetrics().widthPixels;
        String str = ProfileUtils.deviceInfo;
        if (w > ViewUtils.cmToPixels(this, 9.0F)) {
            padding = (w - (int) ViewUtils.cmToPixels(this, 9.0F)) / 2;
        }


        if (recyclerView != null) {
            recyclerView.setPadding(padding, 0, padding, 0);
        }
    }

    /**
     * Wraps a single compare in a one-item list so loadPrices fetches prices for it alone.
     */
    public final void refreshCompare(QuickCompare currentCompare) {
        currentCompare.getId();
        List<QuickCompare> compareList = new ArrayList<>(1);
        compareList.add(currentCompare);
        loadPrices(compareList);
    }

    /**
     * Collects the vintage ids of the given compares, skipping any with no label scan or no
     * vintage id, and asks for their price availability. For example, ids 10, null and 42 send
     * [10, 42]. With no ids no request is made, and a response only redraws the whole list.
     */
    public final void loadPrices(final List<QuickCompare> compareList) {
        int n = compareList.size();

        ArrayList<Long> vintage_ids = new ArrayList<>();
        for (QuickCompare comp : compareList) {
            Long vintage_id = comp.getLabelScan() == null ? null : comp.getLabelScan().getVintage_id();
            if (vintage_id != null) {
                vintage_ids.add(vintage_id);
            }
        }

        if (!vintage_ids.isEmpty()) {
            PriceUtils.fetchPriceAvailabilityAsync(vintage_ids, new PriceUtils.ResponseCallback() {
                @Override
                public void onResponse(PriceAvailabilityResponse response) {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Handles the server reply for a new vintage and applies it to the compare that was current
     * when the request was made.
     */
    public class VintageCallback implements Callback<VintageBackend> {

        /**
         * Sent as the wine id when the server's vintage comes back without a wine.
         */
        public final long wineId;
        /**
         * Field initializers run when the object is built, so this holds the compare that was
         * current when the request was made.
         */
        private final QuickCompare target = currentCompare;

        public VintageCallback(long wineId) {
            this.wineId = wineId;
        }

        @Override
        public void onResponse(Call<VintageBackend> call, Response<VintageBackend> response) {
            // Unsuccessful replies are ignored, and so are failures.
            if (!response.isSuccessful()) {
                return;
            }

            VintageBackend vintageBackend = response.body();
            // The vintage is saved first; when it has no wine, the requested wine id is stored on
            // it and saved again.
            ImageUriResolver.saveVintageBackend(vintageBackend, false);
            if (vintageBackend.wine == null) {
                vintageBackend.setWine_id(wineId);
                vintageBackend.update();
            }

            // A linked user vintage is pointed at the new vintage, saved, and sent to the server
            // by a ChangeUserVintageJob.
            if (target.getUserVintage() != null) {
                target.getUserVintage().setLocal_vintage(vintageBackend);
                target.getUserVintage().update();

                jobManager.addJobInBackground(new ChangeUserVintageJob(target.getUserVintage()));
            }

            // The label scan always takes the new vintage, whether or not a user vintage exists.
            target.getLabelScan().setVintage(vintageBackend);
            target.getLabelScan().update();

            // refresh
            target.getId();
            // Redraws the row if the compare is still listed, then reloads its prices.
            int position = adapter.findPositionByLabelId(target.getLabel_id());
            if (position != -1) {
                adapter.notifyItemChanged(position);
            }

            refreshCompare(target);
        }

        @Override
        public void onFailure(Call<VintageBackend> call, Throwable t) {

        }
    }

}
