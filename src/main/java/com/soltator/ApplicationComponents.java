/*
 * Bundles the app's application-level callback and injector interfaces into one abstract type,
 * together with Hilt's activity ViewModel-factory entry point and fragment component builder entry
 * point. The interfaces come from the checkout, listeners, market handler, settings and compare
 * packages. The type declares nothing itself, so its whole contract is the union of the methods of
 * these interfaces.
 */
package com.soltator;

import app.checkout.ShippingOptionsInjector;
import app.checkout.VCLinkInjector;
import app.pritaro.CompareActivityConsumer;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import app.checkout.listeners.LocationPickerCallback;
import app.listeners2.ActivityCallback;
import app.listeners2.ActivityCallback2;
import app.listeners2.AverageRatingCallback;
import app.listeners2.CompareWinesCallback;
import app.listeners2.EngagementAttachable;
import app.listeners2.MagicLinkCallback;
import app.listeners2.MainActivityCallback;
import app.listeners2.NotificationsInjector;
import app.listeners2.OverrideTweaksCallback;
import app.listeners2.ReviewInjector;
import app.listeners2.ScanningWineListCallback;
import app.listeners2.ShippingDestinationListener;
import app.listeners2.TranslationCallback;
import app.listeners2.VintageDetailsCallback;
import app.market.handlers.FetchVintageInfoListener;
import app.market.handlers.PreferenceProfileListener;
import app.market.handlers.RegionBrowserListener;
import app.market.handlers.TasteProfileQuestionnaireCallback;
import app.market.handlers.IxdaTixManagementCallback;
import app.settings.listeners.SettingsActivityInjector;

/**
 * A concrete subclass has to supply every abstract method of all the listed interfaces, and one
 * instance can then be passed wherever any one of them is expected. Adding or dropping an
 * interface here widens or narrows that set. GeneratedComponent marks the type for Hilt.
 */
public abstract class ApplicationComponents
    implements
        AverageRatingCallback,
        ActivityCallback,
        ActivityCallback2,
        CompareWinesCallback,
        EngagementAttachable ,
        MagicLinkCallback,
        MainActivityCallback,
        NotificationsInjector,
        OverrideTweaksCallback,
        ReviewInjector,
        ScanningWineListCallback ,
        ShippingDestinationListener,
        TranslationCallback ,
        VintageDetailsCallback,
        ShippingOptionsInjector,
        VCLinkInjector,
        LocationPickerCallback,
        FetchVintageInfoListener,
        PreferenceProfileListener,
        RegionBrowserListener,
        TasteProfileQuestionnaireCallback,
        IxdaTixManagementCallback,
        SettingsActivityInjector,
        CompareActivityConsumer,
        DefaultViewModelFactories.ActivityEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        GeneratedComponent {}
