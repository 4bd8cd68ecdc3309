/*
 * Application entry point. In onCreate it publishes itself as the static instance, sets up
 * Firebase Remote Config, starts the Adjust attribution session and registers lifecycle callbacks
 * for orientation, Adjust and locale handling. It also subscribes itself to the default EventBus,
 * then settles the app locale from the saved "localeCode" preference and the device language. Once
 * registered, its subscriber methods send errors to CrashReporter, queue photo uploads and store
 * numeric user properties. Its tracking overrides turn analytics events and their properties into
 * Adjust events with partner, callback and revenue data.
 */
package com.soltator;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import adjust.ActivityHandler;
import adjust.AdjustConfig;
import adjust.AdjustEvent;
import adjust.AdjustInitTask;
import adjust.AdjustLogger;
import adjust.AdjustPendingCallback;
import adjust.AdjustPendingPartner;
import adjust.AdjustSession;
import adjust.AdjustSessionHolder;
import adjust.AdjustUtil;

import analytics.AnalyticsEvent;
import analytics.TrackingEvent;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.soltator.android.R;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.PriceAvailabilityDao;
import com.soltator.databasemanager.vivinomodels.Vintage;

import config.AppConstants;

import crash.CrashReporter;

import soltator.database.DatabaseHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.greenrobot.eventbus.Subscribe;

import app.model2.ErrorHolder;
import app.model2.NameAmount;
import events.PhotoSendEvent;
import vintage.VintageRefreshed;

import app.feed.AppConfigManager;
import app.feed.AppPreferences;
import app.feed.CensusSurveyManager;
import app.feed.ImageUrlHelper;
import app.feed.ProfileUtils;
import app.feed.SmartOrderHelper;

import filters.FilterUtils;

import app.tracking.AnalyticsTracker;

import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import app.jobs.PhotoSendJob;

import locale.ConfigCallbacks;
import locale.LocaleComponentCallbacks;
import locale.LocaleLifecycleCallbacks;
import locale.LocaleProvider;
import locale.ProviderCallbacks;

import localestore.LocaleResolver;

import app.vintage.ui.OrderHistoryHelper;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import jobqueue.EventPoster;

import app.repository.UserRepository;

import scheduling.BootstrapTask;

import app.network2.SessionManager;

import app.settings.listeners.RatingReminderManager;


import app.wine.list.MainPagerAdapter;

public class MyApplication extends Hilt_MyApplication {

    /**
     * Neither manager is assigned in this class. userManager is dereferenced in onCreate for
     * signed-in users and in the NameAmount handler, so it must be set by then. updateUserSession
     * skips its work while userSessionManager is null.
     */
    public AppPreferences userSessionManager;
    public AnalyticsTracker userManager;
    public NotificationManager notificationManager;
    /**
     * Job queue that receives a PhotoSendJob for each PhotoSendEvent; it is not assigned in this
     * class either.
     */
    public EventPoster eventDispatcher;

    /**
     * Static handle set early in onCreate and read by MainToastRunnable; it stays null until the
     * application has been created.
     */
    public static MyApplication instance;

    public void onCreate() {
        super.onCreate();
        String brand = Build.BRAND;
        String model = Build.MODEL;
        String device = Build.DEVICE;
        String osVersion = Build.VERSION.RELEASE;

        // Set before the remaining setup steps, so anything they trigger can already reach the
        // application through instance.
        instance = this;

        long userId = CoreApplication.getUserId();
        // Only a positive id counts as a signed-in user; updateUserSession likewise treats id 0 as
        // a guest.
        if (userId > 0) {
            userManager.setRegistrationTime(userId);
        }

        AppConfigManager configManager = AppConfigManager.getInstance();
        // Exceptions and Errors are both caught and dropped, so a Firebase failure ends the
        // remaining steps of this block but not the rest of onCreate.
        try {
            // The manager's database and analytics handles are filled in before fetchRemoteConfig
            // runs at the end of this block.
            configManager.database = FirebaseDatabase.getInstance();
            configManager.analytics = FirebaseAnalytics.getInstance(this);
            FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
            // Uses the Remote Config SDK's own default minimum fetch interval.
            settingsBuilder.setMinimumFetchIntervalInSeconds(ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS);
            FirebaseRemoteConfigSettings settings = settingsBuilder.build();
            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            remoteConfig.setConfigSettingsAsync(settings);
            // The XML defaults are set before fetchRemoteConfig(false), so it can fall back to them
            // when no fetched value is present.
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults);
            configManager.fetchRemoteConfig(false);
        } catch (Exception | Error e) {
        }

