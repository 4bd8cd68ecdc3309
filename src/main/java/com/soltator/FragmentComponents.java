/*
 * Bundles the fragment-level injector and callback interfaces into one abstract type that declares
 * nothing of its own, together with Hilt's fragment ViewModel-factory entry point. They cover
 * location picking, support, dialogs and feedback, search, item lists, profiles, shopping carts,
 * merchandizing, upselling, settings and the home feed.
 */
package com.soltator;

import market.MerchandizingFragmentCallback;
import market.ShoppingCartFragmentCallback;
import market.ShoppingCartsOverviewCallback;
import market.UpsellingFragmentCallback;
import app.click.FindFriendsInjector;
import app.click.HomeFeedConsumer;
import app.click.ScanningFragmentConsumer;
import click.ItemListInjector;
import app.click.ProfileFragmentListener;
import app.click.QuantityPickerInjector;
import app.click.ReviewActionsInjector;
import app.click.SearchAllFragmentListener;
import click.SearchInjector;
import app.click.TopListDetailsHandler;
import app.click.WineListAttacher;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;
import app.dialog.DialogInjector;
import app.dialog.NetPromoterInjector;
import app.dialog.SupportInjector;
import feedback.FeedbackInjector;
import app.locationpicker.LocationPickerInjector;
import purchase.CartInjector;
import app.settings.listeners.SettingsFragmentInjector;
import app.ui.wine.WineActionsListener;
import app.elbevik.ixdatix.IxdaTixFAQTasteProfileInjector;

/**
 * Any concrete subclass must implement the abstract methods of all these interfaces at once, and a
 * single instance then serves wherever any of them is asked for. GeneratedComponent marks the type
 * for Hilt.
 */
public abstract class FragmentComponents
    implements
        LocationPickerInjector ,
        SupportInjector,
        DialogInjector,
        NetPromoterInjector ,
        WineListAttacher,
        FindFriendsInjector ,
        ItemListInjector,
        ProfileFragmentListener,
        QuantityPickerInjector,
        ReviewActionsInjector ,
        SearchInjector ,
        SearchAllFragmentListener,
        TopListDetailsHandler,
        MerchandizingFragmentCallback,
        ShoppingCartFragmentCallback,
        ShoppingCartsOverviewCallback,
        UpsellingFragmentCallback ,
        IxdaTixFAQTasteProfileInjector,
        CartInjector,
        SettingsFragmentInjector,
        FeedbackInjector,
        WineActionsListener ,
        HomeFeedConsumer,
        ScanningFragmentConsumer,
        DefaultViewModelFactories.FragmentEntryPoint,
        GeneratedComponent {}
