package com.soltator.dialogfragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Country;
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
import java.util.List;
import java.util.concurrent.Executors;

import app.callbacks.CountryPickerListener;
import app.jobs.FetchNetPromoterScoreJob;

/**
 * The dialogs of com.soltator.dialogfragments that no screen of the app opens (DialogsFromScreens*
 * open the others from their screens), opened from a host that takes their callbacks as a screen
 * would, their buttons and choices reaching it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogFragmentsTest {

    /** A screen that opens the dialogs and takes their results. */
    public static class HostActivity extends AppCompatActivity implements
            SignOutFromDialogFragment.SignOutFromCallbacks, ChoosePhotoDialogFragment.PhotoCallbacks,
            ConfirmScanDialogFragment.ScanCallbacks, QuestionDialogFragmentSupport.QuestionSupportCallbacks,
            TellAFriendDialogFragment.TellAFriendCallbacks, CountryPickerListener {
        final List<String> results = new ArrayList<>();

        @Override public void onDisconnect(SocialNetworks.SocialNetworkItem which) { results.add("disconnect:" + which); }
        @Override public void onCancelDisconnect(SocialNetworks.SocialNetworkItem which) { results.add("keep:" + which); }
        @Override public void onTakePhoto() { results.add("takePhoto"); }
        @Override public void onChooseFromLibrary() { results.add("library"); }
        @Override public void onDeleteScan() { results.add("deleteScan"); }
        @Override public void onSaveScan() { results.add("saveScan"); }
        @Override public void onYes(int callingCode) { results.add("yes:" + callingCode); }
        @Override public void onNo(int callingCode) { results.add("no:" + callingCode); }
        @Override public void onMailSelected() { results.add("mail"); }
        @Override public void onTextMessageSelected() { results.add("sms"); }
        @Override public void onTwitterSelected() { results.add("twitter"); }
        @Override public void onSearch(String query) { results.add("search:" + query); }
        @Override public void onCountrySelected(Country country) { results.add("country:" + country.getCode()); }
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
    public void signOutFromTwitterDisconnectsTwitter() {
        Bundle args = new Bundle();
        args.putInt("arg_type", 1);
        AlertDialog dialog = show(new SignOutFromDialogFragment(), args, "signOutFromDialog");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("disconnect:TWITTER"), activity.results);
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
