/*
 * Shows a scanned user vintage for correction: its label image, winery, wine name with year,
 * region and country, a year picker, and a list of other wines from the same winery, with routes
 * to change the wine or add a new one. onCreate loads the user vintage by local id and closes at
 * once if key data is missing. If the winery's review status is not known locally, it fetches the
 * winery, stores it, and then calls updateReviewState. updateReviewState fills the wine list only
 * for a winery whose review is Completed, by calling the EventBus handler directly, and IdHolder2
 * events posted while the screen is started re-run the same query. Picking a year creates the
 * vintage on the server, relinks the user vintage, queues a background job and returns a result;
 * pending calls and the progress dialog are kept in fields so onDestroy can release them.
 */
package com.soltator.usercorrections.activities;

import crash.CrashReporter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.collect.l_2;
import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.othermodels.WineryReviewStatus;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.WineDao;
import com.soltator.databasemanager.vivinomodels.WineStatisticsDao;
import com.soltator.databasemanager.vivinomodels.Winery;
import com.soltator.requestbodies.CreateNewVintageBody;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.restmanager.vivinomodels.WineryBackend;
import com.soltator.usercorrections.R;
import com.soltator.views.PicassoHelper;
import com.soltator.views.ViewUtils;

import app.click.ActionClickListener;

import app.feed.UserVintageUris;
import app.feed.ImageUriResolver;

import app.jobs.ChangeUserVintageJob;
import app.jobs.WineryWinesSyncJob;

import app.model2.IdHolder2;

import app.network2.SessionManager;

import app.market.handlers.MultiActionClickListener;

import app.vintage.VintageBoxAdapter;
import app.vintage.VintageYearAdapter;

import app.wine.search.AlgoliaWineSearch;

import analytics.Analytics;

import search.SearchItem2;
import search.WineSelectionListener;

import helpers.ApiRequestHelper;

import corrections.CorrectionUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.greendao.Property;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.greenrobot.eventbus.ThreadMode;

import parsing.StringFormatter;

import soltator.database.DatabaseHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the year picker's click listener through onYearSelected and as the wine list's selection
 * listener through onItemClicked.
 */
