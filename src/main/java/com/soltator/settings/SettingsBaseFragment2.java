/*
 * Builds and drives the main settings screen on top of a named SharedPreferences file.
 * onCreatePreferences inflates the preference XML and fills the state, language and country lists.
 * It shows profile rows only for users who are not anonymous, and it wires click handlers for the
 * legal pages, sign-out, account deletion and the rating-reminder sub-screen. Four
 * shared-preference listeners stay registered until onDestroy or a CountHolder event removes them;
 * they react to saved changes by clearing cached market data, applying locale or dark mode,
 * mirroring text and checkbox values, and scheduling a feedback prompt on a Timer. Event-bus
 * handlers, live between onStart and onStop, refresh the list, and notification settings from a
 * view model become nested screens of email and device switches.
 */
package com.soltator.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.CheckBoxPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;
import androidx.work.ExistingWorkPolicy;

import app.vintage.ui.CacheReset;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.soltator.CoreApplication;
import com.soltator.LocaleUtils;
import com.soltator.camera.ImportProfilePictureActivity;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.dialogfragments.HowToImproveDialogFragment;
import com.soltator.dialogfragments.ShareRatingDialogFragment;
import com.soltator.jsonModels.Notification;
import com.soltator.jsonModels.UserRole;
import com.soltator.viewModels.SettingsViewModel;
import com.soltator.workers.ConnectedWorker;
import com.soltator.workers.UpdateUserBackgroundImageWorker;

import settings.NetworkUtils;

import click.BackgroundClickHandler;


import app.feed.CountryRepository;
import app.feed.InstanceHolder;
import app.feed.MessageHelper;

import app.callbacks.ObservableProvider;

import java.text.Collator;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import app.jobs.UserSyncJob;
import app.jobs.FetchNetPromoterScoreJob;

import app.model2.BackgroundChangedEvent;
import app.model2.CountHolder;
import events.GrapeLookupCallback;
import app.model2.Marker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.settings.listeners.ReminderFrequency;
import app.network2.SessionManager;
import app.settings.listeners.LanguageChangeListener;
import app.settings.listeners.NotificationDeviceListener;
import app.settings.listeners.NotificationEmailListener;
import app.settings.listeners.PreferenceFocusRunnable;
import app.settings.listeners.SettingsSyncListener;

import soltator.web.app.R;

import scheduling.DelegatingListener;

import app.adapters.ActionDispatcher;

import app.checkout2.LegalTermsUtils;

import app.dispatch.TaskRunnable;

import app.elbevik.ActionClickListener;

import helpers.ApiRequestHelper;

import app.events.Assertions;

import analytics.Analytics;

import soltator.database.DatabaseHelper;

import languages.SupportedLanguages;

import locale.LocaleProvider;

import androidx.core.content.ContextCompat;

import util.BandTypeResolver;

import app.launch.ActivityLauncher;

import workdata.WorkDataBuilder;

