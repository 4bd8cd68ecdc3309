package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.soltator.databasemanager.vivinomodels.CellarHistory;
import com.soltator.databasemanager.vivinomodels.UserCellar;
import com.soltator.databasemanager.vivinomodels.UserCellarDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;

import java.util.ArrayList;
import java.util.List;

import app.listeners2.CellarItemClickListener;
import app.wine.list.CellarHistoryAdapter;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/**
 * The cellar page of one wine (extra VINTAGE_ID, or the wine of LOCAL_USER_VINTAGE_ID): how many
 * bottles are in the cellar and the history of bottles added and drunk, newest first. Add and
 * drink open MyCellarTransactionsActivity; a tapped history row opens it on that entry.
 */
public class MyCellarActivity extends BaseActivity {
    public static final int DEFAULT_CELLAR_COUNT = 0;

    public Vintage vintage;
    public UserVintage userVintage;
    public Long localUserVintageId;
    public long localLabelId;
    public TextView countText;
    public TextView drinkButton;
    public CellarHistoryAdapter adapter;
    public final List<UserCellar> historyRows = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cellar);
        Intent intent = getIntent();
        long vintageId = intent.getLongExtra("VINTAGE_ID", 0);
        if (intent.hasExtra("LOCAL_USER_VINTAGE_ID")) {
            localUserVintageId = intent.getLongExtra("LOCAL_USER_VINTAGE_ID", 0);
            userVintage = DatabaseHelper.getUserVintageDao2().load(localUserVintageId);
            if (vintageId == 0 && userVintage != null && userVintage.getVintage_id() != null) {
                vintageId = userVintage.getVintage_id();
            }
        }
        localLabelId = intent.getLongExtra("local_label_id", 0);
        vintage = DatabaseHelper.getVintageDao2().load(vintageId);
        if (vintage == null) {
            supportFinishAfterTransition();
            return;
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.my_cellar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        countText = (TextView) findViewById(R.id.my_cellar_count_textview);
        drinkButton = (TextView) findViewById(R.id.my_cellar_drink_button);
        findViewById(R.id.my_cellar_add_button).setOnClickListener(view -> openAddToCollection(null, false));
        drinkButton.setOnClickListener(view -> openDrinkWine(null, false));
        ListView historyList = (ListView) findViewById(R.id.my_cellar_history_list);
        historyList.setAdapter(adapter = new CellarHistoryAdapter(this, historyRows));
        historyList.setOnItemClickListener(new CellarItemClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (vintage == null) {
            return;
        }
        // Read again each time: the transaction screen changes the cellar while this one waits.
        historyRows.clear();
        historyRows.addAll(DatabaseHelper.getUserCellarDao2().queryBuilder()
                .where(UserCellarDao.Properties.Local_cellar_id.eq(vintage.getId()))
                .orderDesc(UserCellarDao.Properties.Created_at).list());
        adapter.notifyDataSetChanged();
        CellarHistory cellarHistory = DatabaseHelper.getCellarHistoryDao2().load(vintage.getId());
        int count = DEFAULT_CELLAR_COUNT;
        if (cellarHistory != null) {
            count = Math.max(cellarHistory.getAvailable(), 0);
        } else if (userVintage != null) {
            count = userVintage.getCellar_count();
        }
        countText.setText(getResources().getQuantityString(R.plurals.bottle_plural, count, count));
        // Nothing to drink from an empty cellar.
        drinkButton.setEnabled(count > 0);
    }

    /** Adds bottles, or edits the given added entry. */
    public void openAddToCollection(UserCellar userCellar, boolean edit) {
        openTransaction("add_wine", userCellar, edit);
    }

    /** Drinks bottles, or edits the given drunk entry. */
    public void openDrinkWine(UserCellar userCellar, boolean edit) {
        openTransaction("drink_wine", userCellar, edit);
    }

    public void openTransaction(String from, UserCellar userCellar, boolean edit) {
        Intent intent = new Intent(this, MyCellarTransactionsActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("VINTAGE_ID", vintage.getId().longValue());
        if (localUserVintageId != null) {
            intent.putExtra("LOCAL_USER_VINTAGE_ID", localUserVintageId.longValue());
        }
        if (localLabelId != 0) {
            intent.putExtra("local_label_id", localLabelId);
        }
        if (edit && userCellar != null) {
            intent.putExtra("history_cellar", userCellar.getId().longValue());
        }
        startActivity(intent);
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
