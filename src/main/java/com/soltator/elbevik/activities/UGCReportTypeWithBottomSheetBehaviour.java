/*
 * Shows a list of reasons for reporting a piece of user-generated content inside a bottom sheet.
 * onCreate reads the reported object's type and id from the intent and finishes at once if either
 * is missing. It then tracks the report action, ties finishing the activity to the sheet being
 * hidden, and fetches the report types from the API. The list adapter is attached only once a
 * non-empty list arrives, and this activity is passed to it as its listener.
 */
package com.soltator.elbevik.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;

import app.market.handlers.ClickDispatcher;
import app.network2.SessionManager;

import adapters.ReportTypeList;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.othermodels.UGCReportObjectType;
import com.soltator.jsonModels.UGCReportType;
import com.soltator.elbevik.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UGCReportTypeWithBottomSheetBehaviour extends BaseActivity implements ReportTypeList.ReportTypeListener {
    public static final int DEFAULT_FLAG = 0;
    public UGCReportObjectType reportObjectType;
    public Long reportObjectId;
    public RecyclerView recyclerView;
    public View progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ugc_report_type_with_bottom_sheet_behaviour);

        // Get colours and set them
        getWindow().setStatusBarColor(ContextCompat.getColor(getBaseContext(), android.R.color.transparent));

        // Get arguments
        if (getIntent().hasExtra("UGC_REPORT_OBJECT_TYPE")) {
            // reportObjectType stays null when the extra is absent; reportObjectId likewise stays
            // null, and -1 is what getLongExtra returns only when the key exists but holds no long
            // value.
            reportObjectType = (UGCReportObjectType) getIntent().getSerializableExtra("UGC_REPORT_OBJECT_TYPE");
        }

        if (getIntent().hasExtra("UGC_REPORT_OBJECT_ID")) {
            reportObjectId = getIntent().getLongExtra("UGC_REPORT_OBJECT_ID", -1);
        }

        // A missing extra or an id of -1 ends the activity before any view lookup, so the view
        // fields stay null on that path.
        if (reportObjectType == null || reportObjectId == null || reportObjectId == -1) {
            supportFinishAfterTransition();
            return;
        }

        Analytics.getInstance().track(Analytics.AnalyticsEvent.APP_CONTENT_REPORT,
                "Action", "Report",
                "Entity", reportObjectType.getEntityNameForTracking(),
                "ID", reportObjectId);

        progressBar = findViewById(R.id.progress_bar);
        recyclerView = findViewById(R.id.recycler_view);

        // Finish once the sheet is hidden
        BottomSheetBehavior behavior = BottomSheetBehavior.from(recyclerView);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    supportFinishAfterTransition();
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });

        findViewById(R.id.clickable_container).setOnClickListener(new ClickDispatcher(this, 1));

        // The spinner is shown before the request and hidden in both callbacks. A failed call, an
        // unsuccessful response, or a null or empty body leaves the sheet without an adapter and
        // shows no message.
        progressBar.setVisibility(View.VISIBLE);
        SessionManager.getInstance().getApi().getUGCReportTypes().enqueue(new Callback<List<UGCReportType>>() {
            @Override
            public void onFailure(Call<List<UGCReportType>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<List<UGCReportType>> call, Response<List<UGCReportType>> response) {
                progressBar.setVisibility(View.GONE);

                if (response.isSuccessful()) {
                    List<UGCReportType> reportTypeList = response.body();

                    if (reportTypeList != null && !reportTypeList.isEmpty()) {
                        // The activity is passed twice, once as the context and once as the
                        // ReportTypeListener it implements.
                        ReportTypeList reportTypeListAdapter = new ReportTypeList(UGCReportTypeWithBottomSheetBehaviour.this, reportTypeList, UGCReportTypeWithBottomSheetBehaviour.this);
                        recyclerView.setAdapter(reportTypeListAdapter);
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button closes the activity with the same transition used for the other
        // exits.
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
