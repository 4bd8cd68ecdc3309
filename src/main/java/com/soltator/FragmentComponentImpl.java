package com.soltator;

import androidx.fragment.app.Fragment;

import adventure.library.LibraryFragmentInjector;
import app.click.FindFriendsInjector;
import app.click.HomeFeedConsumer;
import app.click.ProfileFragmentListener;
import app.click.QuantityPickerInjector;
import app.click.ReviewActionsInjector;
import app.click.ScanningFragmentConsumer;
import app.click.SearchAllFragmentListener;
import app.click.TopListDetailsHandler;
import app.click.WineListAttacher;
import app.dialog.DialogInjector;
import app.dialog.NetPromoterInjector;
import app.dialog.SupportInjector;
import app.elbevik.ixdatix.IxdaTixFAQTasteProfileInjector;
import app.locationpicker.LocationPickerInjector;
import app.settings.listeners.SettingsFragmentInjector;
import app.ui.wine.WineActionsListener;
import com.soltator.checkout.fragments.LocationPickerFragment;
import com.soltator.winedetails.WineActionsFragment;
import com.soltator.dialogfragments.AddEditPersonalNoteDialogFragment;
import com.soltator.dialogfragments.AddEditPersonalNoteDialogFragmentSupport;
import com.soltator.dialogfragments.NetPromoterDialogFragment;
import com.soltator.elbevik.MerchandizingFragment;
import com.soltator.elbevik.ShoppingCartFragment;
import com.soltator.elbevik.ShoppingCartsOverviewFragment;
import com.soltator.elbevik.UpsellingFragment;
import com.soltator.elbevik.fragments.IxdaTixFAQTasteProfileFragment;
import com.soltator.wine_adventure.fragments.WineAdventureLibraryFragment;
import com.soltator.fragments.BaseWineListFragment;
import com.soltator.fragments.FindFriendsFragment;
import com.soltator.fragments.HomeFeedFragment;
import com.soltator.fragments.ProfileFragment;
import com.soltator.fragments.QuantityPickerBottomSheetDialogFragment;
import com.soltator.fragments.ReviewActionsFragment;
import com.soltator.fragments.ScanningFragment;
import com.soltator.fragments.SearchAllSoltatorFragment;
import com.soltator.fragments.TopListsDetailsFragment;
import com.soltator.settings.SettingsBaseFragment;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

import market.MerchandizingFragmentCallback;
import market.ShoppingCartFragmentCallback;
import market.ShoppingCartsOverviewCallback;
import market.UpsellingFragmentCallback;

/**
 * The component of one fragment instance. FragmentComponents lists every fragment injector of the
 * app; this one implements those whose fragments are in the build.
 */