        // Saves search and profile parameters through userSessionManager; it does nothing while
        // that field is null.
        updateUserSession();

        // Registered before any activity exists, so every activity created afterwards gets its
        // orientation set.
        registerActivityLifecycleCallbacks(new OrientationLockCallbacks());

        SmartOrderHelper.initDefaultSmartOrders();

        (new Thread(BootstrapTask.APPLICATION)).start();

        // Static switch on ImageUrlHelper, reset to false on each launch.
        ImageUrlHelper.useHttp = false;

        // Must be set before the EventBus registration below, because the VintageRefreshed handler
        // cancels a notification through it.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Configuration for the Adjust session in the "production" environment.
        AdjustConfig config =
                new AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", "production");
        AdjustSession callbackSession = AdjustSessionHolder.getSession();
        // If the session already has a handler, the parameter is added at once. Otherwise it is
        // queued as a pending action on the session, and those actions are handed to the handler
        // when it is created below.
        if (callbackSession.hasHandler("adding session callback parameter")) {
            callbackSession.adjust.addSessionCallbackParameter("Operating System", "Android");
        } else {
            callbackSession.pendingActions.actions.add(
                    new AdjustPendingCallback(callbackSession, "Operating System", "Android"));
        }
        AdjustSession partnerSession = AdjustSessionHolder.getSession();
        // Same choice for the partner parameter, so "Operating System" = "Android" ends up both as
        // a callback and as a partner parameter.
        if (partnerSession.hasHandler("adding session partner parameter")) {
            partnerSession.adjust.addSessionPartnerParameter("Operating System", "Android");
        } else {
            partnerSession.pendingActions.actions.add(
                    new AdjustPendingPartner(partnerSession, "Operating System", "Android"));
        }
        // Set before the handler is built, because the handler is created from this config.
        config.sdkPrefix = AppConstants.SDK_PREFIX;

