/*
 * Joins into one abstract type the app initializer contract and the providers for the HTTP client,
 * components, config, session, preferences, analytics, API and translation services, source and
 * settings. It also carries Hilt's fragment-context fix, retained-component builder and
 * service-component builder entry points.
 */
package com.soltator;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import app.contract.SettingsProvider;
import app.contract.SourceProvider;
import app.injection.AnalyticsProvider;
import app.injection.ApiServiceProvider;
import app.injection.ComponentProvider;
import app.injection.ConfigProvider;
import app.injection.HttpClientProvider;
import app.injection.PreferencesProvider;
import app.injection.SessionProvider;
import app.injection.TranslateServiceProvider;
import app.injection.TranslateTokenServiceProvider;
import app.injection.UserPreferencesProvider;

/**
 * Declares no members, so a concrete subclass must implement every method of these interfaces, and
 * its instance can then be handed out as any one of these providers.
 */
public abstract class WineModuleBase implements
    AppInitializer ,
    HttpClientProvider ,
    ComponentProvider,
    ConfigProvider,
    SessionProvider ,
    PreferencesProvider ,
    UserPreferencesProvider ,
    AnalyticsProvider ,
    ApiServiceProvider ,
    TranslateServiceProvider,
    TranslateTokenServiceProvider ,
    SourceProvider,
    SettingsProvider,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    ServiceComponentManager.ServiceComponentBuilderEntryPoint,
    GeneratedComponent {

}
