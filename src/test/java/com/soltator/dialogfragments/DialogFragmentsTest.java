package com.soltator.dialogfragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Activity;
import com.soltator.databasemanager.vivinomodels.ActivityStatistics;
import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.Volume;
import com.soltator.jsonModels.NetPromoterScore;
import com.soltator.settings.SocialNetworks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executors;

import app.callbacks.CountryPickerListener;
import app.jobs.FetchNetPromoterScoreJob;
import app.list.items.CountryHeaderItem;
import app.list.items.CountryItem;
import app.list.items.ListItem;
import app.callbacks.TextChangeCallback;
import soltator.database.DatabaseHelper;
import soltator.database.DatabaseTestApplication;

/**
 * Each dialog of com.soltator.dialogfragments opened as its screen opens it, its buttons and
 * choices reaching that screen's callbacks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogFragmentsTest {

    /** A screen that opens the dialogs and takes their results, as the app's screens do. */
    public static class HostActivity extends AppCompatActivity implements SignOutDialogFragment.SignOutCallbacks,
            SignOutFromDialogFragment.SignOutFromCallbacks, ChangeQuantityDialogFragment.QuantityCallbacks,
            ChangeWineOrYearDialogFragment.WineOrYearCallbacks, ChoosePhotoDialogFragment.PhotoCallbacks,
            ConfirmScanDialogFragment.ScanCallbacks, DrinkingWindowDialogFragment.DrinkingWindowCallbacks,
            MergeAccountDialogFragment.MergeAccountCallbacks, TextChangeCallback,
            QuestionDialogFragmentSupport.QuestionSupportCallbacks, TellAFriendDialogFragment.TellAFriendCallbacks,
            CountryPickerListener, AddPriceQuantityDialogFragment.PriceQuantityCallbacks,
            VerifiedWineListTypeOfQuantityDialogFragment.VerifiedWineListCallbacks {
        final List<String> results = new ArrayList<>();

        @Override public void onSignOut(boolean ratedWines) { results.add("signOut:" + ratedWines); }
        @Override public void onDialogDismissed() { results.add("dismissed"); }
        @Override public void onDisconnect(SocialNetworks.SocialNetworkItem which) { results.add("disconnect:" + which); }
        @Override public void onCancelDisconnect(SocialNetworks.SocialNetworkItem which) { results.add("keep:" + which); }
        @Override public void onQuantityChosen(int quantity) { results.add("quantity:" + quantity); }
        @Override public void onChangeWine(long wineId) { results.add("changeWine:" + wineId); }
        @Override public void onChangeYear(long wineId) { results.add("changeYear:" + wineId); }
        @Override public void onTakePhoto() { results.add("takePhoto"); }
        @Override public void onChooseFromLibrary() { results.add("library"); }
        @Override public void onDeleteScan() { results.add("deleteScan"); }
        @Override public void onSaveScan() { results.add("saveScan"); }
        @Override public void onDrinkingWindowSelected(int startYear, int endYear) { results.add("window:" + startYear + "-" + endYear); }
        @Override public void onCombine(int code) { results.add("combine:" + code); }
        @Override public void onDiscard(int code) { results.add("discard:" + code); }
        @Override public void onTextEntered(String text) { results.add("note:" + text); }
        @Override public void onYes(int callingCode) { results.add("yes:" + callingCode); }
        @Override public void onNo(int callingCode) { results.add("no:" + callingCode); }
        @Override public void onMailSelected() { results.add("mail"); }
        @Override public void onTextMessageSelected() { results.add("sms"); }
        @Override public void onTwitterSelected() { results.add("twitter"); }
        @Override public void onSearch(String query) { results.add("search:" + query); }
        @Override public void onCountrySelected(Country country) { results.add("country:" + country.getCode()); }
        @Override public void onQuantityPicked(Volume volume, int quantity) { results.add("price:" + quantity + "x" + volume.getName()); }
        @Override public void onQuantityTypeSelected(int which) { results.add("volume:" + which); }
    }

    private HostActivity activity;

    @Before
    public void openScreen() {
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    private AlertDialog show(DialogFragment fragment, Bundle args, String tag) {
        if (args != null) {
            fragment.setArguments(args);
        }
        fragment.show(activity.getSupportFragmentManager().beginTransaction(), tag);
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void choose(AlertDialog dialog, String label) {
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no choice " + label);
    }

    @Test
    public void signOutConfirmReachesTheScreensSignOut() {
        AlertDialog dialog = show(new SignOutDialogFragment(), null, "signOutDialog");
        assertEquals(activity.getString(soltator.web.app.R.string.sign_out_confirmation),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("signOut:false", activity.results.get(0));
        assertTrue(activity.results.contains("dismissed"));
    }

    @Test
    public void signOutFromTwitterDisconnectsTwitter() {
        Bundle args = new Bundle();
        args.putInt("arg_type", 1);
        AlertDialog dialog = show(new SignOutFromDialogFragment(), args, "signOutFromDialog");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("disconnect:TWITTER"), activity.results);
    }

    @Test
    public void changeQuantityHandsBackThePickedQuantity() {
        Bundle args = new Bundle();
        args.putInt("max_bottles", 6);
        ChangeQuantityDialogFragment fragment = new ChangeQuantityDialogFragment();
        AlertDialog dialog = show(fragment, args, "ChangeQuantityDialogFragment");
        assertEquals(6, fragment.quantityPicker.getMaxValue());
        fragment.quantityPicker.setValue(4);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("quantity:4"), activity.results);
    }

    @Test
    public void changeWineOrYearChoosesYearOfTheWine() {
        Bundle args = new Bundle();
        args.putLong("wine", 42L);
        AlertDialog dialog = show(new ChangeWineOrYearDialogFragment(), args, "changeWineOrYear");
        choose(dialog, activity.getString(soltator.web.app.R.string.change_year));
        assertEquals(List.of("changeYear:42"), activity.results);
    }

    @Test
    public void choosePhotoTakePhotoOpensTheCamera() {
        AlertDialog dialog = show(new ChoosePhotoDialogFragment(), null, "choosePhoto");
        choose(dialog, activity.getString(soltator.web.app.R.string.takePhoto));
        choose(show(new ChoosePhotoDialogFragment(), null, "choosePhoto2"),
                activity.getString(soltator.web.app.R.string.chooseFromLibrary));
        assertEquals(List.of("takePhoto", "library"), activity.results);
    }

    @Test
    public void confirmScanDeleteDeletesTheScan() {
        AlertDialog dialog = show(new ConfirmScanDialogFragment(), null, "confirmScan");
        choose(dialog, activity.getString(soltator.web.app.R.string.delete_scan));
        assertEquals(List.of("deleteScan"), activity.results);
    }

    @Test
    public void drinkingWindowHandsBackTheChosenYears() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        DrinkingWindowDialogFragment fragment = DrinkingWindowDialogFragment.newInstance(year, year + 5);
        AlertDialog dialog = show(fragment, null, "drinkingWindow");
        NumberPicker end = fragment.endYearPicker;
        end.setValue(year + 8);
        fragment.onValueChange(end, year + 5, year + 8);
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("window:" + year + "-" + (year + 8)), activity.results);
    }

    @Test
    public void drinkingWindowEndingBeforeItsStartCannotBeSaved() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        DrinkingWindowDialogFragment fragment = DrinkingWindowDialogFragment.newInstance(year, year + 5);
        AlertDialog dialog = show(fragment, null, "drinkingWindow");
        fragment.endYearPicker.setValue(year - 1);
        fragment.onValueChange(fragment.endYearPicker, year + 5, year - 1);
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
    }

    @Test
    public void mergeAccountCombinesWithItsCallingCode() {
        AlertDialog dialog = show(MergeAccountDialogFragment.newInstance(9), null, "mergeAccount");
        choose(dialog, activity.getString(soltator.web.app.R.string.combine_with_account));
        assertEquals(List.of("combine:9"), activity.results);
    }

    @Test
    public void myCellarNoteSavesTheEditedNote() {
        Bundle args = new Bundle();
        args.putString("arg_note", "Open in 2030");
        MyCellarNoteDialogFragment fragment = new MyCellarNoteDialogFragment();
        AlertDialog dialog = show(fragment, args, "MyCellarNoteDialogFragment");
        EditText editor = fragment.commentsEdit;
        assertEquals("Open in 2030", editor.getText().toString());
        editor.setText("Open in 2031");
        assertEquals(String.format(activity.getString(soltator.web.app.R.string.charactersLeft), 512 - 12),
                fragment.charactersRemaining.getText().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("note:Open in 2031"), activity.results);
    }

    @Test
    public void questionSupportYesAnswersWithTheCallingCode() {
        Bundle args = new Bundle();
        args.putString("arg_title", "Remove this wine?");
        args.putString("arg_yes_text", "Remove");
        args.putString("arg_no_text", "Cancel");
        args.putInt("arg_calling_code", 3);
        AlertDialog dialog = show(new QuestionDialogFragmentSupport(), args, "notificationDialog");
        assertEquals("Remove", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("yes:3"), activity.results);
    }

    @Test
    public void tellAFriendSendsViaTextMessage() {
        AlertDialog dialog = show(new TellAFriendDialogFragment(), null, "tellAFriend");
        choose(dialog, activity.getString(soltator.web.app.R.string.text_message));
        assertEquals(List.of("sms"), activity.results);
    }

    @Test
    public void selectStateSearchesTheChosenState() {
        AlertDialog dialog = show(new SelectStateDialogFragment(), null, "selectState");
        String[] states = activity.getResources().getStringArray(soltator.web.app.R.array.us_states);
        choose(dialog, states[1]);
        assertEquals(List.of("search:" + states[1]), activity.results);
    }

    @Test
    @Config(application = CoreApplication.class)
    public void selectLanguageStoresTheChosenLanguage() {
        SelectLanguageDialogFragment fragment = new SelectLanguageDialogFragment();
        AlertDialog dialog = show(fragment, null, "selectLanguage");
        int index = fragment.localeCodes.indexOf("en") == 0 ? 1 : 0;
        String code = fragment.localeCodes.get(index);
        choose(dialog, fragment.localeNames.get(index));
        assertEquals(code, CoreApplication.instance.getPreferences().getString("localeCode", null));
    }

    private void startWorkManager() {
        try {
            WorkManager.initialize(activity, new Configuration.Builder()
                    .setExecutor(Executors.newSingleThreadExecutor())
                    .setTaskExecutor(Executors.newSingleThreadExecutor())
                    .build());
        } catch (IllegalStateException alreadyInitialized) {
            // WorkManager keeps its instance for the process.
        }
    }

    private static void addVolumes() {
        DatabaseHelper.getVolumeDao2().insertOrReplace(new Volume(1L, "Bottle", "75cl", 750));
        DatabaseHelper.getVolumeDao2().insertOrReplace(new Volume(2L, "Magnum", "150cl", 1500));
        DatabaseHelper.getVolumeDao2().insertOrReplace(new Volume(3L, "Half bottle", "37.5cl", 375));
    }

    @Test
    @Config(application = DatabaseTestApplication.class)
    public void addPriceQuantityHandsBackTheQuantityAndVolume() {
        addVolumes();
        AddPriceQuantityDialogFragment fragment = new AddPriceQuantityDialogFragment();
        AlertDialog dialog = show(fragment, null, "addPriceQuantity");
        assertEquals(List.of("Bottle", "Magnum", "Half bottle"), List.of(fragment.volumePicker.getDisplayedValues()));
        fragment.quantityPicker.setValue(6);
        fragment.volumePicker.setValue(1);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("price:6xMagnum"), activity.results);
    }

    @Test
    @Config(application = DatabaseTestApplication.class)
    public void verifiedWineListChoosesTheQuantityType() {
        addVolumes();
        Bundle args = new Bundle();
        args.putIntegerArrayList("bottle_types", new ArrayList<>(List.of(1, 2)));
        AlertDialog dialog = show(new VerifiedWineListTypeOfQuantityDialogFragment(), args, "verifiedWineList");
        choose(dialog, "Magnum");
        assertEquals(List.of("volume:2"), activity.results);
    }

    @Test
    @Config(application = DatabaseTestApplication.class)
    public void commentBottomSheetDeleteQueuesTheDeletionAndCountsOneCommentLess() throws Exception {
        startWorkManager();
        DatabaseHelper.getActivityStatisticsDao2().insertOrReplace(new ActivityStatistics(7L, 1, 3));
        DatabaseHelper.getActivityDao2().insertOrReplace(new Activity(7L));
        Bundle args = new Bundle();
        args.putLong("comment_id", 70L);
        args.putLong("activity_id", 7L);
        CommentBottomSheetDialogFragment fragment = new CommentBottomSheetDialogFragment();
        fragment.setArguments(args);
        fragment.show(activity.getSupportFragmentManager(), "commentBottomSheet");
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        fragment.getDialog().findViewById(soltator.web.app.R.id.delete).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        List<WorkInfo> work = WorkManager.getInstance(activity)
                .getWorkInfosForUniqueWork("DeleteActivityCommentWorkercommentId:70activityId7").get();
        assertEquals(1, work.size());
        assertEquals(2, DatabaseHelper.getActivityDao2().load(7L).getActivityStatistics().getComments_count());
        assertFalse(fragment.isAdded());
    }

    @Test
    @Config(application = CoreApplication.class)
    public void userDataSavesTheBio() {
        startWorkManager();
        Bundle args = new Bundle();
        args.putString("arg_field", "pref_key_bio");
        args.putString("arg_value", "");
        UserDataDialogFragment fragment = new UserDataDialogFragment();
        AlertDialog dialog = show(fragment, args, "userData");
        fragment.editText.setText("Rioja lover");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Rioja lover", CoreApplication.instance.getPreferences().getString("pref_key_bio", null));
        assertFalse(dialog.isShowing());
    }

    @Test
    @Config(application = DatabaseTestApplication.class)
    public void selectCountryListsTheCountriesUnderTheirLettersAndHandsBackTheChosenOne() {
        DatabaseHelper.getCountryDao2().insertOrReplace(new Country("br", "Brazil", 3L, 0, null, null, null));
        DatabaseHelper.getCountryDao2().insertOrReplace(new Country("at", "Austria", 2L, 0, null, null, null));
        DatabaseHelper.getCountryDao2().insertOrReplace(new Country("ar", "Argentina", 1L, 0, null, null, null));
        SelectCountryDialogFragment fragment = SelectCountryDialogFragment.newInstance(false, null);
        AlertDialog dialog = show(fragment, null, "selectCountry");

        List<String> rows = new ArrayList<>();
        for (int i = 0; i < fragment.adapter.getCount(); i++) {
            ListItem item = fragment.adapter.getItem(i);
            rows.add(item instanceof CountryHeaderItem ? ((CountryHeaderItem) item).title : ((CountryItem) item).country.getName());
        }
        assertEquals(List.of("A", "Argentina", "Austria", "B", "Brazil"), rows);
        ListView list = dialog.getListView();
        list.performItemClick(list.getAdapter().getView(4, null, list), 4, 4);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("country:br"), activity.results);
    }

    @Test
    @Config(application = CoreApplication.class)
    public void shareRatingOkSendsTheScoreAsSharedAndShares() throws Exception {
        startWorkManager();
        CoreApplication.instance.getPreferences().edit().putInt("pref_net_promoter_score", 9).commit();
        FetchNetPromoterScoreJob.netPromoterScore = new NetPromoterScore();
        ShareRatingDialogFragment fragment = new ShareRatingDialogFragment();
        fragment.listener = () -> activity.results.add("share");
        AlertDialog dialog = show(fragment, null, "shareRating");

        press(dialog, DialogInterface.BUTTON_POSITIVE);

        assertEquals(List.of("share"), activity.results);
        assertNull(FetchNetPromoterScoreJob.netPromoterScore);
        assertEquals(1, WorkManager.getInstance(activity)
                .getWorkInfosForUniqueWork("AddNetPromoterWorkerrated9true").get().size());
    }
}
