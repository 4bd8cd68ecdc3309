package com.soltator;

import androidx.fragment.app.Fragment;

import app.click.HomeFeedConsumer;
import app.click.ProfileFragmentListener;
import app.click.ScanningFragmentConsumer;
import app.click.SearchAllFragmentListener;
import app.click.WineListAttacher;
import app.dialog.SupportInjector;
import app.settings.listeners.SettingsFragmentInjector;
import app.ui.wine.WineActionsListener;
import com.soltator.winedetails.WineActionsFragment;
import com.soltator.dialogfragments.AddEditPersonalNoteDialogFragmentSupport;
import com.soltator.elbevik.MerchandizingFragment;
import com.soltator.fragments.BaseWineListFragment;
import com.soltator.fragments.HomeFeedFragment;
import com.soltator.fragments.ProfileFragment;
import com.soltator.fragments.ScanningFragment;
import com.soltator.fragments.SearchAllSoltatorFragment;
import com.soltator.settings.SettingsBaseFragment;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

import market.MerchandizingFragmentCallback;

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
}