public class EditWineActivity extends BaseActivity implements VintageBoxAdapter.ClickListener, WineSelectionListener {
    public static final int DEFAULT_CODE = 0;
    /**
     * Set in onCreate; every later method relies on it having passed onCreate's null checks.
     */
    public UserVintage userVintage;
    /**
     * Shown only while the new-vintage request from onYearSelected is running; null when no dialog
     * is up.
     */
    public ProgressDialog progressDialog;
    /**
     * The pending new-vintage request, kept so onDestroy can cancel it.
     */
    public Call<VintageBackend> vintageCall;
    public RecyclerView winesRecyclerView;
    /**
     * The pending winery-details request; cleared on response and cancelled in onDestroy if still
     * set.
     */
    public Call<WineryBackend> wineryCall;
    public View winesProgressBar;
    public View sentToExpertsView;
    /**
     * Becomes true in updateReviewState once the winery's review is Completed, so the event
     * handler fades out the progress bar even when the query finds no other wines.
     */
    public boolean wineryReviewed;
    public Call<Void> voidCall;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        ViewUtils.setActionBarTypeface(this);
        // A missing extra yields id 0L; a failed load leaves the field null, which the next check
        // catches.
        this.userVintage = DatabaseHelper.getUserVintageDao2().load(getIntent().getLongExtra("LOCAL_USER_VINTAGE_ID", 0L));
        // The screen needs a server vintage id and a label scan. If the user vintage or either of
        // these is missing, a non-fatal report is recorded and the activity closes before any
        // layout is set. The custom key is "true" only when the user vintage itself was null.
        if (this.userVintage == null || this.userVintage.getVintage_id() == null || this.userVintage.getLabelScan() == null) {
            String crashKey = "user vintage null";
            String crashValue = "false";
            if (this.userVintage == null) {
                crashValue = "true";
            }
            CrashReporter.getInstance().setCustomKey(crashKey, crashValue);
            CrashReporter.getInstance().recordException(new Throwable("Unable to start EditWineActivity"));
            finish();
            return;
        }
        final Vintage localVintage = this.userVintage.getLocal_vintage();
        if (localVintage == null) {
            finish();
            return;
        }
        // Both entities are reloaded from the database so the screen shows current rows rather
        // than copies cached in the DAO session.
        this.userVintage.refresh();
        localVintage.refresh();
        setContentView(R.layout.activity_edit_wine);
        this.winesProgressBar = findViewById(R.id.winesProgressBar);
        // Routes to one of three screens, each given the same local user vintage id: with a winery
        // id it opens ChangeWineActivity; without one, it opens ChangeWineForLightWineActivity
        // when the wine has a light winery, and the search screen when there is no wine or no
        // light winery.
        findViewById(R.id.pick_another_wine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (localVintage.getLocal_wine() == null || localVintage.getLocal_wine().getWinery_id() == null) {
                    Intent intent;
                    if (localVintage.getLocal_wine() == null || localVintage.getLocal_wine().getLightWinery() == null) {
                        intent = new Intent(EditWineActivity.this, EditWineSearchActivity.class);
                        intent.putExtra("LOCAL_USER_VINTAGE_ID", EditWineActivity.this.userVintage.getLocal_id());
                        EditWineActivity.this.startActivity(intent);
                        return;
                    }
                    intent = new Intent(EditWineActivity.this, ChangeWineForLightWineActivity.class);
                    intent.putExtra("LOCAL_USER_VINTAGE_ID", EditWineActivity.this.userVintage.getLocal_id());
                    EditWineActivity.this.startActivity(intent);
                    return;
                }
                Intent changeWineIntent = new Intent(EditWineActivity.this, ChangeWineActivity.class);
                changeWineIntent.putExtra("LOCAL_USER_VINTAGE_ID", EditWineActivity.this.userVintage.getLocal_id());
                EditWineActivity.this.startActivity(changeWineIntent);
            }
        });
        View foundMistakeContainer = findViewById(R.id.found_a_mistake_container);
        View reportIncorrectData = findViewById(R.id.report_incorrect_data);
        TextView reportIncorrectDataTextView = (TextView) findViewById(R.id.report_incorrect_data_text_view);
        // The mistake section shows only for vintages that came from a scan.
        foundMistakeContainer.setVisibility(this.userVintage.getScanned_at() != null ? View.VISIBLE : View.GONE);
        reportIncorrectDataTextView.setText(R.string.add_a_new_wine);
        reportIncorrectData.setOnClickListener(new ActionClickListener(this, 16));
        // The image is only requested when a URI resolves; otherwise the ImageView keeps whatever
        // its layout sets.
        Uri wineImage = UserVintageUris.getImageUri(this.userVintage);
        if (wineImage != null) {
            RequestCreator request = Picasso.get().load(wineImage);
            request.placeholder(R.drawable.thumbnail_placeholder);
            request.centerCrop();
            request.fit();
            Transformation cornerTransformation = PicassoHelper.transformationCornerRadiusFive;
            request.transform(cornerTransformation);
            request.into((ImageView) findViewById(R.id.wineImage), null);
        }
        // Winery name precedence: a non-empty corrected winery name, then the full winery's name,
        // then the light winery's name. The text view is only updated when the result is
        // non-empty.
        String wineryName = null;
        if (!(this.userVintage.getLocal_corrections() == null || TextUtils.isEmpty(this.userVintage.getLocal_corrections().getWinery_name()))) {
            wineryName = this.userVintage.getLocal_corrections().getWinery_name();
        } else if (localVintage.getLocal_wine() != null && localVintage.getLocal_wine().getLocal_winery() != null) {
            wineryName = localVintage.getLocal_wine().getLocal_winery().getName();
        } else if (localVintage.getLocal_wine() != null && localVintage.getLocal_wine().getLightWinery() != null) {
            wineryName = localVintage.getLocal_wine().getLightWinery().getName();
        }
        if (!TextUtils.isEmpty(wineryName)) {
            ((TextView) findViewById(R.id.winery_name_textView)).setText(wineryName);
        }
        String wineName = null;
        String year = localVintage.getYear();
        // The corrected wine name is used while corrections exist and the vintage is not
        // overridden; otherwise the wine's own name. A non-empty year is appended after a space,
        // so "Reserva" with year "2015" becomes "Reserva 2015".
        if (this.userVintage.getLocal_corrections() != null && !CorrectionUtils.isOverridden(this.userVintage)) {
            wineName = this.userVintage.getLocal_corrections().getWine_name();
        } else if (localVintage.getLocal_wine() != null) {
            wineName = localVintage.getLocal_wine().getName();
        }
        if (!TextUtils.isEmpty(year)) {
            wineName = StringFormatter.concat(wineName, " ", year);
        }
        ((TextView) findViewById(R.id.wine_name_textView)).setText(wineName);
        // Builds the location label. Both parts give "region, country", for example region "Rioja"
        // with code "ES" shows "Rioja, Spain" under an English locale. A code alone gives only the
        // country name, and neither gives null. The country row is only filled when a code exists,
        // so a region with no country is never displayed.
        String regionName = UserVintageUris.getRegionName(this.userVintage);
        String country2 = UserVintageUris.getCountry2(this.userVintage);
        if (!TextUtils.isEmpty(regionName)) {
            if (!TextUtils.isEmpty(country2)) {
                regionName = ApiRequestHelper.newBuilder(regionName, ", ").append(new Locale("", country2).getDisplayCountry(CoreApplication.locale)).toString();
            }
        } else if (TextUtils.isEmpty(country2)) {
            regionName = null;
        } else {
            regionName = new Locale("", country2).getDisplayCountry(CoreApplication.locale);
        }
        if (!TextUtils.isEmpty(country2)) {
            TextView countryTextView = (TextView) findViewById(R.id.country);
            countryTextView.setCompoundDrawablesWithIntrinsicBounds(ViewUtils.getCountryFlagDrawable(this, country2), null, null, null);
            countryTextView.setText(regionName);
        }
        final RecyclerView yearsRecyclerView = (RecyclerView) findViewById(R.id.years_recyclerview);
        yearsRecyclerView.setHasFixedSize(true);
        // The adapter takes the current year and a mask computed from the user vintage and
        // vintage. With no items, the whole year picker is hidden.
        final VintageYearAdapter yearAdapter = new VintageYearAdapter(this, localVintage.getYear(), l_2.getVintageMask(this.userVintage, localVintage, false));
        if (yearAdapter.getItemCount() > 0) {
            yearsRecyclerView.setAdapter(yearAdapter);
            // Posted so the scroll runs after layout, when the list's measured width is known.
            yearsRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    Integer selectedPosition = yearAdapter.findSelectedPosition();
                    if (selectedPosition != null) {
                        // The offset is half the list width minus half a box. With a width of 1080
                        // and a box of 200, the offset is 440, so the box spans 440 to 640 and its
                        // center sits at 540, the list's center.
                        int yearBoxWidth = EditWineActivity.this.getResources().getDimensionPixelSize(R.dimen.year_box_width);
                        // Center the selected year in the list
                        ((LinearLayoutManager) yearsRecyclerView.getLayoutManager()).scrollToPositionWithOffset(selectedPosition.intValue(), (int) ((((double) yearsRecyclerView.getMeasuredWidth()) / 2.0d) - (((double) yearBoxWidth) / 2.0d)));
                    }
                }
            });
        } else {
            findViewById(R.id.year_picker_view).setVisibility(View.GONE);
        }
        this.winesRecyclerView = (RecyclerView) findViewById(R.id.wines_recyclerview);
        // The review state can be decided locally when there is no wine, no winery id, or a local
        // winery that already has a review status. Only a wine with a winery id whose local winery
        // is missing or has no status triggers the network fetch.
        if (localVintage.getLocal_wine() == null || localVintage.getLocal_wine().getWinery_id() == null || !(localVintage.getLocal_wine().getLocal_winery() == null || localVintage.getLocal_wine().getLocal_winery().getReview_status() == null)) {
            updateReviewState();
        } else {
            this.winesProgressBar.setVisibility(View.VISIBLE);
            this.wineryCall = SessionManager.getInstance().getApi().getWineryDetails(this.userVintage.getLocal_vintage().getLocal_wine().getWinery_id());
            this.wineryCall.enqueue(new Callback<WineryBackend>() {
                @Override
                public void onResponse(Call<WineryBackend> call, Response<WineryBackend> response) {
                    EditWineActivity.this.winesProgressBar.setVisibility(View.GONE);
                    EditWineActivity.this.wineryCall = null;
                    if (response.isSuccessful()) {
                        // The fetched winery is written in a transaction. endTransaction sits in
                        // finally so the transaction is closed even if the insert throws, and
                        // insertOrReplace overwrites any existing row with the same key.
                        DatabaseHelper.beginTransaction();
                        try {
                            DatabaseHelper.getWineryDao2().insertOrReplace(response.body());
                            DatabaseHelper.setTransactionSuccessful();
                        } finally {
                            DatabaseHelper.endTransaction();
                        }
                    }
                    // Refreshes the cached winery object so updateReviewState reads the stored
                    // status. An unsuccessful response skips the insert but still reaches
                    // updateReviewState with the old local data.
                    Winery winery = localVintage.getLocal_wine().getLocal_winery();
                    if (!(winery == null || winery.getId() == null)) {
                        winery.refresh();
                    }
                    EditWineActivity.this.winesProgressBar.setVisibility(View.GONE);
                    EditWineActivity.this.updateReviewState();
                }

                @Override
                public void onFailure(Call<WineryBackend> call, Throwable th) {
                    EditWineActivity.this.winesProgressBar.setVisibility(View.GONE);
                    EditWineActivity.this.supportFinishAfterTransition();
                }
            });
        }
        this.sentToExpertsView = findViewById(R.id.sentToExperts);
        // The sent-to-experts banner appears only for a label scan that has a server id and a
        // scanned_at time. The click listener is attached whether or not the banner is visible.
        if (!(this.userVintage.getLabelScan() == null || this.userVintage.getLabelScan().getId() == null || this.userVintage.getScanned_at() == null)) {
            this.sentToExpertsView.setVisibility(View.VISIBLE);
        }
        this.sentToExpertsView.setOnClickListener(new MultiActionClickListener(this, 10));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests still in flight and dismisses the dialog, so it is not left attached to
        // a destroyed window. Each field is cleared after release.
        if (this.wineryCall != null) {
            this.wineryCall.cancel();
            this.wineryCall = null;
        }
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
        if (this.vintageCall != null) {
            this.vintageCall.cancel();
            this.vintageCall = null;
        }
        if (this.voidCall != null) {
            this.voidCall.cancel();
            this.voidCall = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The subscription lasts only while the activity is started, so IdHolder2 events posted
        // while it is stopped are not delivered here. updateReviewState can still call the handler
        // directly.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IdHolder2 wineryId) {
        if (wineryId.id == this.userVintage.getLocal_vintage().getLocal_wine().getWinery_id().longValue()) {
            List<Vintage> wineVintages = new ArrayList<>(10);
            // The argument order matches the three placeholders in the SQL below: the wine id to
            // exclude, the winery id, and the type number. A wine with no type is matched against
            // WineType.UNKNOWN's number.
            List<Object> arguments = new ArrayList<>();
            arguments.add(Long.valueOf(this.userVintage.getLocal_vintage().getWine_id()));
            arguments.add(this.userVintage.getLocal_vintage().getLocal_wine().getWinery_id());
            if (this.userVintage.getLocal_vintage().getLocal_wine().getType_id() != null) {
                arguments.add(Integer.valueOf(this.userVintage.getLocal_vintage().getLocal_wine().getType_id().number()));
            } else {
                arguments.add(Integer.valueOf(WineType.UNKNOWN.number()));
            }
            // Other wines of the same winery and type, most rated first
            StringBuilder sqlBuilder = new StringBuilder(" JOIN WINE_STATISTICS WS ON WS.").append(WineStatisticsDao.Properties.Id.columnName)
                    .append(" = T.");
            // The raw clause is appended to the wine table's select, with the table aliased T. It
            // joins statistics on the wine id, excludes the current wine, keeps the same winery
            // and type, orders by ratings count descending, and limits the result to ten.
            Property wineIdProperty = WineDao.Properties.Id;
            String sql = sqlBuilder.append(wineIdProperty.columnName).append(" WHERE T.").append(wineIdProperty.columnName)
                    .append(" <> ?  AND T.").append(WineDao.Properties.Winery_id.columnName).append(" = ?  AND T.")
                    .append(WineDao.Properties.Type_id.columnName).append(" = ?  ORDER BY WS.")
                    .append(WineStatisticsDao.Properties.Ratings_count.columnName).append(" DESC LIMIT 10").toString();
            for (Wine wine : DatabaseHelper.getWineDao2().queryRawCreateListArgs(sql, arguments).list()) {
                // For each wine, a vintage with the user's current year is preferred, and any
                // vintage of that wine is the fallback. For a user on 2016, a wine with 2014 and
                // 2016 yields 2016, while a wine with only 2012 yields 2012. Wines with no local
                // vintage are dropped.
                QueryBuilder queryBuilder = DatabaseHelper.getVintageDao2().queryBuilder();
                Property vintageWineIdProperty = VintageDao.Properties.Wine_id;
                WhereCondition[] whereConditionArr = new WhereCondition[1];
                whereConditionArr[0] = VintageDao.Properties.Year.eq(this.userVintage.getLocal_vintage().getYear());
                queryBuilder.where(vintageWineIdProperty.eq(wine.getId()), whereConditionArr);
                queryBuilder.limit(1);
                Vintage localVintage = (Vintage) queryBuilder.unique();
                if (localVintage == null) {
                    queryBuilder = DatabaseHelper.getVintageDao2().queryBuilder();
                    WhereCondition[] whereConditionArr2 = new WhereCondition[0];
                    queryBuilder.where(vintageWineIdProperty.eq(wine.getId()), whereConditionArr2);
                    queryBuilder.limit(1);
                    localVintage = (Vintage) queryBuilder.unique();
                }
                if (localVintage != null) {
                    wineVintages.add(localVintage);
                }
            }
            // The progress bar fades out only when there is something to show or the winery is
            // known to be reviewed. After the fade, the bar is removed, and the list is hidden
            // when no vintages were found.
            if (!wineVintages.isEmpty() || this.wineryReviewed) {
                final List<Vintage> list = wineVintages;
                this.winesProgressBar.animate().alpha(0.0f).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        EditWineActivity.this.winesProgressBar.setVisibility(View.GONE);
                        if (list.isEmpty()) {
                            EditWineActivity.this.winesRecyclerView.setVisibility(View.GONE);
                        }
                    }
                });
            }
            // The adapter is only set when there are results; the vintages are wrapped into search
            // items for the box adapter.
            if (!wineVintages.isEmpty()) {
                this.winesRecyclerView.setHasFixedSize(true);
                this.winesRecyclerView.setAdapter(new VintageBoxAdapter(this, AlgoliaWineSearch.wrapVintages(wineVintages)));
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // arg_close passes the received intent back as the result and closes. arg_add_wine starts
        // the add-wine flow. Any other intent is ignored.
        if (intent.getBooleanExtra("arg_close", false)) {
            setResult(RESULT_OK, intent);
            finish();
        } else if (intent.getBooleanExtra("arg_add_wine", false)) {
            startAddWineActivity();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 1 and 2 are handled the same way: only RESULT_OK sets an arg_wine_changed
        // result and closes. Other results are passed to super.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Intent result = new Intent();
                result.putExtra("arg_wine_changed", true);
                setResult(RESULT_OK, result);
                supportFinishAfterTransition();
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            Intent result2 = new Intent();
            result2.putExtra("arg_wine_changed", true);
            setResult(RESULT_OK, result2);
            supportFinishAfterTransition();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void startAddWineActivity() {
        Intent intent = new Intent();
        // The target is resolved by class name. If no such activity exists, the exception is
        // swallowed and the tap does nothing. The extra named local_wine_id carries the user
        // vintage's local id.
        intent.setClassName(this, "com.soltator.activities.AddWineActivity");
        intent.putExtra("local_wine_id", this.userVintage.getLocal_id());
        try {
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            // The close button records a cancel event with alternating key/value pairs for the
            // vintage id and label id, then closes without setting a result.
            Serializable[] objArr = new Serializable[4];
            objArr[0] = "Vintage id";
            objArr[1] = this.userVintage != null ? this.userVintage.getId() : null;
            objArr[2] = "Label id";
            objArr[3] = this.userVintage != null ? this.userVintage.getLabelScan().getId() : null;
            Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_EDIT_CANCEL, objArr);
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onYearSelected(final int selectedYear) {
        // Any local corrections are deleted before the year changes. The local id is read before
        // the delete and set back before update(), so the update targets the same row.
        if (!(this.userVintage == null || this.userVintage.getLocal_corrections() == null)) {
            Long localId = this.userVintage.getLocal_id();
            this.userVintage.getLocal_corrections().delete();
            this.userVintage.setLocal_id(localId);
            this.userVintage.update();
        }
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage(getString(R.string.loading));
        this.progressDialog.show();
        // The year goes to the server as a decimal string, so 2015 is sent as "2015" and 0 as "0".
        this.vintageCall = SessionManager.getInstance().getApi().createNewVintage(this.userVintage.getLocal_vintage().getWine_id(), selectedYear != 0 ? String.valueOf(selectedYear) : "0", new CreateNewVintageBody());
        this.vintageCall.enqueue(new Callback<VintageBackend>() {
            @Override
            public void onResponse(Call<VintageBackend> call, Response<VintageBackend> response) {
                // Responses arriving while the activity is finishing are ignored entirely.
                if (!EditWineActivity.this.isFinishing()) {
                    if (EditWineActivity.this.progressDialog != null) {
                        EditWineActivity.this.progressDialog.dismiss();
                    }
                    EditWineActivity.this.progressDialog = null;
                    // Only a successful response with a body changes data. Otherwise the dialog is
                    // dismissed and the screen stays open.
                    if (response.isSuccessful() && response.body() != null) {
                        VintageBackend vintageBackend = response.body();
                        ImageUriResolver.saveVintageBackend(vintageBackend, false);
                        // When the response has no wine, the new vintage is linked to the current
                        // wine so the relation survives the switch.
                        if (vintageBackend.wine == null) {
                            vintageBackend.setLocal_wine(EditWineActivity.this.userVintage.getLocal_vintage().getLocal_wine());
                            vintageBackend.update();
                        }
                        Serializable[] objArr = new Serializable[4];
                        objArr[0] = "Previous vintage id";
                        objArr[1] = EditWineActivity.this.userVintage.getVintage_id();
                        objArr[2] = "New Vintage id";
                        objArr[3] = vintageBackend.getId();
                        Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_EDIT_YEAR_EDITED, objArr);
                        // A light winery on the current wine is copied to the new vintage's wine,
                        // so it is not lost when the user vintage moves to the new vintage.
                        if (EditWineActivity.this.userVintage.getLocal_vintage().getLocal_wine().getLightWinery() != null) {
                            vintageBackend.getLocal_wine().setLightWinery(EditWineActivity.this.userVintage.getLocal_vintage().getLocal_wine().getLightWinery());
                            vintageBackend.getLocal_wine().update();
                        }
                        // The wishlisted date is only overwritten when the new vintage has one, so
                        // an existing date is never cleared here.
                        Date wl = UserVintageUris.findWishlistedAt(vintageBackend);
                        if (wl != null) {
                            EditWineActivity.this.userVintage.setWishlisted_at(wl);
                        }
                        // The user vintage is relinked and saved locally before the job is queued.
                        // The caller then receives an arg_year_changed result.
                        EditWineActivity.this.userVintage.setLocal_vintage(vintageBackend);
                        EditWineActivity.this.userVintage.update();
                        EditWineActivity.this.jobManager.addJobInBackground(new ChangeUserVintageJob(EditWineActivity.this.userVintage));
                        Intent intent = new Intent();
                        intent.putExtra("arg_year_changed", true);
                        EditWineActivity.this.setResult(RESULT_OK, intent);
                        EditWineActivity.this.supportFinishAfterTransition();
                    }
                }
            }

            @Override
            public void onFailure(Call<VintageBackend> vintageBackendApiCall, Throwable th) {
                // On failure the dialog is dismissed and the screen stays open, so the user can
                // pick a year again.
                if (!EditWineActivity.this.isFinishing()) {
                    EditWineActivity.this.progressDialog.dismiss();
                    EditWineActivity.this.progressDialog = null;
                }
            }
        });
    }

    @Override
    public void onAddClicked() {
    }

    @Override
    public void onItemClicked(SearchItem2 searchItem, int wineCount) {
        Vintage vintage;
        QueryBuilder queryBuilder = DatabaseHelper.getVintageDao2().queryBuilder();
        WhereCondition[] whereConditionArr = new WhereCondition[1];
        whereConditionArr[0] = VintageDao.Properties.Year.eq(this.userVintage.getLocal_vintage().getYear());
        queryBuilder.where(VintageDao.Properties.Wine_id.eq(searchItem.getWineId()), whereConditionArr);
        queryBuilder.limit(1);
        vintage = (Vintage) queryBuilder.unique();
        Serializable[] objArr = {"From", "Suggested list", "Previous vintage id", this.userVintage.getVintage_id(), "New Vintage id", vintage != null ? vintage.getId() : searchItem.getId(), "List length", Integer.valueOf(wineCount)};
        Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_EDIT_CHOSEN_WINE, objArr);
        Intent intent = new Intent(this, ChangeWineConfirmationActivity.class);
        intent.putExtra("LOCAL_USER_VINTAGE_ID", this.userVintage.getLocal_id());
        intent.putExtra("arg_new_vintage_id", searchItem.getId());
        startActivity(intent);
    }

    /**
     * Resolves the winery from the wine's relation, or loads it by winery id when that relation
     * has no id. A Completed review fills the list at once by calling the handler with the
     * matching id and queues a winery wines sync. wineryReviewed is set only after that first
     * call, so on that call the bar fades only when wines were found. In every other case,
     * including a wine with no winery, both the list and its progress bar are hidden.
     */
    public final void updateReviewState() {
        if (this.userVintage.getLocal_vintage().getLocal_wine() != null) {
            Winery winery = this.userVintage.getLocal_vintage().getLocal_wine().getLocal_winery();
            if (winery == null || winery.getId() == null) {
                if (this.userVintage.getLocal_vintage().getLocal_wine().getWinery_id() != null) {
                    winery = DatabaseHelper.getWineryDao2().load(this.userVintage.getLocal_vintage().getLocal_wine().getWinery_id());
                }
            }
            if (winery != null && WineryReviewStatus.Completed.equals(winery.getReview_status())) {
                onEventMainThread(new IdHolder2(this.userVintage.getLocal_vintage().getLocal_wine().getWinery_id()));
                this.jobManager.addJobInBackground(new WineryWinesSyncJob(this.userVintage.getLocal_vintage().getLocal_wine().getWinery_id(), false));
                this.wineryReviewed = true;
                return;
            }
        }
        this.winesRecyclerView.setVisibility(View.GONE);
        this.winesProgressBar.setVisibility(View.GONE);
    }
}
