package com.soltator.winedetails;

import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.DrinkingWindow;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.dialogfragments.DrinkingWindowDialogFragment;
import com.soltator.dialogfragments.QuestionDialogFragment;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.views.databinding.ActivityNonVintageLabelBinding;

import app.callbacks.TransferListener;
import app.callbacks.VintageRatingView;
import app.feed.AnalyticsScreen;
import app.jobs.DeleteUserVintageJob;
import app.jobs.UserVintageSyncJob;
import app.listeners2.AppBarOffsetListener;
import app.solbenor.VintageDetailsAdapter;
import app.ui.wine.NonVintageLabelFragment;
import soltator.database.DatabaseHelper;

/**
 * The page of a label scan that has no matched vintage (still analysing, failed upload or failed
 * match): the scan card, the user's notes on it and its reviews (NonVintageLabelFragment), under a
 * toolbar that shows its title as the app bar collapses. Extras LOCAL_USER_VINTAGE_ID and
 * local_label_id, as ActivityLauncher, CaptureCameraActivity and the notifications start it.
 */
public class NonVintageLabelActivity extends BaseActivity implements VintageDetailsAdapter.HostCallbacks, QuestionDialogFragment.QuestionCallbacks,
        TransferListener, DrinkingWindowDialogFragment.DrinkingWindowCallbacks {
    /** QuestionDialogFragment code of the "remove from my wines" confirmation (NotAWineViewHolder). */
    public static final int REMOVE_FROM_MY_WINES = 3;

    public ActivityNonVintageLabelBinding viewBinding;
    public NonVintageLabelFragment fragment;
    public UserVintage userVintage;
    public LabelScan labelScan;
    public boolean appBarExpanded = true;
    /** Set by LabelScanViewHolder once the window transitions are made, on the first bind. */
    public boolean transitionsStarted;
    public CountDownTimer countdownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportPostponeEnterTransition();
        viewBinding = ActivityNonVintageLabelBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
        setSupportActionBar(viewBinding.toolbar);
        long userVintageId = getIntent().getLongExtra("LOCAL_USER_VINTAGE_ID", 0L);
        if (userVintageId != 0L) {
            userVintage = DatabaseHelper.getUserVintageDao2().load(userVintageId);
        }
        long labelId = getIntent().getLongExtra("local_label_id", 0L);
        if (labelId != 0L) {
            labelScan = DatabaseHelper.getLabelScanDao2().load(labelId);
        } else if (userVintage != null) {
            labelScan = userVintage.getLabelScan();
        }
        viewBinding.appBar.addOnOffsetChangedListener(new AppBarOffsetListener(this, 2));
        fragment = new NonVintageLabelFragment(this, labelScan, userVintage);
        viewBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        viewBinding.recyclerView.setAdapter(fragment);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (fragment != null) {
            fragment.refresh();
        }
    }

    @Override
    public void onYes(int callingCode) {
        // Removes the scan from the user's wines on the server and closes the page.
        if (callingCode == REMOVE_FROM_MY_WINES && userVintage != null) {
            jobManager.addJobInBackground(new DeleteUserVintageJob(userVintage.getId()));
            supportFinishAfterTransition();
        }
    }

    @Override
    public void onNo(int callingCode) {
    }

    // The log's personal note dialog (AddEditPersonalNoteDialogFragmentSupport); its cancel comes
    // to onYes with code 0. The note row shows the saved note.
    @Override
    public void onTransferFinished(String oldNote, String newNote, long userVintageId) {
        fragment.reviewAdapter.showSectionFour();
        if (newNote != null && !newNote.isEmpty()) {
            fragment.reviewAdapter.addPersonalNoteEntry(DatabaseHelper.getUserVintageDao2().load(userVintageId));
        }
        fragment.notifyAdapters();
    }

    /** The log's drinking window dialog: the scan keeps the chosen years and is synced. */
    @Override
    public void onDrinkingWindowSelected(int startYear, int endYear) {
        DrinkingWindow drinkingWindow = userVintage.getDrinkingWindow();
        drinkingWindow.setStart_year(startYear);
        drinkingWindow.setEnd_year(endYear);
        drinkingWindow.update();
        UserVintageSyncJob.saveAndNotify(userVintage);
        fragment.refresh();
    }

    // VintageDetailsAdapter.HostCallbacks: a label without a vintage has no prices, so the buy
    // block shows no offers.

    @Override
    public VintageRatingView getRatingHandler() {
        return null;
    }

    @Override
    public CountDownTimer getCountdownTimer() {
        return countdownTimer;
    }

    @Override
    public void setCountdownTimer(CountDownTimer countDownTimer) {
        this.countdownTimer = countDownTimer;
    }

    @Override
    public AnalyticsScreen getFromScreen() {
        return (AnalyticsScreen) getIntent().getSerializableExtra("FROM_SCREEN");
    }

    @Override
    public AppCompatActivity getHostActivity() {
        return this;
    }

    @Override
    public boolean isLoggedIn() {
        return CoreApplication.getUserId() > 0;
    }

    @Override
    public int getVintageCount() {
        return 0;
    }

    @Override
    public boolean isTalleLiaEnabled() {
        return false;
    }

    @Override
    public void refreshPrices() {
    }

    @Override
    public void showAllTalleLia() {
    }

    @Override
    public boolean isTemperatureControlEnabled() {
        return false;
    }

    @Override
    public void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    public int getOtherSellerCount() {
        return 0;
    }

    @Override
    public boolean isDataLoaded() {
        return true;
    }

    @Override
    public String getCurrencyCode() {
        return null;
    }

    @Override
    public Vintage getVintage() {
        return userVintage != null ? userVintage.getLocal_vintage() : null;
    }

    @Override
    public boolean isRatingEnabled() {
        return true;
    }

    @Override
    public Float getDiscountPrice() {
        return null;
    }

    @Override
    public void onPriceSelected(CheckoutPriceBackend selectedPrice) {
    }

    @Override
    public boolean isHeaderVisible() {
        return true;
    }

    @Override
    public void onDestroy() {
        stopCountdown();
        super.onDestroy();
    }
}
