/*
 * Bottom-sheet screen that lists reasons for skipping a delivery, for cancelling, or a follow-up
 * set of sub-reasons, chosen by the WINE_CLUB_REASON_TYPE extra. SKIP and CANCEL fetch their list
 * from the API and fill the sheet when it arrives, while SUB_REASONS uses the list passed in
 * WINE_CLUB_SUB_REASONS. Each list is shown through an IxdaTixReasonsSection with this activity as
 * its listener. The activity closes when the sheet is hidden, the type is unknown, or no
 * sub-reasons were given.
 */
package com.soltator.elbevik.activities;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.soltator.activities.BaseActivity;
import com.soltator.jsonModels.IxdaTixReason;
import com.soltator.elbevik.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.network2.SessionManager;

import adapters.IxdaTixReasonsSection;

public class ReasonActivityWithBottomSheetBehaviour extends BaseActivity implements IxdaTixReasonsSection.IxdaTixReasonListener{

    /**
     * Read from the intent as a Serializable; any other value, including null, ends the screen in
     * onCreate.
     */
    public enum ReasonType {
        SKIP, CANCEL, SUB_REASONS
    }

    public RecyclerView recyclerView;
    public View progressBar;

    /**
     * Set only for SKIP and CANCEL and enqueued once the views are set up; it stays null for
     * SUB_REASONS.
     */
    public Call<List<IxdaTixReason>> reasonsCall = null;
    public ReasonType reasonType;
    /**
     * Both stay null for SUB_REASONS, which passes them to the section unchanged.
     */
    public String titleText = null;
    public String subtitleText = null;
    public List<IxdaTixReason> subReasons;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reason_with_bottom_sheet_behaviour);
        final Intent intent = getIntent();
        reasonType = (ReasonType) intent.getSerializableExtra("WINE_CLUB_REASON_TYPE");

        // The constant sits on the left, so a missing extra (null) does not throw and falls
        // through to the final else.
        if (ReasonType.SKIP.equals(reasonType)) {
            titleText = getString(R.string.skip_this_delivery);
            subtitleText = getString(R.string.is_there_a_specific_reason_you_want_to_skip_this_box);
            reasonsCall = SessionManager.getInstance().getApi().getSkipReasons();

        } else if (ReasonType.CANCEL.equals(reasonType)) {
            titleText = getString(R.string.we_are_sad_to_see_you_go);
            subtitleText = getString(R.string.help_us_improve_the_club_by_letting_us_know_why_you_are_leaving);
            reasonsCall = SessionManager.getInstance().getApi().getUnsubscribeReasons();

        } else if (ReasonType.SUB_REASONS.equals(reasonType)) {
            if (getIntent().hasExtra("WINE_CLUB_SUB_REASONS")) {

                // The extra is cast to ArrayList, so the caller must have put it in as one.
                subReasons = (ArrayList<IxdaTixReason>) getIntent().getSerializableExtra("WINE_CLUB_SUB_REASONS");
            }
            // With nothing to show, the screen closes instead of displaying an empty sheet.
            if (subReasons == null || subReasons.isEmpty()) {
                supportFinishAfterTransition();
                return;
            }
        } else {
            supportFinishAfterTransition();
            return;
        }

        Window window = getWindow();
        Context context = getBaseContext();
        window.setStatusBarColor(ContextCompat.getColor(context, android.R.color.transparent));


        progressBar = findViewById(R.id.progress_bar);
        recyclerView = findViewById(R.id.recycler_view);

        // The recycler itself acts as the bottom sheet, and reaching STATE_HIDDEN closes the
        // activity.
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(recyclerView);
        BottomSheetBehavior.BottomSheetCallback mBottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN)
                    supportFinishAfterTransition();
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset){

            }
        };
        bottomSheetBehavior.addBottomSheetCallback(mBottomSheetCallback);

        // The spinner is visible only while the API list is loading.
        progressBar.setVisibility(View.GONE);
        if (ReasonType.SUB_REASONS.equals(reasonType)) {
            // The two trailing flags are reversed here compared with the fetched lists below.
            final IxdaTixReasonsSection ixdaTixReasonsSection
                    = new IxdaTixReasonsSection(ReasonActivityWithBottomSheetBehaviour.this, titleText, subtitleText, subReasons, ReasonActivityWithBottomSheetBehaviour.this, false, true);
            recyclerView.setAdapter(ixdaTixReasonsSection);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            reasonsCall.enqueue(new Callback<List<IxdaTixReason>>() {
                    @Override
                    public void onResponse(Call<List<IxdaTixReason>> apiCall, Response<List<IxdaTixReason>> apiResponse) {
                        // A failed response, a null or empty body, or a network failure only hides
                        // the spinner, leaving the sheet without an adapter.
                        progressBar.setVisibility(View.GONE);
                        if (apiResponse.isSuccessful()) {
                            List<IxdaTixReason> reasons = apiResponse.body();
                            if (reasons != null && !reasons.isEmpty()) {
                                final IxdaTixReasonsSection ixdaTixReasonsSection
                                        = new IxdaTixReasonsSection(ReasonActivityWithBottomSheetBehaviour.this, titleText, subtitleText, reasons, ReasonActivityWithBottomSheetBehaviour.this, true, false);
                                recyclerView.setAdapter(ixdaTixReasonsSection);
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<List<IxdaTixReason>> apiCall, Throwable throwable) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            );

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
