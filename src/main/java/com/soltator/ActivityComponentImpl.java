package com.soltator;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;

import com.soltator.activities.BaseActivity;
import com.soltator.activities.BaseFragmentActivity;
import com.soltator.activities.LaunchActivity;

import analytics.Analytics;
import app.listeners2.ActivityCallback;
import app.network2.SessionManager;
import app.listeners2.ActivityCallback2;
import app.listeners2.MagicLinkCallback;
import app.listeners2.ReviewInjector;
import app.listeners2.VintageDetailsCallback;
import com.soltator.activities.MagicLinkActivity;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.activities.ReviewActivity;
import app.settings.listeners.SettingsActivityInjector;
import com.soltator.settings.SettingsActivity;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The component of one activity instance. It injects the activity bases and builds the
 * components of the activity's fragments and view models. ApplicationComponents lists every
 * activity injector of the app; this one implements those whose screens are in the build.
 */
public class ActivityComponentImpl implements
        ActivityCallback,
        ActivityCallback2,
        SettingsActivityInjector,
        ReviewInjector,
        VintageDetailsCallback,
        MagicLinkCallback,
        app.listeners2.ShippingDestinationListener,
        app.listeners2.TranslationCallback,
        app.listeners2.AverageRatingCallback,
        app.listeners2.EngagementAttachable,
        app.listeners2.NotificationsInjector,
        app.listeners2.ScanningWineListCallback,
        app.checkout.listeners.LocationPickerCallback,
        app.market.handlers.FetchVintageInfoListener,
        app.market.handlers.PreferenceProfileListener,
        app.market.handlers.IxdaTixManagementCallback,
        app.market.handlers.RegionBrowserListener,
        app.market.handlers.TasteProfileQuestionnaireCallback,
        app.pritaro.CompareActivityConsumer,
        DefaultViewModelFactories.ActivityEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        ActivityComponent,
        GeneratedComponent {

    public final SingletonComponentImpl singleton;
    public final ActivityRetainedComponentImpl retained;
    public final Activity activity;

    public ActivityComponentImpl(SingletonComponentImpl singleton, ActivityRetainedComponentImpl retained, Activity activity) {
        this.singleton = singleton;
        this.retained = retained;
        this.activity = activity;
    }

    @Override
    public void onActivityAvailable(BaseActivity baseActivity) {
        injectBaseActivity(baseActivity);
    }

    @Override
    public void onActivityReady(BaseFragmentActivity activity) {
        injectBaseActivity(activity);
        activity.apiService = SessionManager.getInstance().getApi();
    }

    @Override
    public void attachSettings(SettingsActivity activity) {
        injectBaseActivity(activity);
    }

    @Override
    public void injectReview(ReviewActivity activity) {
        onActivityReady(activity);
    }

    /** The wine page needs only BaseActivity's fields. */
    @Override
    public void onDetailsRequested(VintageDetailsActivity activity) {
        injectBaseActivity(activity);
    }

    @Override
    public void onMagicLink(MagicLinkActivity activity) {
        injectBaseActivity(activity);
    }

    @Override
    public void onShippingDestinationSelected(com.soltator.activities.SelectShippingDestinationActivity activity) {
        injectBaseActivity(activity);
    }

    @Override
    public void onTranslation(com.soltator.activities.TranslationActivity activity) {
        injectBaseActivity(activity);
        activity.TokenRestService = singleton.getTranslateTokenRestInterface();
        activity.TranslateRestService = singleton.getTranslateRestInterface();
        activity.TranslateTextService = singleton.getTranslateRetrofit().create(app.listeners2.TranslateTextInterface.class);
    }

    @Override
    public void onRatingReady(app.listeners2.AverageRatingActivity2 activity) {
        injectBaseActivity(activity);
        activity.vintageRestService = singleton.getGoRestInterface();
    }

    /** The engagement cards (EngagementCardPopupActivity) read the API injected. */
    @Override
    public void attachTo(com.soltator.activities.EngagementBaseActivity activity) {
        injectBaseActivity(activity);
        activity.restInterface = singleton.getGoRestInterface();
    }

    @Override
    public void injectNotifications(com.soltator.activities.NotificationsActivity activity) {
        injectBaseActivity(activity);
    }

    /** The wine list scanner reads its API injected. */
    @Override
    public void visit(com.soltator.activities.ScanningWineListImageActivity activity) {
        injectBaseActivity(activity);
        activity.restInterface = singleton.getGoRestInterface();
    }

    @Override
    public void onLocationPicked(com.soltator.checkout.activities.LocationPickerActivity activity) {
        injectBaseActivity(activity);
    }

    @Override
    public void onFetchVintageInfoOpened(com.soltator.elbevik.activities.FetchVintageInfoActivity activity) {
        injectBaseActivity(activity);
    }

    /** The grape, region and style pages (WineDetailBaseActivity) get the API injected. */
    @Override
    public void apply(com.soltator.elbevik.activities.PreferenceProfileDetailBaseActivity activity) {
        injectBaseActivity(activity);
        activity.restInterface = singleton.getGoRestInterface();
    }

    @Override
    public void onIxdaTixSubscriptionManagementOpened(com.soltator.elbevik.activities.IxdaTixSubscriptionManagementActivity activity) {
        injectBaseActivity(activity);
    }

    @Override
    public void onRegionBrowserOpened(com.soltator.elbevik.activities.RegionBrowserActivity activity) {
        injectBaseActivity(activity);
    }

    /** The questionnaire saves the answers through its injected API. */
    @Override
    public void onTasteProfileQuestionnaireOpened(com.soltator.elbevik.activities.TasteProfileQuestionnaireActivity activity) {
        injectBaseActivity(activity);
        activity.apiService = singleton.getGoRestInterface();
    }

    /** The adventure comparison loads the adventure through its injected API. */
    @Override
    public void injectInto(com.soltator.wine_adventure.activities.WineAdventureCompareActivity activity) {
        injectBaseActivity(activity);
        activity.adventureApi = singleton.getGoRestInterface();
    }

    /** BaseActivity's own fields, after those of LaunchActivity. */
    public void injectBaseActivity(BaseActivity activity) {
        injectLaunchActivity(activity);
        activity.jobManager = singleton.getConfig();
        activity.analytics = Analytics.getInstance();
        activity.tracker = activity.analytics;
    }

    /** The fields that LaunchActivity, the first of the bases, reads from onCreate on. */
    public void injectLaunchActivity(LaunchActivity launchActivity) {
        launchActivity.analyticsTracker = singleton.getAnalytics();
        launchActivity.sessionStore = singleton.getSource();
        launchActivity.preferences = singleton.getPreferences();
        launchActivity.settings = singleton.getAppConfigManager();
        launchActivity.eventBus = singleton.getConfig();
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
                singleton.application, ViewModelComponentImpl.KEYS, new ViewModelComponentBuilder() {
                    private SavedStateHandle handle;

                    @Override
                    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
                        this.handle = handle;
                        return this;
                    }

                    @Override
                    public ViewModelComponentImpl build() {
                        return new ViewModelComponentImpl(singleton, handle);
                    }
                });
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
        return new FragmentComponentBuilder() {
            private Fragment fragment;

            @Override
            public FragmentComponentBuilder fragment(Fragment fragment) {
                this.fragment = fragment;
                return this;
            }

            @Override
            public FragmentComponentImpl build() {
                return new FragmentComponentImpl(singleton, ActivityComponentImpl.this, fragment);
            }
        };
    }
}