public class FragmentComponentImpl implements
        DefaultViewModelFactories.FragmentEntryPoint,
        SettingsFragmentInjector,
        HomeFeedConsumer,
        ScanningFragmentConsumer,
        WineActionsListener,
        MerchandizingFragmentCallback,
        ProfileFragmentListener,
        SupportInjector,
        WineListAttacher,
        SearchAllFragmentListener,
        ReviewActionsInjector,
        FindFriendsInjector,
        QuantityPickerInjector,
        TopListDetailsHandler,
        ShoppingCartFragmentCallback,
        ShoppingCartsOverviewCallback,
        UpsellingFragmentCallback,
        LibraryFragmentInjector,
        LocationPickerInjector,
        IxdaTixFAQTasteProfileInjector,
        NetPromoterInjector,
        DialogInjector,
        FragmentComponent,
        GeneratedComponent {

    public final SingletonComponentImpl singleton;
    public final ActivityComponentImpl activityComponent;
    public final Fragment fragment;

    public FragmentComponentImpl(SingletonComponentImpl singleton, ActivityComponentImpl activityComponent, Fragment fragment) {
        this.singleton = singleton;
        this.activityComponent = activityComponent;
        this.fragment = fragment;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        return activityComponent.getHiltInternalFactoryFactory();
    }

    /** The settings list reads nothing injected: its preferences and API come from statics. */
    @Override
    public void attachFragment(SettingsBaseFragment fragment) {
    }

    /** The home feed (ActivityFeedFragment) reads its API, job poster and preferences injected. */
    @Override
    public void bindHomeFeed(HomeFeedFragment fragment) {
        fragment.apiInterface = singleton.getGoRestInterface();
        fragment.eventTracker = singleton.getConfig();
        fragment.sharedPreferences = singleton.getPreferences();
    }

    @Override
    public void attachScanning(ScanningFragment fragment) {
        fragment.jobManager = singleton.getConfig();
    }

    /** The wine actions sheet reads nothing injected. */
    @Override
    public void onWineActionsReady(WineActionsFragment fragment) {
    }

    /** The shop tab: MarketFragment reads the "wine_list" preferences and the app preferences. */
    @Override
    public void accept(MerchandizingFragment fragment) {
        fragment.preferences = singleton.getPreferences();
        fragment.searchFilter = singleton.getSource();
    }

    /** The profile tab: UserProfileFragment reads its API, job poster, preferences and app preferences injected. */
    @Override
    public void onProfileFragment(ProfileFragment fragment) {
        fragment.api = singleton.getGoRestInterface();
        fragment.eventPoster = singleton.getConfig();
        fragment.prefs = singleton.getPreferences();
        fragment.appConfig = singleton.getSource();
    }

    /** The personal note dialog of a wine's log saves through the job poster and names its screen to analytics. */
    @Override
    public void injectSupport(AddEditPersonalNoteDialogFragmentSupport dialog) {
        dialog.noteSaver = singleton.getConfig();
        dialog.analyticsTracker = singleton.getAnalytics();
    }

    /** The user's wine list (MyWinesFragment) queues its sync through the job poster. */
    @Override
    public void attachTo(BaseWineListFragment fragment) {
        fragment.stateHolder = singleton.getConfig();
    }

    /** The wine search page (WineSearchFragment) reads its API, job poster and preferences injected. */
    @Override
    public void onSearchAllFragment(SearchAllSoltatorFragment fragment) {
        fragment.restApi = singleton.getGoRestInterface();
        fragment.searchPresenter = singleton.getConfig();
        fragment.preferences = singleton.getPreferences();
    }

    /** The review's actions (ReviewContract) read the API injected. */
    @Override
    public void inject(ReviewActionsFragment fragment) {
        fragment.goRestApi = singleton.getGoRestInterface();
    }

    /** Find friends (FindFriendsFragment2) asks the API for the user's friends on the social networks. */
    @Override
    public void injectFindFriends(FindFriendsFragment fragment) {
        fragment.goRestInterface = singleton.getGoRestInterface();
    }

    /** The quantity picker reads nothing injected. */
    @Override
    public void injectQuantityPicker(QuantityPickerBottomSheetDialogFragment fragment) {
    }

    /** A top list's page (TopListPageFragment) reads its API, preferences and analytics injected. */
    @Override
    public void showTopListDetails(TopListsDetailsFragment fragment) {
        fragment.api = singleton.getGoRestInterface();
        fragment.prefs = singleton.getPreferences();
        fragment.tracker = singleton.getAnalytics();
    }

    /** The cart's fragments read nothing injected. */
    @Override
    public void accept(ShoppingCartFragment fragment) {
    }

    @Override
    public void accept(ShoppingCartsOverviewFragment fragment) {
    }

    @Override
    public void accept(UpsellingFragment fragment) {
    }

    /** The adventure library (AdventureLibraryFragmentBase) queues its jobs through the job poster. */
    @Override
    public void inject(WineAdventureLibraryFragment fragment) {
        fragment.requestQueue = singleton.getConfig();
    }

    /** The pickup location map reads nothing injected: its view model holds the API. */
    @Override
    public void injectLocationPicker(LocationPickerFragment fragment) {
    }

    /** The club's taste profile page (TasteProfileFragment) reads the user's preference profile through the API. */
    @Override
    public void inject(IxdaTixFAQTasteProfileFragment fragment) {
        fragment.api = singleton.getGoRestInterface();
    }

    /** The net promoter dialog keeps the score in the app preferences. */
    @Override
    public void inject(NetPromoterDialogFragment dialog) {
        dialog.preferences = singleton.getPreferences();
    }

    /** The personal note dialog saves through the job poster and names its screen to analytics. */
    @Override
    public void injectDialog(AddEditPersonalNoteDialogFragment dialog) {
        dialog.noteSaver = singleton.getConfig();
        dialog.analyticsTracker = singleton.getAnalytics();
    }
}