        // Start the Adjust handler once, with the pending actions collected so far
        AdjustSession session = AdjustSessionHolder.getSession();
        // There are three outcomes. An invalid config logs an error and creates nothing. An
        // existing handler (session.adjust not null) logs that Adjust is already initialized.
        // Otherwise a new handler is created.
        if (!config.isValid()) {
            AdjustLogger.get().error("AdjustConfig not initialized correctly");
        } else if (session.adjust != null) {
            AdjustLogger.get().error("Adjust already initialized");
        } else {
            // Transfers the actions queued above, so the new handler receives both session
            // parameters.
            config.pendingActions = session.pendingActions;
            ActivityHandler handler;
            if (!config.isValid()) {
                AdjustLogger.get().error("AdjustConfig not initialized correctly");
                handler = null;
            } else {
                handler = new ActivityHandler(config);
            }
            // Storing the handler here is what sends a later start-up into the "already
            // initialized" branch.
            session.adjust = handler;
            Context context = config.context;
            // The remaining Adjust start-up work runs in the background with the session and the
            // config's context.
            AdjustUtil.runInBackground(new AdjustInitTask(session, context));
        }
        // Forwards activity resume and pause to Adjust through AdjustLifecycleCallbacks.
        registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());

        // From here on, the @Subscribe methods of this class receive events from the default bus.
        EventBus.getDefault().register(this);

        // Forces '.' as the decimal separator in the shared profile number format, whatever the
        // device locale.
        ProfileUtils.numberFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.ENGLISH));

        // The stored coordinates are reset to the string "0.0" on every launch, each with its own
        // apply().
        getPreferences().edit().putString("lat", "0.0").apply();
        getPreferences().edit().putString("lng", "0.0").apply();
        // The merchandizing campaign status is reset to 0 on each start.
        CoreApplication.instance.getPreferences().edit().putInt("MERCHANDIZING_CAMPAIGN_PRITARO_STATUS", 0).apply();

        // Asks the census survey manager to show a survey for the app-launch trigger.
        CensusSurveyManager.getInstance().showSurvey(app.explore.TrackingEvent.APP_LAUNCH);

        // Any previous RatingReminderManager is detached from the EventBus and from
        // preference-change notifications before being replaced, so the old instance stops
        // receiving either.
        if (RatingReminderManager.instance != null) {
            EventBus.getDefault().unregister(RatingReminderManager.instance);
            CoreApplication.instance.getPreferences().unregisterOnSharedPreferenceChangeListener(RatingReminderManager.instance);
        }
        RatingReminderManager.instance = new RatingReminderManager(this);

        Locale fallbackLocale = LocaleProvider.fallbackLocale;
        Locale initialLocale = Locale.getDefault();
        // The resolver starts from the device's default locale; the last two arguments are passed
        // as given.
        LocaleResolver localeResolver = new LocaleResolver(this, initialLocale, null, 4);
        // The locale provider may only be set up once
        if (LocaleProvider.instance != null) {
            // Thrown when a provider is already published. Note that instance is only set further
            // down, after the callbacks are registered.
            throw new IllegalStateException("Already initialized");
        }
        FilterUtils filterUtils = new FilterUtils();
        LocaleProvider localeProvider = new LocaleProvider(localeResolver, filterUtils, null);

        // Activity lifecycle events reach the provider through these wrappers.
        registerActivityLifecycleCallbacks(new LocaleLifecycleCallbacks(new ProviderCallbacks(localeProvider)));

        // Configuration changes reach the provider, together with this context, through the
        // component callbacks.
        registerComponentCallbacks(new LocaleComponentCallbacks(new ConfigCallbacks(localeProvider, this)));

        // If the resolver is overridden, the provider's system locale is used; otherwise the
        // resolver's own locale is applied.
        Locale locale = localeResolver.isOverridden() ? localeProvider.systemLocale
                : localeResolver.getLocale();

        localeResolver.applyLocale(locale);

        // The filter utilities get the same locale, so both stay in step.
        filterUtils.updateLocale(this, locale);
        // Published only now, so LocaleProvider.getInstance() below returns the provider set up
        // above.
        LocaleProvider.instance = localeProvider;

        // On a launch with no saved "localeCode", the current locale string is saved, with any
        // English variant cut to "en": "en_GB" becomes "en", while "fr_FR" stays as it is.
        if (!getPreferences().contains("localeCode")) {
            String localeCode = LocaleProvider.getInstance().getCurrentLocale().toString();
            if (localeCode.startsWith("en_")) localeCode = "en";
            getPreferences().edit().putString("localeCode", localeCode).apply();
            LocaleProvider provider = LocaleProvider.getInstance();
            // Marks the resolver overridden, then applies the provider's system locale and updates
            // the filter with it.
            provider.resolver.setOverridden(true);
            locale = provider.systemLocale;
            provider.resolver.applyLocale(locale);

            provider.filter.updateLocale(this, locale);

        } else {
            // The saved code is normalized before the comparison, so a saved "iw" matches a device
            // whose language getCurrentLanguage reports as "he".
            String localeCode = LocaleUtils.getCurrentLanguage();
            String appVersionLanguage = LocaleUtils.normalizeLanguage(CoreApplication.instance.getPreferences().getString("localeCode", ""));
            if (!appVersionLanguage.equals(localeCode)) {
                // Logged-in users keep their saved language, others follow the device language
                localeCode = CoreApplication.getUserId() > 0 ? appVersionLanguage : localeCode;
            }
            // Only a two-letter code is written back; a longer saved code is left unchanged.
            if (localeCode.length() == 2 )
                CoreApplication.instance.getPreferences().edit().putString("localeCode", localeCode).apply();
            // Example: saved "pt_BR" and device "pt" differ. A signed-in user keeps "pt_BR", which
            // is not two letters, so the saved value is reread and applied as setLocale("pt",
            // "BR"). A guest gets "pt", which is saved and applied through setLanguage("pt").
            localeCode = localeCode.length() == 2 ? localeCode : getPreferences().getString("localeCode", "");
            // A code with exactly one underscore sets both language and country; anything else
            // sets the language from the first part alone.
            String[] localeCodeSplit = localeCode.split("_");
            if (localeCodeSplit.length == 2) {
                LocaleProvider.getInstance().setLocale(this,localeCodeSplit[0],localeCodeSplit[1]);
            } else {
                LocaleProvider.getInstance().setLanguage(this,localeCodeSplit[0]);
            }
        }
    }

    /**
     * Records exceptions that EventBus reports from failing subscriber methods.
     */
    @Subscribe
    public void onEvent(SubscriberExceptionEvent exceptionEvent) {
        CrashReporter.getInstance().recordException(exceptionEvent.throwable);
    }

    /**
     * Delivered on the main thread; a vintage refresh cancels the notification with id 8475.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VintageRefreshed event) {
        notificationManager.cancel(8475);
    }

    /**
     * Logging hooks: messages become crash-report breadcrumbs, throwables are recorded, and errors
     * are logged as "tag: message", for example "Sync: timeout".
     */
    @Override
    public void logMessage(String message) {
        CrashReporter.getInstance().logBreadcrumb(message);
    }

    @Override
    public void logException(Throwable t) {
        CrashReporter.getInstance().recordException(t);
    }

    @Override
    public void logError(String tag, String message) {
        CrashReporter.getInstance().log(tag + ": " + message);
    }

    /**
     * These getters pass session state through from SessionManager. The app variant is the session
     * language, and the remote-feature flag is whatever MainPagerAdapter.hasVcOrDeals() reports.
     */
    @Override
    public Locale getLocale() {
        return SessionManager.getLocale();
    }

    @Override
    public String getRegion() {
        return SessionManager.getCountry4();
    }

    @Override
    public String getAppVariant() {
        return SessionManager.getLanguage();
    }

    @Override
    public boolean isRemoteFeatureEnabled() {
        return MainPagerAdapter.hasVcOrDeals();
    }

    /**
     * Guest status is computed as user id 0, and the user analysis is null when there is no
     * current user. The cellar figure is element 1 of the returned statistics array, and missing
     * preferences default to 0.
     */
    public void updateUserSession() {
        if (userSessionManager != null) {
            userSessionManager.saveSearchParams(this,
                    CoreApplication.getUserId(),
                    CoreApplication.getOrCreateDeviceUuid(),
                    CoreApplication.getUserId() == 0,
                    UserRepository.getCurrentUser() != null ? UserRepository.getCurrentUser().toUserAnalysis() : null,
                    SessionManager.getCountry4(),
                    SessionManager.getStateCode(),
                    OrderHistoryHelper.getDaysSinceLastOrder(),
                    UserVintageQueries.getCellarAndCountStats()[1],
                    userManager.getCachedCount(),
                    getPreferences().getFloat("median_bottle_price", 0),
                    (int) DatabaseHelper.getUserWinePreferenceDao2().count(),
                    getPreferences().getLong("prefs_registration_date", 0),
                    "2022.22.0"
            );
        }
    }

    @Subscribe
    public void onEvent(ErrorHolder errorHolder) {
        CrashReporter.getInstance().recordException(errorHolder.error);
    }

    /**
     * Runs on the main thread, but the upload is queued through eventDispatcher's
     * addJobInBackground with the event's path, URI, source type and vintage ID.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PhotoSendEvent photoSendEvent) {
        eventDispatcher.addJobInBackground(new PhotoSendJob(photoSendEvent.path, photoSendEvent.uri, photoSendEvent.sourceType, photoSendEvent.vintageId));
    }

    /**
     * Each NameAmount becomes a numeric user property named by the event.
     */
    @Subscribe
    public void onEvent(NameAmount nameAmount) {
        userManager.setDoubleProperty(nameAmount.name, nameAmount.amount);
    }

    /**
     * Builds one AdjustEvent from the event code. The caller's properties come first, and "User
     * ID" and "Country" are appended after them, so on a duplicate key these two win and a warning
     * is logged. singleUse properties go to the partner parameters and persistent ones to the
     * callback parameters, so one property can land in both. A parameter is added only when its
     * key and value pass AdjustUtil.isValidParameter.
     */
    @Override
    public void trackEvent(final AnalyticsEvent event, final Double value, final String currency, final TrackingEvent... userProperties) {
        AdjustEvent adjustEvent = new AdjustEvent(event.code);

        // Null when no country has been stored.
        String countryCode = getPreferences().getString("pref_key_country", null);
        TrackingEvent countryProperty = new TrackingEvent("Country", countryCode, true, true);
        TrackingEvent userIdProperty = new TrackingEvent("User ID", String.valueOf(CoreApplication.getUserId()), true, true);

        ArrayList<TrackingEvent> analyticsProperties = new ArrayList<>(Arrays.asList(userProperties));
        analyticsProperties.add(userIdProperty);
        analyticsProperties.add(countryProperty);

        // Attach each property as an Adjust partner and/or callback parameter
        for (TrackingEvent analyticsProperty : analyticsProperties) {
            if (analyticsProperty.singleUse) {
                final String key = analyticsProperty.name;
                final String value_ = analyticsProperty.label;

                if (AdjustUtil.isValidParameter(key, "key", "Partner")
                        && AdjustUtil.isValidParameter(value_, "value", "Partner")) {
                    if (adjustEvent.partnerParameters == null) {
                        adjustEvent.partnerParameters = new LinkedHashMap<String, String>();
                    }

                    String previousValue = adjustEvent.partnerParameters.put(key, value_);

                    if (previousValue != null) {
                        AdjustEvent.logger.warn("Key %s was overwritten", key);
                    }
                }
            }
            if (analyticsProperty.persistent) {
                final String key = analyticsProperty.name;
                final String value_ = analyticsProperty.label;

                if (!AdjustUtil.isValidParameter(key, "key", "Callback")) {
                    continue;
                }

                if (!AdjustUtil.isValidParameter(value_, "value", "Callback")) {
                    continue;
                }

                if (adjustEvent.callbackParameters == null) {
                    adjustEvent.callbackParameters = new LinkedHashMap<String, String>();
                }

                String previousValue = adjustEvent.callbackParameters.put(key, value_);

                if (previousValue != null) {
                    AdjustEvent.logger.warn("Key %s was overwritten", key);
                }
            }
        }

        // Revenue is set only when both value and currency are given, the value is not negative
        // and the currency is not empty; otherwise the event is sent without revenue.
        if (value != null && currency != null) {
            boolean enable = true;
            if (null != value) {
                if (value < 0.0) {
                    AdjustEvent.logger.error("Invalid amount %.5f", value);
                    enable = false;
                } else if (currency.equals("")) {
                    AdjustEvent.logger.error("Currency is empty");
                    enable = false;
                }
            } else {
                AdjustEvent.logger.error("Revenue must be set with currency");
                enable = false;
            }

            if (enable) {
                adjustEvent.revenue = value;
                adjustEvent.currency = currency;
            }
        }

        // The event is dropped unless the shared Adjust session is enabled.
        if (AdjustSessionHolder.getSession().isEnabled()) {
            AdjustSessionHolder.getSession().adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * Passing a null value and currency skips the revenue step.
     */
    @Override
    public void trackEventWithoutValue(AnalyticsEvent event, TrackingEvent... tail) {
        trackEvent(event, null, null, tail);
    }

    /**
     * Looks up the vintage and the first price-availability row for priceId, then sends
     * ADD_TO_CART with these details as properties rather than as Adjust revenue. Revenue is
     * quantity times the market amount, so 3 bottles at 10 give 30.
     */
    @Override
    public void trackAddToCart(Long vintageId, int quantity, Long priceId) {
        Vintage vintage = DatabaseHelper.getVintageDao2().load(vintageId);
        String wineStyleId = vintage != null && vintage.getLocal_wine() != null
                ? String.valueOf(vintage.getLocal_wine().getStyle_id())
                : null;
        QueryBuilder qb = DatabaseHelper.getPriceAvailabilityDao2().queryBuilder();
        WhereCondition condition = PriceAvailabilityDao.Properties.Market_price_id.eq(priceId);
        qb.where(condition);
        List priceAvailabilities = qb.list();
        String price = null;
        String revenue = null;
        String currency = null;
        // With no matching row, price, revenue and currency stay null and are passed on as null
        // labels.
        if (!priceAvailabilities.isEmpty()) {
            PriceAvailability priceAvailability = (PriceAvailability) priceAvailabilities.get(0);
            if (priceAvailability.getMarketPrice() != null) {
                price = String.valueOf(priceAvailability.getMarketPrice().getAmount());
                revenue = String.valueOf(quantity * priceAvailability.getMarketPrice().getAmount());
            }
            currency = String.valueOf(priceAvailability.getCurrency());
        }
        // The Price property has singleUse false, so it reaches only the callback parameters. Wine
        // Style ID goes through String.valueOf, so a missing style arrives as the text "null".
        trackEvent(AnalyticsEvent.ADD_TO_CART, null, null,
                new TrackingEvent("Vintage ID", String.valueOf(vintageId), true, true),
                new TrackingEvent("Wine Style ID", String.valueOf(wineStyleId), true, true),
                new TrackingEvent("Quantity", String.valueOf(quantity), true, true),
                new TrackingEvent("Price", price, false, true),
                new TrackingEvent("Currency", currency, true, true),
                new TrackingEvent("Revenue", revenue, true, true),
                new TrackingEvent("fb_content_type", "product", true, true));
    }

    /**
     * Forwards onResume and onPause of every activity to the Adjust handler while the session is
     * enabled; the other callbacks do nothing. The private constructor limits creation to
     * MyApplication, which registers one instance in onCreate.
     */
    public static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        private AdjustLifecycleCallbacks() {
        }

        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityResumed(Activity activity) {
            AdjustSession session = AdjustSessionHolder.getSession();
            if (session.isEnabled()) {
                session.adjust.onResume();
            }
        }

        public void onActivityPaused(Activity activity) {
            AdjustSession session = AdjustSessionHolder.getSession();
            if (session.isEnabled()) {
                session.adjust.onPause();
            }
        }

        public void onActivityStopped(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        public void onActivityDestroyed(Activity activity) {
        }
    }
}
