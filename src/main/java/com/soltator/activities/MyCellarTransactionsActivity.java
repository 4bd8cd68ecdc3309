/*
 * Lets the user add, edit or delete one cellar entry for a vintage: a bottle count of type add or
 * consume, with a date and a note. onCreate loads the vintage, an optional user vintage, an
 * optional existing UserCellar and the vintage's CellarHistory from local DAOs, then derives the
 * stock counters and fills the form. Clicks open dialogs whose callbacks write back into the text
 * views and into the bottles, calendar and selectedDate fields. The menu action checks the chosen
 * count against the counters and calls saveTransaction; confirming deletion runs onYes. Both write
 * the local rows, post EventBus events, enqueue a worker, set a result carrying "reset" and
 * finish.
 */
package com.soltator.activities;

import org.greenrobot.eventbus.EventBus;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;

import app.feed.LabelScanHelper;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.CellarHistoryType;
import com.soltator.databasemanager.vivinomodels.CellarHistory;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserCellar;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.dialogfragments.ChangeQuantityDialogFragment;
import com.soltator.dialogfragments.MyCellarNoteDialogFragment;
import com.soltator.dialogfragments.QuestionDialogFragment;
import com.soltator.views.AppLocaleDatePickerDialog;
import com.soltator.views.ViewUtils;
import com.soltator.workers.AddCellarRecordWorker;
import com.soltator.workers.ConnectedWorker;
import com.soltator.workers.DeleteCellarRecordWorker;
import com.soltator.workers.EditCellarRecordWorker;

import app.callbacks.TextChangeCallback;

import soltator.database.DatabaseHelper;

import app.model2.StartEndRange;
import app.model2.UserIdHolder;
import app.model2.UserVintageList;

import app.jobs.EditLabelJob;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import locale.LocaleProvider;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import app.feed.ProfileUtils;

import soltator.web.app.R;

import workdata.WorkDataBuilder;

/**
 * Also receives results from the quantity, note and question dialogs and from the date picker, so
 * most public fields are state shared between those callbacks and the save and delete paths.
 */
