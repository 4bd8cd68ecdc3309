package com.soltator.usercorrections.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.vintage.WinerySearchAdapter2;

import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.WineryDao;
import com.soltator.usercorrections.R;

import java.util.Collections;

import soltator.database.DatabaseHelper;

/**
 * Picks another winery for a user vintage (ChangeWineActivity, request 1): the typed name is
 * looked up among the stored wineries; a tapped winery is returned as "arg_winery_id"
 * (WineryClickListener). The overlay covers the list while nothing is typed.
 */
public class ChangeWineryActivity extends BaseActivity {

    public UserVintage userVintage;
    public View overlayView;
    public WinerySearchAdapter2 adapter;
    public OverlayController overlayController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userVintage = DatabaseHelper.getUserVintageDao2().load(getIntent().getLongExtra("LOCAL_USER_VINTAGE_ID", 0));
        if (userVintage == null) {
            supportFinishAfterTransition();
            return;
        }
        setContentView(R.layout.activity_change_winery);
        overlayView = findViewById(R.id.overlay);
        overlayController = new OverlayController(this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WinerySearchAdapter2(this, userVintage);
        adapter.query = "";
        recyclerView.setAdapter(adapter);
        EditText searchText = findViewById(R.id.search_text);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
    }

    public final void search(String query) {
        adapter.query = query;
        if (TextUtils.isEmpty(query)) {
            adapter.wineries = Collections.emptyList();
            overlayController.show();
        } else {
            adapter.wineries = DatabaseHelper.getWineryDao2().queryBuilder()
                    .where(WineryDao.Properties.Name.like("%" + query + "%"))
                    .orderAsc(WineryDao.Properties.Name).limit(50).list();
            overlayController.hide();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the overlay at once and fades it out when a search starts.
     */
    public static class OverlayController {
        public final ChangeWineryActivity activity;

        public OverlayController(ChangeWineryActivity activity) {
            this.activity = activity;
        }

        public final void show() {
            activity.overlayView.animate().setListener(null).cancel();
            activity.overlayView.setAlpha(1f);
            activity.overlayView.setVisibility(View.VISIBLE);
        }

        public final void hide() {
            if (activity.overlayView.getVisibility() == View.VISIBLE) {
                activity.overlayView.animate().alpha(0f).setListener(new AnimationEndHideListener(new HideAnimation(this)));
            }
        }

        public static class HideAnimation {
            public final OverlayController parent;

            public HideAnimation(OverlayController parent) {
                this.parent = parent;
            }
        }
    }
}