public class SettingsBaseFragment2 extends PreferenceFragmentCompat
        implements PreferenceFragmentCompat.OnPreferenceDisplayDialogCallback, PreferenceFragmentCompat.OnPreferenceStartScreenCallback, ShareRatingDialogFragment.ShareRatingCallbacks {
    /**
     * Limits handed to the edit-text dialog in onPreferenceDisplayDialog: 50 for the alias, 100
     * for bio and website. NAME_MAX_LENGTH reuses the short-name value, so first and last names
     * are also capped at 50.
     */
    public static final Integer SHORT_NAME_MAX_LENGTH = 50;
    public static final Integer LONG_TEXT_MAX_LENGTH = 100;
    public static final Integer NAME_MAX_LENGTH = SHORT_NAME_MAX_LENGTH;
    /**
     * Keys whose stored strings generalPrefsListener copies back into their rows, so a value
     * written outside the dialog still shows on screen. Country and state are list rows, so they
     * get setValue instead of setText.
     */
    public static final List<String> TEXT_PREFERENCE_KEYS = Arrays.asList(
            "pref_key_logo", "pref_key_first_name",
            "pref_key_last_name", "pref_key_bio",
            "pref_key_website", "pref_key_alias",
            "pref_key_country", "pref_key_state");

    /**
     * Assigned only for users who are not anonymous; while it is null, updateProfileBackground
     * does nothing.
     */
    public ProfileBackgroundPreference profileBackgroundPreference;
    /**
     * Runs PromptTask one second after pref_show_popup turns true. onPause cancels the pending
     * task, and onDestroy cancels the whole timer, after which it accepts no new tasks.
     */
    public Timer promptTimer = new Timer();
    public PromptTask promptTask = new PromptTask();
    /**
     * Keeps the root screen that onPreferenceStartScreen replaces with a nested one.
     * showNotificationSettings adds its group screens to this root when it is set, not to the
     * nested screen on display.
     */
    public PreferenceScreen currentScreen;
    /**
     * Registered in onCreatePreferences. onDestroy and the CountHolder handler flush it but leave
     * the field set.
     */
    public SettingsSyncListener sessionListener;
    /**
     * Built in onAttach, which runs before onCreatePreferences, so it is already non-null when it
     * gets registered.
     */
    public LanguageChangeListener accountListener;
    public SharedPreferences preferences;
    /**
     * Posts delayed work back to the UI thread, such as the dark-mode follow-up and the deep-link
     * focus runnable.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Handles app-level keys: start screen, country, the feedback-prompt trigger and dark mode. It
     * is registered after the dark-mode row gets its initial value, so that first write does not
     * reach it.
     */
    public SharedPreferences.OnSharedPreferenceChangeListener appPrefsListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    // The analytics call reads the old value from app_starts_in before the next
                    // statement overwrites it with the new choice, so these two steps must stay in
                    // this order.
                    if ("pref_key_app_starts_in".equals(key)) {
                        ApiRequestHelper.putBoolean(sharedPreferences, "show_start_direct_guide", false);
                        Analytics.getInstance().track(Analytics.AnalyticsEvent.SETTINGS_START_IN_CHANGE,
                                "Old value:",
                                sharedPreferences.getString("app_starts_in", ""),
                                "New value", sharedPreferences.getString("pref_key_app_starts_in", ""));

                        sharedPreferences.edit().putString("app_starts_in", sharedPreferences.getString("pref_key_app_starts_in", null)).apply();
                    } else if ("pref_key_country".equals(key)) {
                        // Cached price, market price and median tables are emptied on a country
                        // change, because their rows were fetched for the previous market.
                        DatabaseHelper.getPriceAvailabilityDao2().deleteAll();
                        DatabaseHelper.getMarketPriceDao2().deleteAll();
                        DatabaseHelper.getMedianDao2().deleteAll();

                        Preference state = findPreference("pref_key_state");
                        // The state row only applies when the country code is "us". For any other
                        // code it is disabled, hidden and its summary cleared, which matches the
                        // rule applied at startup in onCreatePreferences.
                        boolean isUsSelected = "us".equals(sharedPreferences.getString("pref_key_country", null));

                        if (isUsSelected) {
                            state.setEnabled(true);
                            state.setVisible(true);
                        } else {
                            try {
                                state.setEnabled(false);
                                state.setVisible(false);
                                state.setSummary(null);
                            } catch (Exception e) {
                                Log.e("SettingsBaseFragment", "Exception: ", e);
                            }
                        }

                        // Posts an Assertions event on the default bus so that other subscribers
                        // learn about the country change.
                        EventBus.getDefault().post(new Assertions());

                        // The start-screen labels and the terms-of-sale row both depend on whether
                        // the new country is a shop market, so both are refreshed here.
                        updateAppStartsInOptions();

                        Preference legalTerms = findPreference("pref_legal_terms_of_sale");
                        if (CountryRepository.isShopMarket()) {
                            legalTerms.setEnabled(true);
                            legalTerms.setVisible(true);
                        } else {
                            legalTerms.setEnabled(false);
                            legalTerms.setVisible(false);
                        }

                        // Refreshes market-wide settings once the rows above have been updated for
                        // the new country.
                        CacheReset.refreshMarketSettings();
                    } else if ("pref_show_popup".equals(key)) {
                        // pref_show_popup works as a one-shot trigger. It is written back to false
                        // at once; that write calls this listener again, but the false value skips
                        // this branch. A TimerTask can be scheduled only once, so any existing
                        // task is cancelled and replaced by a fresh one before it is scheduled one
                        // second out.
                        if (sharedPreferences.getBoolean("pref_show_popup", false)) {
                            ApiRequestHelper.putBoolean(sharedPreferences, "pref_show_popup", false);
                            if (promptTask != null) {
                                promptTask.cancel();
                                promptTask = new PromptTask();
                                promptTimer.schedule(promptTask, 1000L);
                            } else {
                                promptTimer.schedule(promptTask, 1000L);
                            }
                        }
                    } else if ("pref_key_dark_mode".equals(key)) {
                        // Applies the stored night mode app-wide, then posts a follow-up task half
                        // a second later on the main handler.
                        CoreApplication.applyDarkMode();
                        mainHandler.postDelayed(new TaskRunnable(this, 14), 500L);
                    }
                }
            };
    /**
     * Keeps rows in sync with values written to the shared preferences, and applies side effects
     * for visibility, reminder, photo saving and locale changes.
     */
    public SharedPreferences.OnSharedPreferenceChangeListener generalPrefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Only update the UI while attached to an activity
            if (!isAdded()) {
                return;
            }

            // Each of these keys is handled once. The checkbox sync further down still runs for
            // every key, including the ones handled here.
            if ("pref_key_activity_visibility".equals(key)) {
                updateActivityVisibility();
            } else if ("pref_key_rating_reminder".equals(key)) {
                updateRatingReminderSummary();
            } else if (TEXT_PREFERENCE_KEYS.contains(key)) {
                Preference textPreference = findPreference(key);
                if (textPreference instanceof EditTextPreference) {
                    ((EditTextPreference) textPreference).setText(sharedPreferences.getString(key, null));
                    // LogoPreference is an EditTextPreference whose text is updated while its
                    // summary is left alone, so the stored string is not shown there as plain
                    // text.
                    if (!(textPreference instanceof LogoPreference)) {
                        textPreference.setSummary(sharedPreferences.getString(key, null));
                    }
                } else if (textPreference instanceof ListPreference) {
                    ((ListPreference) textPreference).setValue(sharedPreferences.getString(key, null));
                }
            } else if ("save_photo".equals(key)) {
                // This branch only runs when saving photos was switched on and the storage write
                // permission is denied (-1 is PERMISSION_DENIED). Request code 1 routes the answer
                // to onRequestPermissionsResult, which switches the option back off if the user
                // declines.
                if (sharedPreferences.getBoolean("save_photo", false)
                        && ContextCompat.checkSelfPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") == -1) {
                    shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE");
                    requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                }
            } else if ("localeCode".equals(key)) {
                // Locale codes are either a language or language_COUNTRY
                String[] localeString = sharedPreferences.getString(key, "en").split("_");

                if (localeString.length == 2) {
                    LocaleProvider.getInstance().setLocale(getActivity(), localeString[0], localeString[1]);
                } else {
                    LocaleProvider.getInstance().setLanguage(getActivity(), localeString[0]);
                }

                // Cached user notifications and their parameters are cleared after a language
                // change, so that they can be fetched again in the new language.
                DatabaseHelper.getUserNotificationDao2().deleteAll();
                DatabaseHelper.getNotificationParametersDao2().deleteAll();
            }

            // For any key, a CheckBoxPreference row re-reads its stored boolean. An
            // IllegalArgumentException thrown in this step is ignored.
            try {
                Preference pref = findPreference(key);
                if (pref instanceof CheckBoxPreference) {
                    CheckBoxPreference checkBoxPref = (CheckBoxPreference) pref;
                    checkBoxPref.setChecked(sharedPreferences.getBoolean(key, false));
                }
            } catch (IllegalArgumentException iae) {
            }

        }
    };
    /**
     * These three boxes behave like a radio group for activity visibility. They are bound only for
     * users who are not anonymous, and stay null otherwise.
     */
    public CheckBoxPreference activityVisibilityNone;
    public CheckBoxPreference activityVisibilityAll;
    public CheckBoxPreference activityVisibilityAuthorized;
    /**
     * Shows a row's value in its summary and always returns true, so the change is accepted. List
     * rows show the label of the matching entry, or no summary when the value is not among the
     * entry values; all other rows show the raw string.
     */
    public Preference.OnPreferenceChangeListener summaryUpdater = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object value) {
            String stringValue = value.toString();

            if (preference instanceof ListPreference) {
                ListPreference listPreference = (ListPreference) preference;
                // For the language list only the language part is compared. For example, a stored
                // "en_GB" matches the first entry value whose part before "_" is "en". If no entry
                // matches, the summary is left as it was.
                if (preference.getKey().equals("localeCode")) {
                    CharSequence[] entries = listPreference.getEntryValues();

                    String languageISOCode = stringValue.split("_")[0];
                    for (int i = 0; i < entries.length; i++) {
                        if (entries[i].toString().split("_")[0].equals(languageISOCode)) {
                            CharSequence summary = listPreference.getEntries()[i];
                            preference.setSummary(summary);
                            return true;
                        }
                    }
                    return true;
                }

                int index = listPreference.findIndexOfValue(stringValue);
                preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);
            } else {
                preference.setSummary(stringValue);
            }

            return true;
        }
    };

    /**
     * Runs on the Timer's own thread. It removes any dialog already shown under either tag, then
     * adds the new dialog with a back-stack entry. A stored score from 0 to 7 (or no score, which
     * reads as 0) shows the improvement dialog with that score. A score of 8 or more shows the
     * share-rating dialog with this fragment as listener, so its onShare runs. Any failure to show
     * the dialog is swallowed.
     */
    public class PromptTask extends TimerTask {
        @Override
        public synchronized void run() {
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("HowToImproveDialog");
            if (prev != null) {
                ft.remove(prev);
            }
            prev = getActivity().getSupportFragmentManager().findFragmentByTag("ShareRatingDialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            int netPromoterScore = preferences.getInt("pref_net_promoter_score", 0);
            if (netPromoterScore <= 7) {
                Bundle args = new Bundle();
                args.putInt("score", netPromoterScore);
                HowToImproveDialogFragment dialog = new HowToImproveDialogFragment();
                dialog.setArguments(args);
                try {
                    dialog.show(ft, "HowToImproveDialog");
                } catch (Exception e) {
                }
            } else {
                Bundle args = new Bundle();
                ShareRatingDialogFragment dialog = new ShareRatingDialogFragment();
                dialog.setArguments(args);
                dialog.listener = SettingsBaseFragment2.this;
                try {
                    dialog.show(ft, "ShareRatingDialog");
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * A null or empty list removes the stored key entirely. Otherwise the names of role ids are
     * stored as a set, so duplicates collapse and roles with a null id are skipped. A list where
     * every id is null stores an empty set rather than removing the key. onCreatePreferences reads
     * this set to detect the BETA role.
     */
    public static void saveUserRoles(List<UserRole> userRoles) {
        if (userRoles == null || userRoles.isEmpty()) {
            CoreApplication.instance.getPreferences().edit().remove("prefs_user_roles").apply();
            return;
        }
        HashSet<String> roles = new HashSet<>();
        for (UserRole userRole : userRoles) {
            if (userRole.id != null) {
                roles.add(userRole.id.name());
            }
        }
        CoreApplication.instance.getPreferences().edit().putStringSet("prefs_user_roles", roles).apply();
    }

    /**
     * The activity-visibility screen and any notification group screen, whose keys carry the
     * prefix used in showNotificationSettings, are shown in place. The current root is saved, the
     * title is set, the nested screen is swapped in, and true is returned. Every path hides the
     * sub_fragment container that the rating reminder opens. For other screens the method returns
     * false, which leaves navigation to the caller.
     */
    @Override
    public boolean onPreferenceStartScreen(PreferenceFragmentCompat preferenceFragmentCompat, PreferenceScreen preferenceScreen) {
        if ("pref_key_activity_visibility_screen".equals(preferenceScreen.getKey())) {
            currentScreen = getPreferenceScreen();
            getActivity().setTitle(R.string.privacy);
            setPreferenceScreen(preferenceScreen);
            getActivity().findViewById(R.id.sub_fragment).setVisibility(View.GONE);
            return true;
        } else if (preferenceScreen.getKey().contains("pref_key_prefix_notification_group_id_")) {
            currentScreen = getPreferenceScreen();
            getActivity().setTitle(R.string.notification_settings);
            setPreferenceScreen(preferenceScreen);
            getActivity().findViewById(R.id.sub_fragment).setVisibility(View.GONE);
            return true;
        } else {
            getActivity().findViewById(R.id.sub_fragment).setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * A SocialMediaDialogPreference opens its own dialog fragment with the row key, but only when
     * online; offline it shows a snackbar and no dialog. The fragment targets this one and uses
     * the same tag as the edit-text dialogs. Any other row falls through to the default dialog.
     */
    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        SocialMediaDialogFragmentCompat f = null;
        if (preference instanceof SocialMediaDialogPreference) {
            if (!NetworkUtils.isOnline()) {
                MessageHelper.showSnackbar(getActivity(), R.string.not_online_message);
                return;
            }
            String key = preference.getKey();
            f = new SocialMediaDialogFragmentCompat();
            Bundle args = new Bundle(1);
            args.putString("key", key);
            f.setArguments(args);
        }
        if (f != null) {
            f.setTargetFragment(this, 0);
            f.show(getFragmentManager(), "android.support.v7.preference.PreferenceFragment.DIALOG");
            return;
        }
        super.onDisplayPreferenceDialog(preference);
    }

    /**
     * Called by ShareRatingDialogFragment. It asks Play for an in-app review flow with the
     * application context when one exists, then launches the flow on the activity if the fragment
     * is still attached when the request completes.
     */
    @Override
    public void onShare() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            Context context = getActivity();
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
                context = applicationContext;
            }

            ReviewManager manager = ReviewManagerFactory.create(context);
            manager.requestReviewFlow().addOnCompleteListener(task -> {
                // The review card shows only when Play hands back a review flow.
                if (task.isSuccessful() && getActivity() != null) {
                    manager.launchReviewFlow(getActivity(), task.getResult());
                }
            });
        }
    }

    /**
     * Called once per creation of the preference hierarchy. Its steps run in order: choose the
     * preference file, register the listeners, inflate the XML, then populate and bind the rows.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The file name has to be set before getSharedPreferences and before the XML is inflated;
        // otherwise rows and listeners would read and write a different file.
        getPreferenceManager().setSharedPreferencesName("wine_list");
        // Kept in the field: the prompt, the start-in options and the background row read it.
        preferences = getPreferenceManager().getSharedPreferences();
        preferences.registerOnSharedPreferenceChangeListener(accountListener);
        // A missing profile_modified flag counts as not anonymous, because it defaults to true.
        // Only a stored false hides the profile rows.
        boolean isAnonymous = !preferences.getBoolean("profile_modified", true);
        sessionListener = new SettingsSyncListener();
        preferences.registerOnSharedPreferenceChangeListener(sessionListener);
        addPreferencesFromResource(R.xml.settings);

        ListPreference preference = (ListPreference) findPreference("pref_key_dark_mode");
        // Map the current night mode to the entry order of the dark mode list
        int nightMode = AppCompatDelegate.getDefaultNightMode();
        // AppCompatDelegate MODE_NIGHT_NO (1) selects entry index 2, and MODE_NIGHT_YES (2)
        // selects index 1. Any other mode, such as follow-system, selects index 0.
        if (nightMode == 1) {
            preference.setValueIndex(2);
        } else if (nightMode == 2) {
            preference.setValueIndex(1);
        } else {
            preference.setValueIndex(0);
        }
        preferences.registerOnSharedPreferenceChangeListener(generalPrefsListener);
        preferences.registerOnSharedPreferenceChangeListener(appPrefsListener);
        // Anonymous users only see the contact row. Everyone else gets the background, logo, name,
        // alias, bio, website and sign-out rows.
        if (isAnonymous) {
            findPreference("pref_contact").setVisible(true);
        } else {
            findPreference("preference_profile_background").setVisible(true);
            profileBackgroundPreference = (ProfileBackgroundPreference) findPreference("preference_profile_background");
            updateProfileBackground();
            findPreference("pref_key_logo").setVisible(true);
            findPreference("pref_key_first_name").setVisible(true);
            findPreference("pref_key_last_name").setVisible(true);
            findPreference("pref_key_alias").setVisible(true);
            findPreference("pref_key_bio").setVisible(true);
            findPreference("pref_key_website").setVisible(true);
            findPreference("pref_signout").setVisible(true);
        }

        // The state list uses the same strings for labels and stored values.
        String[] usStates = getResources().getStringArray(R.array.us_states);
        ListPreference state = (ListPreference) findPreference("pref_key_state");
        CharSequence[] stateEntries = new CharSequence[usStates.length];

        for (int i = 0; i < usStates.length; i++) {
            stateEntries[i] = usStates[i];
        }
        state.setEntryValues(stateEntries);
        state.setEntries(stateEntries);

        // The language list is built from the keys of LocaleUtils.languageResources: each key is a
        // stored value and its display name is the label. Both arrays are filled by the same loop,
        // so they stay aligned.
        Map<String, Integer> languageResources = LocaleUtils.languageResources;
        CharSequence[] entries = new CharSequence[languageResources.size()];
        String[] entriesValues = new String[languageResources.size()];
        int index = 0;
        for (Map.Entry<String, Integer> entry : languageResources.entrySet()) {
            entries[index] = LocaleUtils.getLanguageDisplayName(getContext(), entry.getKey());
            entriesValues[index] = entry.getKey();
            index++;
        }

        List<Country> countryList = DatabaseHelper.getCountryDao2().queryBuilder().list();

        // The collator's language comes from the current language row. An unsupported code falls
        // back to "en", so country names are always sorted under a supported locale.
        String language = ((ListPreference) findPreference("localeCode")).getValue();
        if (!SupportedLanguages.CODES.contains(language)) {
            language = "en";
        }

        Collator collator = Collator.getInstance(new Locale(language));
        // At PRIMARY strength accents and case are ignored when sorting. Two
        // country names that compare equal at this strength share one TreeMap key, and the later
        // country replaces the earlier one.
        collator.setStrength(Collator.PRIMARY);
        Map<String, String> sortedCountries = new TreeMap<>(collator);
        for (int i = 0; i < countryList.size(); i++) {
            Country country = countryList.get(i);
            // The key is the country's name as displayed in the chosen language, and the value is
            // its code, so the TreeMap orders the rows by translated name.
            sortedCountries.put(new Locale(language, country.getCode()).getDisplayCountry(new Locale(language)), country.getCode());
        }

        // keySet and values iterate a TreeMap in the same key order, so the label array and code
        // array line up index by index.
        CharSequence[] countryEntries = (CharSequence[]) sortedCountries.keySet().toArray(new String[sortedCountries.size()]);
        CharSequence[] countryValues = (CharSequence[]) sortedCountries.values().toArray(new String[sortedCountries.size()]);

        ListPreference countryPreference = (ListPreference) findPreference("pref_key_country");
        countryPreference.setEntries(countryEntries);
        countryPreference.setEntryValues(countryValues);

        ListPreference languagePreference = (ListPreference) findPreference("localeCode");
        languagePreference.setEntries(entries);
        languagePreference.setEntryValues(entriesValues);
        // updateSummary attaches the summary updater and runs it once with the stored value, so
        // the row shows its current choice before any edit.
        updateSummary(languagePreference);
        if (!isAnonymous) {
            updateSummary(findPreference("pref_key_alias"));
            updateSummary(findPreference("pref_key_first_name"));
            updateSummary(findPreference("pref_key_last_name"));
            updateSummary(findPreference("pref_key_bio"));
            updateSummary(findPreference("pref_key_website"));
            Preference signout = findPreference("pref_signout");
            String loggedInAs = preferences.getString("user_name", "");
            // The signed-in summary is shown only when a user name is stored and it does not end
            // in the fixed account-domain suffix; otherwise the row keeps its default summary.
            if (!(loggedInAs.endsWith("@accounts.example") || TextUtils.isEmpty(loggedInAs))) {
                signout.setSummary(getString(R.string.signed_in_as, preferences.getString("user_name", "")));
            }
            // Logs the tap and returns false, so the row's normal click handling still runs.
            signout.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Analytics.getInstance().track(Analytics.AnalyticsEvent.SETTINGS_BUTTON_SIGN_OUT);
                    return false;
                }
            });

            activityVisibilityAll = (CheckBoxPreference) findPreference("pref_key_activity_visibility_all");
            activityVisibilityAuthorized = (CheckBoxPreference) findPreference("pref_key_activity_visibility_authorized");
            activityVisibilityNone = (CheckBoxPreference) findPreference("pref_key_activity_visibility_none");
            updateActivityVisibility();
            final SharedPreferences prefs = preferences;
            // The box clicked has already toggled by the time this listener runs. If it is now
            // checked, the other two are cleared and the matching UserVisibility ordinal is
            // stored. That write reaches generalPrefsListener, which calls
            // updateActivityVisibility to set the summary. Unchecking the checked box stores
            // nothing.
            Preference.OnPreferenceClickListener listener = new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    if (((CheckBoxPreference) preference).isChecked()) {
                        UserVisibility newValue = null;
                        if (preference == activityVisibilityAll) {
                            activityVisibilityAuthorized.setChecked(false);
                            activityVisibilityNone.setChecked(false);
                            newValue = UserVisibility.all;
                        }
                        if (preference == activityVisibilityAuthorized) {
                            activityVisibilityAll.setChecked(false);
                            activityVisibilityNone.setChecked(false);
                            newValue = UserVisibility.authorized;
                        }
                        if (preference == activityVisibilityNone) {
                            activityVisibilityAll.setChecked(false);
                            activityVisibilityAuthorized.setChecked(false);
                            newValue = UserVisibility.none;
                        }
                        prefs.edit().putInt("pref_key_activity_visibility", newValue.ordinal()).apply();
                    }
                    return true;
                }
            };
            activityVisibilityAll.setOnPreferenceClickListener(listener);
            activityVisibilityAuthorized.setOnPreferenceClickListener(listener);
            activityVisibilityNone.setOnPreferenceClickListener(listener);
        }
        updateRatingReminderSummary();

        // Logs the tap and returns false, so the row's own action still runs.
        findPreference("pref_delete_account").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Analytics.getInstance().track(Analytics.AnalyticsEvent.SETTINGS_BUTTON_DELETE);
                return false;
            }
        });

        // Opens RateReminderSettingsFragment in the sub_fragment container, with a back-stack
        // entry named after the row key, then makes the container visible. onPreferenceStartScreen
        // hides the container again.
        findPreference("pref_key_rating_reminder_screen").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                SettingsBaseFragment2.this.getActivity().setTitle(R.string.rating_reminder);
                Analytics.getInstance().track(Analytics.AnalyticsEvent.SETTINGS_RATING_REMINDER_SHOW,
                        "user taps on the Rating reminder cell in Settings");

                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(R.id.sub_fragment, new RateReminderSettingsFragment(), "pref_key_rating_reminder_screen");
                ft.addToBackStack("pref_key_rating_reminder_screen");
                ft.commit();
                getActivity().findViewById(R.id.sub_fragment).setVisibility(View.VISIBLE);
                return true;
            }
        });

        updateAppStartsInOptions();
        updateSummary(findPreference("pref_key_country"));
        updateSummary(findPreference("pref_key_state"));
        // Same "us"-only rule as the country branch of appPrefsListener, applied to the value
        // stored at startup.
        state = (ListPreference) findPreference("pref_key_state");
        if ("us".equals(getPreferenceManager().getSharedPreferences().getString("pref_key_country", null))) {
            state.setEnabled(true);
            state.setVisible(true);
        } else {
            state.setEnabled(false);
            state.setVisible(false);
            state.setSummary(null);
        }

        Preference contactUs = findPreference("pref_contact");
        if (contactUs != null) {
            // The contact row is titled for beta testers when the role set saved by saveUserRoles
            // contains BETA; otherwise it gets the standard support title.
            Set<String> roles = preferences.getStringSet("prefs_user_roles", null);
            if (roles != null && roles.contains(UserRole.Role.BETA.name())) {
                contactUs.setTitle(getString(R.string.beta_tester_support));
            } else {
                contactUs.setTitle(getString(R.string.contact_support));
            }
        }

        // The privacy, content-policy and terms-of-sale rows open a web page with the session
        // country as a query parameter through openUrl. The terms-of-use and ranking-policy rows
        // use dispatcher objects bound to this fragment.
        findPreference("pref_legal_terms_of_use").setOnPreferenceClickListener(new ActionDispatcher(this, 15));
        findPreference("pref_legal_privacy_policy").setOnPreferenceClickListener(clicked -> {
            openUrl("https://www.winestore.example/privacy?country=" + SessionManager.getCountry4());
            return true;
        });
        findPreference("pref_legal_content_policy").setOnPreferenceClickListener(clicked -> {
            openUrl("https://www.winestore.example/content-policy?country=" + SessionManager.getCountry4());
            return true;
        });
        Preference rankingPolicy = findPreference("pref_legal_ranking_policy");
        rankingPolicy.setOnPreferenceClickListener(new DelegatingListener(this, 19));

        Preference termsOfSale = findPreference("pref_legal_terms_of_sale");
        termsOfSale.setOnPreferenceClickListener(clicked -> {
            openUrl("https://www.winestore.example/terms-of-sale?country=" + SessionManager.getCountry4());
            return true;
        });
        // Terms of sale stay visible only in shop markets, and the ranking-policy row only when
        // the current language is "fr".
        if (!CountryRepository.isShopMarket()) {
            termsOfSale.setVisible(false);
        }

        if (!"fr".equals(SupportedLanguages.current())) {
            rankingPolicy.setVisible(false);
        }

        // The dark-mode row is shown only after its value has been set from the current night
        // mode.
        preference.setVisible(true);
        findPreference("pref_share_app").setOnPreferenceClickListener(clicked -> {
            ActivityLauncher.shareApp(getActivity());
            return true;
        });
    }

    /**
     * Replaces any change listener already on the row with summaryUpdater, then calls it directly
     * with the stored string, or "" when no value is stored. The preference passed in must not be
     * null.
     */
    public final void updateSummary(Preference preference) {
        preference.setOnPreferenceChangeListener(summaryUpdater);
        preference.getOnPreferenceChangeListener().onPreferenceChange(preference,
                getPreferenceManager().getSharedPreferences().getString(preference.getKey(), ""));
    }

    /**
     * Opens the link only when the hosting activity implements ObservableProvider; with any other
     * host the click does nothing.
     */
    public final void openUrl(String url) {
        if (getActivity() instanceof ObservableProvider) {
            LegalTermsUtils.openTermsUrl((ObservableProvider) getActivity(), url);
        }
    }

    /**
     * Only the entry labels change, switching to the market set in shop markets. The entry values
     * stay as they were, so each label array has to match them in length and order.
     */
    public final void updateAppStartsInOptions() {
        preferences.getString("pref_key_app_starts_in", null);
        ListPreference startIn = (ListPreference) findPreference("pref_key_app_starts_in");
        if (CountryRepository.isShopMarket()) {
            startIn.setEntries(CoreApplication.instance.getResources().getStringArray(R.array.pref_app_starts_in_entries_market));
        } else {
            startIn.setEntries(CoreApplication.instance.getResources().getStringArray(R.array.pref_app_starts_in_entries));
        }
    }

    /**
     * Sets the button label to "add" when no image path is stored and to "change" otherwise. The
     * button click goes to a listener bound to this fragment, and the image click goes to a shared
     * handler. Only fields are assigned here; the list redraws when the caller notifies the
     * adapter.
     */
    public final void updateProfileBackground() {
        String imagePath = null;
        if (profileBackgroundPreference != null) {
            imagePath = preferences.getString("preference_profile_background", null);
            ProfileBackgroundPreference backgroundPreference = profileBackgroundPreference;
            int buttonTextRes = TextUtils.isEmpty(imagePath) ? R.string.add_background : R.string.change_background;
            ActionClickListener clickListener = new ActionClickListener(this, 3);
            BackgroundClickHandler clickHandler = BackgroundClickHandler.INSTANCE;
            backgroundPreference.buttonTextRes = buttonTextRes;
            backgroundPreference.imagePath = imagePath;
            backgroundPreference.buttonClickListener = clickListener;
            backgroundPreference.imageClickListener = clickHandler;
        }
    }

    /**
     * The stored int is a ReminderFrequency ordinal, with TWENTYFOUR_HOURS as the default, and it
     * must be a valid index into values(). The summary is that constant's label resource.
     */
    public void updateRatingReminderSummary() {
        Preference reminderPreference = findPreference("pref_key_rating_reminder_screen");
        int value = getPreferenceManager().getSharedPreferences().getInt("pref_key_rating_reminder",
                ReminderFrequency.TWENTYFOUR_HOURS.ordinal());
        reminderPreference.setSummary(ReminderFrequency.values()[value].labelRes);
    }

    /**
     * The stored int is a UserVisibility ordinal that defaults to 0, the first constant. The
     * screen row is always made visible. The boxes and summary are only updated when all three
     * boxes are bound, which happens only for users who are not anonymous. All three are cleared
     * first, so exactly one ends up checked.
     */
    public void updateActivityVisibility() {
        UserVisibility userVisibility = UserVisibility.values()[getPreferenceManager().getSharedPreferences().getInt("pref_key_activity_visibility", 0)];

        Preference visibilityScreen = findPreference("pref_key_activity_visibility_screen");
        visibilityScreen.setVisible(true);
        if (activityVisibilityAll != null && activityVisibilityNone != null && activityVisibilityAuthorized != null) {
            activityVisibilityAll.setChecked(false);
            activityVisibilityNone.setChecked(false);
            activityVisibilityAuthorized.setChecked(false);
            switch (userVisibility) {
                case all:
                    visibilityScreen.setSummary(getString(R.string.anyone));
                    activityVisibilityAll.setChecked(true);
                    return;
                case none:
                    visibilityScreen.setSummary(getString(R.string.no_one));
                    activityVisibilityNone.setChecked(true);
                    return;
                case authorized:
                    visibilityScreen.setSummary(getString(R.string.people_i_authorize));
                    activityVisibilityAuthorized.setChecked(true);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null divider removes the lines between rows. This runs after super has set up the
        // list.
        setDivider(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 9009 with an image Uri queues a unique background
        // upload job, and a newer pick replaces any upload still queued.
        if (resultCode == Activity.RESULT_OK) {
            String path;
            if (requestCode == 9009 && data != null && data.getData() != null) {
                // Only the path part of the picked Uri is passed to the worker. The super call
                // below still runs for every request code.
                path = data.getData().getPath();
                HashMap<String, Object> inputData = new HashMap<>();
                inputData.put("BACKGROUND_IMAGE_URI_PATH", path);
                ConnectedWorker.enqueueUniqueWork("queue_background_image",
                        WorkDataBuilder.build(inputData), UpdateUserBackgroundImageWorker.class, ExistingWorkPolicy.REPLACE);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an AppCompatActivity.
        accountListener = new LanguageChangeListener((AppCompatActivity) context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user sync is scheduled only on a fresh creation. A recreation, for example after a
        // rotation, restores a bundle in which onSaveInstanceState set REMAKE to true, so no
        // second sync is scheduled.
        if (savedInstanceState == null || !savedInstanceState.containsKey("REMAKE") || !savedInstanceState.getBoolean("REMAKE")) {
            if (getActivity() != null) {
                UserSyncJob.schedule(getActivity().getApplicationContext(), false);
            }
        }
    }

    /**
     * Unregisters all four preference listeners and flushes any sync the session listener still
     * has pending, then cancels the prompt timer before the fragment is torn down.
     */
    @Override
    public void onDestroy() {
        if (accountListener != null) {
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(accountListener);
            accountListener = null;
        }
        if (sessionListener != null) {
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(sessionListener);
            sessionListener.flushPendingSync();
        }
        if (generalPrefsListener != null) {
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(generalPrefsListener);
            generalPrefsListener = null;
        }
        if (appPrefsListener != null) {
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(appPrefsListener);
            appPrefsListener = null;
        }
        if (promptTimer != null) {
            promptTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Delivered on the posting thread. It first unregisters the same listeners that onDestroy
     * does, so from then on preference writes no longer update this screen. When the count check
     * passes and the current language differs from the normalized stored localeCode, it applies
     * the current language (for example "fr_CA" goes to setLocale with "fr" and "CA") and stores
     * it. Because generalPrefsListener is already gone, that write does not trigger the locale
     * branch again.
     */
    @Subscribe
    public void onEvent(CountHolder event) {
        if (accountListener != null) {
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(accountListener);
            accountListener = null;
        }
        if (sessionListener != null) {
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(sessionListener);
            sessionListener.flushPendingSync();
        }
        if (generalPrefsListener != null) {
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(generalPrefsListener);
            generalPrefsListener = null;
        }
        if (appPrefsListener != null) {
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(appPrefsListener);
            appPrefsListener = null;
        }

        if (BandTypeResolver.matches(event.count, 2)) {
            FragmentActivity activity = getActivity();
            String currentLanguage = LocaleUtils.getCurrentLanguage();
            String appLanguage = LocaleUtils.normalizeLanguage(CoreApplication.instance.getPreferences().getString("localeCode", ""));
            if (!TextUtils.isEmpty(currentLanguage) && !TextUtils.isEmpty(appLanguage) && !TextUtils.isEmpty(appLanguage) && currentLanguage.equals(appLanguage)) {
                return;
            }
            String[] languageLocaleTokens = currentLanguage.split("_");

            if (activity != null && languageLocaleTokens.length > 0) {
                if (languageLocaleTokens.length == 2) {
                    LocaleProvider.getInstance().setLocale(activity, languageLocaleTokens[0], languageLocaleTokens[1]);
                } else {
                    LocaleProvider.getInstance().setLanguage(activity, languageLocaleTokens[0]);
                }

                CoreApplication.instance.getPreferences().edit().putString("localeCode", currentLanguage).apply();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GrapeLookupCallback callback) {
        // Refreshes the visible rows only once the list and its adapter exist.
        if (!(getListView() == null || getListView().getAdapter() == null)) {
            getListView().getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A cancelled task never runs again. The next trigger in appPrefsListener replaces it,
        // because the field is not null.
        if (promptTask != null) {
            promptTask.cancel();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 comes from the save_photo branch of generalPrefsListener. When the first
        // result is denied, the option is turned off in storage and on its switch. The switch
        // needs an explicit setChecked, because SwitchPreferenceCompat is not a CheckBoxPreference
        // and the generic checkbox sync skips it.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == -1) {
            preferences.edit().putBoolean("save_photo", false).apply();
            ((SwitchPreferenceCompat) findPreference("save_photo")).setChecked(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks the saved state so that onCreate can tell a recreation from a fresh start.
        outState.putBoolean("REMAKE", true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus delivery is limited to the started state. Events posted while the fragment is
        // stopped do not reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        String anchor;
        super.onViewCreated(view, savedInstanceState);

        // Deep links are only handled on a fresh view. When the launching intent has a settings
        // query parameter and an anchor, a PreferenceFocusRunnable with that anchor and the
        // anonymous flag runs two seconds later on the main handler.
        if (savedInstanceState == null) {
            boolean isAnonymous = !getPreferenceManager().getSharedPreferences().getBoolean("profile_modified", true);
            Uri data = getActivity().getIntent().getData();
            if (!(data == null || data.getQueryParameter("settings") == null)) {
                anchor = data.getQueryParameter("anchor");
                if (anchor != null) {
                    mainHandler.postDelayed(new PreferenceFocusRunnable(this, anchor, isAnonymous), 2000L);
                }
            }
        }

        Objects.requireNonNull(InstanceHolder.getInstance());
        // The observer is bound to the view lifecycle, so notification updates stop once the view
        // is destroyed.
        new ViewModelProvider(this).get(SettingsViewModel.class).notifications
                .observe(getViewLifecycleOwner(), this::showNotificationSettings);
    }

    /**
     * The user's notification settings from the server: one screen per notification group, with an
     * email and a device switch per notification type, each saved as it is flipped.
     */
    public void showNotificationSettings(List<Notification> notifications) {
        if (notifications == null || getContext() == null) {
            return;
        }
        // Groups go into the saved root while a nested screen is displayed, and into the current
        // screen otherwise.
        PreferenceScreen root = currentScreen != null ? currentScreen : getPreferenceScreen();
        for (Notification notification : notifications) {
            // One group screen per group id is created the first time and reused afterwards. For
            // example, group 3 with type 5 uses the group key with suffix "3" and switch keys
            // ending in "3_5". Because the group keys carry the prefix, onPreferenceStartScreen
            // opens these groups in place.
            String groupKey = "pref_key_prefix_notification_group_id_" + notification.getGroupId();
            PreferenceScreen group = root.findPreference(groupKey);
            if (group == null) {
                group = getPreferenceManager().createPreferenceScreen(getContext());
                group.setKey(groupKey);
                group.setTitle(getString(R.string.notification_group, notification.getGroupId()));
                root.addPreference(group);
            }
            String typeKey = notification.getGroupId() + "_" + notification.getTypeId();
            SwitchPreferenceCompat email = new SwitchPreferenceCompat(getContext());
            email.setKey("pref_key_notification_email_" + typeKey);
            email.setTitle(R.string.notification_by_email);
            email.setChecked(notification.isDeliverEmail());
            // Each switch starts from the server's flag, and its listener receives the
            // notification object so that the change can be saved.
            email.setOnPreferenceChangeListener(new NotificationEmailListener(this, notification));
            group.addPreference(email);
            SwitchPreferenceCompat device = new SwitchPreferenceCompat(getContext());
            device.setKey("pref_key_notification_device_" + typeKey);
            device.setTitle(R.string.notification_on_device);
            device.setChecked(notification.isDeliverDevice());
            device.setOnPreferenceChangeListener(new NotificationDeviceListener(this, notification));
            group.addPreference(device);
        }
    }

    @Override
    public boolean onPreferenceDisplayDialog(PreferenceFragmentCompat preferenceFragmentCompat, Preference preference) {
        // The logo row never opens a text dialog. Online it starts the picture import activity,
        // offline it shows a snackbar, and it returns true either way.
        if (preference instanceof LogoPreference) {
            if (NetworkUtils.isOnline()) {
                startActivity(new Intent(getActivity(), ImportProfilePictureActivity.class));
            } else {
                MessageHelper.showSnackbar(getActivity(), R.string.not_online_message);
            }
            return true;
        }

        SoltatorEditTextPrefsDialogFragment f = null;
        Integer maxLength = null;
        String key;
        // This type is checked first, so a row that is both types takes this branch. The alias and
        // name keys get a limit of 50, and any other key gets no limit. The two flags are passed
        // as false.
        if (preference instanceof NonEmptyEditTextPreference) {
            if (preference.getKey().equalsIgnoreCase("pref_key_alias")) {
                maxLength = SHORT_NAME_MAX_LENGTH;
            } else if (preference.getKey().equalsIgnoreCase("pref_key_first_name") || preference.getKey().equalsIgnoreCase("pref_key_last_name")) {
                maxLength = NAME_MAX_LENGTH;
            }

            key = preference.getKey();
            f = SoltatorEditTextPrefsDialogFragment.newInstance(key, maxLength, Boolean.FALSE, Boolean.FALSE);
        } else if (preference instanceof SoltatorEditTextPreference) {
            // Bio and website get a limit of 100. The third flag is true, and the last flag is
            // true only for the website key. Keys are compared ignoring case.
            if (preference.getKey().equalsIgnoreCase("pref_key_bio") || preference.getKey().equalsIgnoreCase("pref_key_website")) {
                maxLength = LONG_TEXT_MAX_LENGTH;
            }

            key = preference.getKey();
            boolean isUrl = preference.getKey().equalsIgnoreCase("pref_key_website");
            f = SoltatorEditTextPrefsDialogFragment.newInstance(key, maxLength, Boolean.TRUE, isUrl);
        }


        // Returns false when no custom dialog was created, which leaves the row to the caller's
        // default handling.
        if (f != null) {
            f.setTargetFragment(this, 0);
            f.show(getFragmentManager(), "android.support.v7.preference.PreferenceFragment.DIALOG");
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BackgroundChangedEvent event) {
        // The background fields are rebound first and the adapter is notified afterwards, so the
        // row redraws with the new image path and label.
        updateProfileBackground();
        if (!(getListView() == null || getListView().getAdapter() == null)) {
            getListView().getAdapter().notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Marker event) {
        // Logs the score currently held by the fetch job, then redraws the rows if the list is
        // bound.
        Log.w("SettingsBaseFragment", "EVENT" + String.valueOf(FetchNetPromoterScoreJob.netPromoterScore));
        if (!(getListView() == null || getListView().getAdapter() == null)) {
            getListView().getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public Fragment getCallbackFragment() {
        // Routes the preference callbacks (start screen and display dialog) back to this
        // fragment's own implementations.
        return this;
    }
}