public class MyCellarTransactionsActivity extends BaseFragmentActivity implements
        View.OnClickListener, DatePickerDialog.OnDateSetListener, TextChangeCallback,
        ChangeQuantityDialogFragment.QuantityCallbacks, QuestionDialogFragment.QuestionCallbacks {

    public TextView bottlesText;
    public TextView dateText;
    public TextView noteText;
    public Vintage vintage;
    /**
     * Set only by onDateSet; while null, saveTransaction keeps the entry's existing or newly
     * stamped created_at.
     */
    public Date selectedDate;
    public UserCellar userCellar;
    public UserVintage userVintage;
    public Button deleteButton;

    /**
     * The count that saveTransaction stores, taken from the existing entry, the default of 1 or
     * the quantity dialog.
     */
    public int bottles;
    /**
     * Seeds the date picker's initial year, month and day, either from the edited entry's creation
     * date or from now.
     */
    public Calendar calendar;

    /**
     * Copied from CellarHistory in onCreate and used only by the checks in onOptionsItemSelected
     * and onYes; later saves in this screen do not refresh them.
     */
    public int availableCount;
    public int addedCount;
    public int consumedCount;

    /**
     * The "from" extra; "drink_wine" and "add_wine" pick the title, menu label and which checks
     * and transaction type the menu action uses.
     */
    public String fromScreen;
    public CellarHistory cellarHistory;

    /**
     * Assigned in onCreateOptionsMenu; updateDrinkButtonState and the failure paths rely on it
     * having run.
     */
    public MenuItem drinkMenuItem;
    /**
     * Stays 0 when the intent has no "local_label_id", which makes saveTransaction build a label
     * scan itself.
     */
    public long localLabelId;
    /**
     * Stays null without the extra; onYes returns it in the result either way.
     */
    public Long localUserVintageId;
    /**
     * Upper bound handed to the quantity dialog; raised in onCreate so an entry already above 100
     * can still be shown and kept.
     */
    public int maxBottles = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_to_my_collection);
        fromScreen = getIntent().getStringExtra("from");
        Intent intent = getIntent();
        // 0 is used when the extra is missing; the load below then finds no vintage and the screen
        // closes.
        long vintageId = intent.getLongExtra("VINTAGE_ID", 0);
        if (intent.hasExtra("LOCAL_USER_VINTAGE_ID")) {
            localUserVintageId = intent.getLongExtra("LOCAL_USER_VINTAGE_ID", 0);
            userVintage = DatabaseHelper.getUserVintageDao2().load(localUserVintageId);
        }
        vintage = DatabaseHelper.getVintageDao2().load(vintageId);
        if (vintage == null) {
            Log.w("MyCellarTransactionsActivity", "no vintage");
            supportFinishAfterTransition();
            return;
        }
        if (getIntent().hasExtra("local_label_id")) {
            localLabelId = getIntent().getLongExtra("local_label_id", 0);
        }
        // A missing extra gives -1. When no row matches, userCellar stays null and the screen
        // works as a new entry rather than an edit.
        long cellar = getIntent().getLongExtra("history_cellar", -1);
        userCellar = DatabaseHelper.getUserCellarDao2().load(cellar);

        // History rows are keyed by the vintage id, which is the same key saveTransaction and
        // onYes use.
        cellarHistory = DatabaseHelper.getCellarHistoryDao2().load(vintage.getId());
        if (cellarHistory != null) {
            addedCount = cellarHistory.getAdded();
            consumedCount = cellarHistory.getConsumed();
            // A negative stock counts as zero for the checks, for example an available value of -2
            // gives 0.
            availableCount =
                    cellarHistory.getAvailable() < 0 ? 0 : cellarHistory.getAvailable();
        } else {
            // With no history row, the stock comes from the passed user vintage. Otherwise it
            // comes from any of this user's entries of the vintage whose cellar count matches the
            // notEq(0) condition, limited to one row.
            if (userVintage != null) {
                availableCount = userVintage.getCellar_count();
            } else {
                if (vintage != null) {
                    QueryBuilder builder = DatabaseHelper.getUserVintageDao2().queryBuilder();
                    WhereCondition condition = UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId());
                    WhereCondition cond1 = UserVintageDao.Properties.Vintage_id.eq(vintage.getId());
                    WhereCondition cond2 = UserVintageDao.Properties.Cellar_count.notEq(0);
                    builder.where(condition, new WhereCondition[] {cond1, cond2});
                    builder.limit(1);
                    // The limit of 1 keeps unique() to a single row; null here means the user has
                    // no such entry, so stock is 0.
                    UserVintage latestUserVintage = (UserVintage) builder.unique();
                    if (latestUserVintage != null) {
                        availableCount = latestUserVintage.getCellar_count();
                    } else {
                        availableCount = 0;
                    }
                }
            }
        }
        bottlesText = (TextView) findViewById(R.id.bottles_values_textview);
        dateText = (TextView) findViewById(R.id.date_value_textview);
        noteText = (TextView) findViewById(R.id.note_value_textview);
        deleteButton = (Button) findViewById(R.id.delete_entry_textview);
        bottlesText.setOnClickListener(this);
        dateText.setOnClickListener(this);
        noteText.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // Edit mode shows the delete button and pre-fills count, note and date from the stored
        // entry.
        if (userCellar != null) {
            deleteButton.setVisibility(View.VISIBLE);
            bottles = userCellar.getCount();
            // For example, a stored count of 150 sets maxBottles to 150, while a count of 40
            // leaves it at 100.
            if (bottles > 100) maxBottles = bottles;
            bottlesText.setText("" + userCellar.getCount());
            noteText.setText(userCellar.getComment());
            calendar = Calendar.getInstance(LocaleProvider.getInstance().getLocale());
            calendar.setTime(userCellar.getCreated_at());
            dateText.setText(ProfileUtils.dateFormat.format(calendar.getTime()));
        } else {
            deleteButton.setVisibility(View.GONE);
            // A new entry starts at one bottle unless the layout already supplies text.
            if (TextUtils.isEmpty(bottlesText.getText().toString())) {
                bottlesText.setText("1");
                bottles = 1;
            }
            calendar = Calendar.getInstance(LocaleProvider.getInstance().getLocale());
            String date = ProfileUtils.dateFormat.format(calendar.getTimeInMillis());
            dateText.setText(date);
        }
        // Title reflects mode: edit for an existing entry, otherwise drink or add depending on the
        // calling screen.
        if (userCellar == null) {
            if ("drink_wine".equalsIgnoreCase(fromScreen)) {
                getSupportActionBar().setTitle(R.string.drink_wine);
            } else {
                getSupportActionBar().setTitle(R.string.add_to_cellar);
            }
        } else {
            getSupportActionBar().setTitle(R.string.edit);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        ViewUtils.setActionBarTypeface(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        android.graphics.Point size = new android.graphics.Point();
        getWindowManager().getDefaultDisplay().getSize(size);
    }

    /**
     * Removes any earlier quantity dialog with the same tag in the same transaction, so only one
     * is shown, and puts it on the back stack so Back dismisses it.
     */
    public final void showQuantityDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("ChangeQuantityDialogFragment");
        if (prev != null) transaction.remove(prev);
        transaction.addToBackStack(null);
        int maxBottles = this.maxBottles;
        ChangeQuantityDialogFragment newFragment = new ChangeQuantityDialogFragment();
        Bundle args = new Bundle();
        args.putInt("max_bottles", maxBottles);
        newFragment.setArguments(args);
        newFragment.show(transaction, "ChangeQuantityDialogFragment");
    }

    @Override
    public void onQuantityChosen(int quantity) {
        bottles = quantity;
        bottlesText.setText("" + bottles);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.bottles_values_textview) {
            if ("drink_wine".equalsIgnoreCase(fromScreen)) {
                showQuantityDialog();
            } else {
                showQuantityDialog();
            }

        } else if (id == R.id.date_value_textview) {
            // Opens at the date held in calendar; the choice comes back through onDateSet.
            Dialog dateDialog =
                    new AppLocaleDatePickerDialog(this, R.style.DatePickerDialogStyle, this,
                            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH));
            dateDialog.show();
        } else if (id == R.id.note_value_textview) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The current note text is passed in so the dialog can start from it; the edited text
            // returns through onTextEntered.
            Fragment prev = getSupportFragmentManager().findFragmentByTag("MyCellarNoteDialogFragment");
            if (prev != null) transaction.remove(prev);
            transaction.addToBackStack(null);
            String enteredText = noteText.getText().toString();
            MyCellarNoteDialogFragment newFragment = new MyCellarNoteDialogFragment();
            Bundle args = new Bundle();
            args.putString("arg_note", enteredText);
            newFragment.setArguments(args);
            newFragment.show(transaction, "MyCellarNoteDialogFragment");
        } else if (id == R.id.delete_entry_textview) {
            QuestionDialogFragment.newInstance(getString(R.string.delete_this_entry),
                    getString(R.string.removeFromMyCellar), getString(android.R.string.yes),
                    getString(R.string.cancel), 0);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The answer arrives in onYes or onNo with request code 0; the tag lets an earlier
            // copy of this question be removed first.
            Fragment prev = getSupportFragmentManager().findFragmentByTag("DeleteThisEntryDialog");
            if (prev != null) transaction.remove(prev);
            transaction.addToBackStack(null);

            QuestionDialogFragment.newInstance(getString(R.string.delete_this_entry),
                    getString(R.string.removeFromMyCellar), getString(android.R.string.yes),
                    getString(R.string.cancel), 0).show(transaction, "DeleteThisEntryDialog");
        }
    }

    @Override
    public void onTextEntered(String text) {
        noteText.setText(text);
        updateDrinkButtonState();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        calendar = Calendar.getInstance(LocaleProvider.getInstance().getLocale());
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.YEAR, year);
        String date = ProfileUtils.dateFormat.format(calendar.getTimeInMillis());
        dateText.setText(date);
        // Recording selectedDate makes saveTransaction replace created_at with the chosen date.
        selectedDate = calendar.getTime();
        updateDrinkButtonState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;
            case R.id.action_add:
            case R.id.action_drink:
                // Disabled before any check so a second tap cannot start another save; failing
                // checks turn drinkMenuItem back on.
                item.setEnabled(false);

                if ("drink_wine".equalsIgnoreCase(fromScreen)) {
                    // Editing a consume entry only needs stock for the extra bottles. For example,
                    // entry count 2, new count 5 and available 3 pass because 3 >= 3; with
                    // available 0 only counts up to 2 pass.
                    if (userCellar != null && CellarHistoryType.consume.equals(
                            userCellar.getType())) {
                        if ((availableCount > 0
                                && availableCount >= (bottles - userCellar.getCount())) || (
                                availableCount == 0 && bottles <= userCellar.getCount())) {
                            bottlesText.setText(String.valueOf(bottles));
                            updateDrinkButtonState();
                            saveTransaction(CellarHistoryType.consume, bottles);
                        } else {
                            ProfileUtils.showNotificationDialog(this, getString(R.string.my_cellar),
                                    getString(R.string.you_cant_drink_more_bottles_than_in_cellar));
                            drinkMenuItem.setEnabled(true);
                        }
                        return true;
                    }
                    // A new consume, or an edited entry that is not a consume, needs the whole
                    // count in stock: available 4 with 5 bottles is refused.
                    if (availableCount > 0 && availableCount >= bottles) {
                        bottlesText.setText(String.valueOf(bottles));
                        updateDrinkButtonState();
                        saveTransaction(CellarHistoryType.consume, bottles);

                    } else {
                        ProfileUtils.showNotificationDialog(this, getString(R.string.my_cellar),
                                getString(R.string.you_cant_drink_more_bottles_than_in_cellar));
                        drinkMenuItem.setEnabled(true);
                    }
                } else if ("add_wine".equalsIgnoreCase(fromScreen)) {
                    // Edits of an add entry must not leave more consumed than added. With a count
                    // of 0: added 6, entry count 4 and consumed 3 give 2, which is below 3 and
                    // above 0, so the edit is refused.
                    if (userCellar != null && CellarHistoryType.add.equals(userCellar.getType())) {
                        if (bottles == 0) {
                            if (addedCount - userCellar.getCount() < consumedCount
                                    && addedCount - userCellar.getCount() > 0) {
                                ProfileUtils.showNotificationDialog(this, getString(R.string.my_cellar),
                                        getString(
                                                R.string.you_cant_drink_more_bottles_than_in_cellar));
                                deleteButton.setEnabled(true);
                                drinkMenuItem.setEnabled(true);
                                return true;
                            }
                        } else if (bottles < consumedCount) {
                            // Lowering the entry below the consumed total is refused when stock
                            // would go negative, for example available 2, count 5 and new count 1
                            // give 2 - 4 = -2.
                            if ((availableCount - (userCellar.getCount() - bottles) < 0)
                                    && userCellar.getCount() != bottles) {
                                ProfileUtils.showNotificationDialog(this, getString(R.string.my_cellar),
                                        getString(
                                                R.string.you_cant_have_negative_number_in_cellar));
                                deleteButton.setEnabled(true);
                                drinkMenuItem.setEnabled(true);
                                return true;
                            }
                        }
                    }
                    // New add entries and passing edits reach this point with no stock check.
                    saveTransaction(CellarHistoryType.add, bottles);
                }
                return true;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onResult(JSONObject response, boolean deleted) {
        return;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && data != null && resultCode == Activity.RESULT_OK) {
            String enteredText = data.getStringExtra("note");
            noteText.setText(enteredText);
            updateDrinkButtonState();
        }
    }

    /**
     * Writes the entry and, when needed, a user vintage for this vintage; for edits it also
     * adjusts CellarHistory and every matching user vintage. It then queues the server work, sets
     * the result and finishes.
     */
    public final void saveTransaction(CellarHistoryType type, int bottles) {
        // Captured before userCellar is created below, so it still tells an edit from a new entry.
        boolean shouldUpdate = userCellar != null;
        // The stored count before this save; the edit path applies only the difference between it
        // and the new count to the history.
        int previousCount = shouldUpdate ? userCellar.getCount() : 0;

        // A new entry is inserted first so that the update() below writes to a stored row; its
        // local_cellar_id holds the vintage id, which onYes reads back.
        if (userCellar == null) {
            userCellar = new UserCellar();
            userCellar.setLocal_cellar_id(vintage.getId());
            userCellar.setType(type);
            userCellar.setCreated_at(new Date());
            DatabaseHelper.getUserCellarDao2().insert(userCellar);
        }
        if (selectedDate != null) {
            userCellar.setCreated_at(selectedDate);
        }
        userCellar.setComment(noteText.getText().toString());
        userCellar.setCount(bottles);
        userCellar.update();
        boolean addedScan = false;
        // Without a user vintage a new one is built. It starts from availableCount, copies a
        // wishlist date from an existing wishlisted entry, and takes the largest positive cellar
        // count among the user's entries of this vintage.
        if (userVintage == null) {
            userVintage = new UserVintage();
            userVintage.setUser_id(CoreApplication.getUserId());
            userVintage.setCreated_at(new Date());
            userVintage.setCellar_count(availableCount);
            if (vintage != null) {
                userVintage.setVintage_id(vintage.getId());
                // Carry over the wishlist date from an existing entry of this vintage
                QueryBuilder builder = DatabaseHelper.getUserVintageDao2().queryBuilder();
                WhereCondition condition = UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId());
                WhereCondition cond1 = UserVintageDao.Properties.Vintage_id.eq(vintage.getId());
                WhereCondition cond2 = UserVintageDao.Properties.Wishlisted_at.isNotNull();
                builder.where(condition, new WhereCondition[] {cond1, cond2});
                // Counting first keeps unique() from running when no wishlisted entry exists.
                if (builder.count() > 0) {
                    builder.limit(1);
                    UserVintage latestUserVintage = (UserVintage) builder.unique();
                    userVintage.setWishlisted_at(latestUserVintage.getWishlisted_at());
                }
                QueryBuilder<UserVintage> cellarBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
                WhereCondition cellarCondition = UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId());
                WhereCondition cellarCond1 = UserVintageDao.Properties.Vintage_id.eq(vintage.getId());
                WhereCondition cellarCond2 = UserVintageDao.Properties.Cellar_count.gt(0);
                cellarBuilder.where(cellarCondition, new WhereCondition[] {cellarCond1, cellarCond2});
                // Sorting by cellar count in descending order and taking one row picks the fullest
                // entry: counts 0, 3 and 5 give 5, since 0 is filtered out.
                UserVintage fullestUserVintage = cellarBuilder.orderDesc(UserVintageDao.Properties.Cellar_count).limit(1).unique();
                if (fullestUserVintage != null) {
                    userVintage.setCellar_count(fullestUserVintage.getCellar_count());
                }
            }
            // A label id of 0 means none was passed in the intent, so a label scan is taken from
            // LabelScanHelper.createForVintage for this vintage instead.
            if (localLabelId == 0) {
                LabelScan labelScan = LabelScanHelper.createForVintage(vintage);
                userVintage.setLocal_label_id(labelScan.getLocal_id());
            } else {
                userVintage.setLocal_label_id(localLabelId);
            }
            // addedScan marks that this save created the user vintage, which later adds its id to
            // the result and posts UserIdHolder.
            DatabaseHelper.getUserVintageDao2().insertOrReplace(userVintage);
            addedScan = true;
        }
        // The label edit job is queued only for a newly created user vintage that has no vintage
        // id but does have a label scan.
        if (addedScan && userVintage.getVintage_id() == null
                && userVintage.getLabelScan() != null) {
            jobManager.addJob(new EditLabelJob(userVintage, Boolean.TRUE, Boolean.TRUE));
        }
        if (shouldUpdate) {
            long userEntryLocalId;
            UserCellar editedCellar = userCellar;
            UserVintage editedUserVintage = userVintage;
            Long id = editedCellar.getId();
            CellarHistoryType cellarHistoryType = editedCellar.getType();
            String comment = editedCellar.getComment();
            Long vintageId = editedUserVintage.getVintage_id();
            Date date = editedCellar.getCreated_at();
            int count = editedCellar.getCount();
            userEntryLocalId = editedUserVintage.getLocal_id();
            // The edit path reads and changes the history row for this vintage, so that row must
            // already exist.
            CellarHistory history = DatabaseHelper.getCellarHistoryDao2().load(vintageId);
            int added = history.getAdded();
            int consumed = history.getConsumed();
            int available = history.getAvailable();
            // Applies only the change in count. A consume entry edited from 2 to 5 moves consumed
            // from 10 to 13 and available from 4 to 1. An add entry edited from 3 to 1 moves added
            // from 8 to 6 and available from 4 to 2.
            if (CellarHistoryType.consume.equals(cellarHistoryType)) {
                history.setConsumed(consumed - previousCount + count);
                history.setAvailable(available + previousCount - count);
            } else if (CellarHistoryType.add.equals(cellarHistoryType)) {
                history.setAdded(added - previousCount + count);
                history.setAvailable(available - previousCount + count);
            }
            // Checks the stock before this change; when it was not negative, every user vintage of
            // this vintage gets the new available count so all of them agree.
            if (available >= 0) {
                QueryBuilder<UserVintage> builder = DatabaseHelper.getUserVintageDao2().queryBuilder();
                WhereCondition condition = UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId());
                WhereCondition cond1 = UserVintageDao.Properties.Vintage_id.eq(editedUserVintage.getVintage_id());
                builder.where(condition, new WhereCondition[] {cond1});
                List<UserVintage> cellarEntries = builder.list();
                for (UserVintage uv : cellarEntries) {
                    uv.setCellar_count(history.getAvailable());
                    uv.update();
                }
            }
            DatabaseHelper.getCellarHistoryDao2().insertOrReplace(history);
            // Reloads the entity from the database so the events below carry the cellar count
            // written by the loop.
            editedUserVintage.refresh();
            EventBus.getDefault().post(new StartEndRange(vintageId, editedUserVintage.getLocal_id(), true));
            EventBus.getDefault().post(new UserVintageList(Collections.singletonList(editedUserVintage)));
            HashMap<String, Object> mapParams = new HashMap<>();
            // The date goes in as the byte array produced by ConnectedWorker.serialize, and a
            // missing server id is sent as -1.
            mapParams.put("date", Data.convertPrimitiveByteArray(ConnectedWorker.serialize(date)));
            mapParams.put("local_user_vintage_id", userEntryLocalId);
            mapParams.put("vintage_id", vintageId.longValue());
            mapParams.put("cellar_id", id != null ? id.longValue() : -1);
            mapParams.put("count", count);
            mapParams.put("comment", comment);
            Data paramsForWorker =
                    WorkDataBuilder.build(mapParams);
            // One unique work name per user vintage with APPEND, so WorkManager runs successive
            // edits of the same entry one after another instead of dropping any.
            ConnectedWorker.enqueueUniqueWork(
                    "queue_cellar" + userEntryLocalId, paramsForWorker,
                    EditCellarRecordWorker.class, ExistingWorkPolicy.APPEND);
        } else {
            // New entries leave CellarHistory untouched here and hand the entry and user vintage
            // to the add worker.
            AddCellarRecordWorker.enqueueCellarRecord(userCellar, userVintage, false);
        }
        Intent resultIntent = new Intent();
        if (addedScan) {
            EventBus.getDefault().post(new UserIdHolder(userVintage.getLocal_id()));
            resultIntent.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
        }
        // Every successful save returns RESULT_OK with "reset" set; the user vintage id is
        // included only when this save created it.
        resultIntent.putExtra("reset", true);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.my_cellar_transactions, menu);
        drinkMenuItem = menu.findItem(R.id.action_drink);
        if (!"drink_wine".equalsIgnoreCase(fromScreen)) {
            drinkMenuItem.setTitle(R.string.add);
        } else {
            if (userCellar != null) {
                drinkMenuItem.setTitle(R.string.done);
            }
        }
        if (bottlesText != null && dateText != null) {
            String bottles = bottlesText.getText().toString();
            String date = dateText.getText().toString();
            if (drinkMenuItem != null) {
                if (!TextUtils.isEmpty(bottles) && !TextUtils.isEmpty(date)) {
                    drinkMenuItem.setEnabled(true);
                } else {
                    drinkMenuItem.setEnabled(false);
                }
            }
        }
        updateDrinkButtonState();
        return true;
    }

    /**
     * The action stays enabled only when neither the bottles nor the date text is empty. This
     * needs onCreateOptionsMenu to have set drinkMenuItem first.
     */
    public final void updateDrinkButtonState() {
        String bottles = bottlesText.getText().toString();
        String date = dateText.getText().toString();
        drinkMenuItem.setEnabled(!(TextUtils.isEmpty(bottles) || TextUtils.isEmpty(date)));
    }

    @Override
    public void onNo(int requestCode) {

    }

    @Override
    public void onYes(int requestCode) {
        drinkMenuItem.setEnabled(false);
        deleteButton.setEnabled(false);
        int userCellarCount = userCellar.getCount();
        // An added entry cannot be removed if more bottles were already consumed than would remain
        if (CellarHistoryType.add.equals(userCellar.getType())) {
            // Removing an add entry is refused when the remaining additions would fall below
            // consumption, for example added 6, count 4 and consumed 3 give 2 < 3.
            if (addedCount - userCellar.getCount() < consumedCount) {
                // The refusal dialog and the re-enabling of the controls are posted to the main
                // looper, so they run after this callback returns.
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ProfileUtils.showNotificationDialog(MyCellarTransactionsActivity.this,
                                getString(R.string.my_cellar), getString(
                                        R.string.you_cant_drink_more_bottles_than_in_cellar));
                        deleteButton.setEnabled(true);
                        drinkMenuItem.setEnabled(true);
                    }
                });

                return;
            }
        }
        UserCellar deletedCellar = userCellar;
        // local_cellar_id holds the vintage id, as set in saveTransaction, so it also keys the
        // history row.
        long vintageId = deletedCellar.getLocal_cellar_id();
        Long serverId = deletedCellar.getId();
        CellarHistory cellarHistory =
                DatabaseHelper.getCellarHistoryDao2().load(deletedCellar.getLocal_cellar_id());

        // Without a history row only the entry itself is deleted and the worker queued.
        if (cellarHistory != null) {
            int added = cellarHistory.getAdded();
            int consumed = cellarHistory.getConsumed();
            int available = cellarHistory.getAvailable();
            int quantity = deletedCellar.getCount();

            // Reverses the entry's full count: deleting a consume of 2 lowers consumed by 2 and
            // raises available by 2; deleting an add lowers both added and available.
            if (CellarHistoryType.consume.equals(deletedCellar.getType())) {
                cellarHistory.setConsumed(consumed - quantity);
                cellarHistory.setAvailable(available + quantity);
            } else if (CellarHistoryType.add.equals(deletedCellar.getType())) {
                cellarHistory.setAdded(added - quantity);
                cellarHistory.setAvailable(available - quantity);
            } else {
                // Any other type throws before anything is deleted or queued.
                throw new IllegalArgumentException("need cellar history type");
            }

            // As in saveTransaction, the stock before the change decides whether all user vintages
            // of this vintage are given the new count and announced.
            if (available >= 0) {
                QueryBuilder<UserVintage> builder = DatabaseHelper.getUserVintageDao2().queryBuilder();
                WhereCondition condition = UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId());
                WhereCondition cond1 = UserVintageDao.Properties.Vintage_id.eq(vintageId);
                builder.where(condition, new WhereCondition[] {cond1});
                List<UserVintage> cellarEntries = builder.list();
                for (UserVintage uv : cellarEntries) {
                    uv.setCellar_count(cellarHistory.getAvailable());
                    uv.update();
                }
                EventBus.getDefault().post(new UserVintageList(cellarEntries));
            }
            cellarHistory.update();
        }

        // The local row goes first, then the server delete is queued. REPLACE under a name built
        // from the vintage id and the server id collapses repeated deletes of the same record.
        deletedCellar.delete();
        HashMap<String, Object> params = new HashMap<>();
        params.put("vintage id", vintageId);
        params.put("server id", serverId.longValue());
        Data paramsForWorker = new Data(params);
        Data.toByteArrayInternal(paramsForWorker);
        ConnectedWorker.enqueueUniqueWork(
                "DeleteCellarRecordWorkervintageId" + vintageId + "serverId" + serverId,
                paramsForWorker, DeleteCellarRecordWorker.class,
                ExistingWorkPolicy.REPLACE);
        Intent resultIntent = new Intent();
        resultIntent.putExtra("reset", true);
        // localUserVintageId may be null here when the screen was opened without that extra.
        resultIntent.putExtra("LOCAL_USER_VINTAGE_ID", localUserVintageId);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.steady_animation, R.anim.out_from_bottom);
    }
}
