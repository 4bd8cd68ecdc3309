/*
 * Hosts tabbed search pages in a CustomViewPager with a TabLayout and one shared SearchView, and
 * serves as host for the search fragments through the interfaces it implements. Each keystroke
 * locks the tabs and paging, stores the text in the slot for the current page and passes it to
 * debouncer, whose callback hands it to that page's fragment and unlocks the tabs. The fragments
 * call back into the activity to show or collapse the presentation switcher, select one of its
 * three icons, fill the query from a suggestion and report search analytics. onSearchFragmentReady
 * assigns the switcher views, so it has to run before showWineList, showEmptyState or
 * setIconSelected use them.
 */
package com.soltator.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.android.material.tabs.TabLayout;
import com.lapism.searchview.SearchView;
import com.soltator.databasemanager.vivinomodels.Merchant;
import com.soltator.fragments.FindFriendsFragment;
import com.soltator.fragments.SearchAllSoltatorFragment;
import com.soltator.fragments.SearchMyWineFragment;
import com.soltator.views.CustomViewPager;

import analytics.Analytics;

import app.click.WineSearchFragment;

import app.feed.DelayedDispatcher;
import app.feed.HeightAnimation;
import app.feed.CollapseAnimation;

import app.callbacks.SearchListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.listeners2.PopupDismissTouchListener;
import app.listeners2.PopupDismissFilterListener;

import org.json.JSONObject;

import app.search.SearchResultsAdapter.ViewType;
import app.search.SearchSectionsAdapter;

import app.wine.list.MyWinesPagerAdapter;

import app.dispatch.TaskRunner;
import app.dispatch2.DispatchTask;
import app.dispatch2.ActionRunnable;

import app.callbacks.QueryChangeListener;

import app.fragment.error.PostAdapterUpdate;

import jp.wasabeef.blurry.Blurry;

import soltator.database.DatabaseHelper;

import app.friends.NoMatchesAdapter;

import soltator.web.app.R;

public class SearchWineActivity extends BaseFragmentActivity
    implements SearchSectionsAdapter.SearchSelectionListener, WineSearchFragment.SearchHost,
               SearchMyWineFragment.WineListHost,
               NoMatchesAdapter.NoMatchesProvider {
	public static final int ZERO_CONSTANT = 0;
	public SearchView searchView;
	public CustomViewPager pager;
	public TabLayout tabLayout;
	/**
	 * Holds each query until its 600 ms delay passes, then hands it to the visible page.
	 */
	public DelayedDispatcher debouncer;
	public MyWinesPagerAdapter pagerAdapter;
	public SearchView.OnQueryTextListener queryListener;
	/**
	 * Created with the activity, so it posts to the looper of the thread that builds the activity.
	 */
	public final Handler handler = new Handler();
	public final ArrayList<View> viewList = new ArrayList<>();
	/**
	 * One query slot per pager page, indexed by pager.getCurrentItem(), so only pages 0 to 2 can
	 * store text.
	 */
	public final String[] queries = new String[3];
	/**
	 * Set by logEvent and sent with each search event by trackSearch; null until a suggestion has
	 * been used.
	 */
	public String lastSuggestionType;
	public Merchant merchant;
	public View presentationSwitcher;
	public ImageView basicSwitcher;
	public ImageView collapsedSwitcher;
	public ImageView fullSwitcher;
	public View progressBarContainer;
	/**
	 * Cleared once the filter guide is set up, so the guide is offered at most once for each
	 * activity instance.
	 */
	public boolean filterGuideEligible = true;
	public ViewGroup rootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Check if we have been opened for a specific merchant
		if (getIntent().hasExtra("merchant_id")) {
			// An id with no stored merchant finishes the activity and returns before
			// setContentView, so no view or listener is set up.
			long id = getIntent().getLongExtra("merchant_id", 0);
			merchant = DatabaseHelper.getMerchantDao2().load(id);
			if (merchant == null) {
				supportFinishAfterTransition();
				return;
			}
		}

		if (merchant == null) {
			// Only the general search is tracked as a screen here; a merchant search skips it.
			analyticsTracker.trackScreen("Android - My Wines - Search");
		}

		// The callback moves to the UI thread before it touches views, then unlocks the tabs and
		// paging that were locked when typing began.
		debouncer = new DelayedDispatcher(600L, query -> runOnUiThread(() -> {
			// The query reaches the page in view; tabs and paging work again.
			tabLayout.setEnabled(true);
			pager.setPagingEnabled(true);
			// pagerAdapter or the page fragment may not exist yet, in which case the query is
			// dropped.
			QueryChangeListener page = pagerAdapter != null ? pagerAdapter.getFragmentAt(pager.getCurrentItem()) : null;
			if (page != null) {
				page.onQueryTextChange(query);
			}
		}));

		setContentView(R.layout.search_wines_layout);

		// Kept so onResume can remove any blur overlay Blurry left on the window.
		rootView = (ViewGroup)findViewById(android.R.id.content).getRootView();

		pager = (CustomViewPager)findViewById(R.id.pager);
		tabLayout = (TabLayout)findViewById(R.id.tabs);

		searchView = (SearchView)findViewById(R.id.searchView);
		searchView.setShadow(false);
		searchView.setVoice(false);
		searchView.setVersion(1000);
		((ImageView) searchView.findViewById(R.id.imageView_arrow_back)).setImageResource(R.drawable.icon_search);
		((ImageView) searchView.findViewById(R.id.imageView_arrow_back)).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		final ImageView clearButton = (ImageView)searchView.findViewById(R.id.imageView_clear);

		progressBarContainer = findViewById(R.id.progressBarContainer);

		searchView.postDelayed(new DispatchTask(this, 10), 250);

		queryListener = new SearchView.OnQueryTextListener() {
			@Override public boolean onQueryTextChange(String s) {
				Objects.toString(pager.getAdapter());

				// Tabs and paging stay locked until the delayed query arrives, so the page that
				// gets the text is the same one whose slot was written below.
				tabLayout.setEnabled(false);
				pager.setPagingEnabled(false);

				queries[pager.getCurrentItem()] = s;
				// The clear button is visible only while the field holds text.
				clearButton.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(s)) {
					clearButton.setVisibility(View.VISIBLE);
				}

				debouncer.dispatch(s, false);
				return true;
			}

			@Override public boolean onQueryTextSubmit(String s) {
				searchView.hideKeyboard();
				findViewById(R.id.parent_layout).requestFocus();
				// When the session value "text_search_explorer_results" is "on", in any case, the
				// submission goes straight to the first page's fragment; otherwise it goes through
				// debouncer with the true flag.
				if ("on".equalsIgnoreCase(sessionStore.getString("text_search_explorer_results"))) {
					if (pagerAdapter != null) {
						SearchListener fragment;
						if (pagerAdapter.fragments.size() > 0) {
							fragment = (SearchListener)pagerAdapter.fragments.get(0);
						} else {
							fragment = null;
						}
						if (fragment != null) {
							fragment.onQueryTextSubmit(s);
						}
					}
				} else {
					debouncer.dispatch(s, true);
				}
				// The query is tracked in both branches.
				analyticsTracker.trackEvent(Analytics.AnalyticsEvent.SEARCH_QUERY_ACTION, "query", s);
				return true;
			}
		};

		searchView.post(new ActionRunnable(this, 3));
	}

	@Override public void onDestroy() {
		super.onDestroy();
	}

	@Override public void onResume() {
		super.onResume();
		// rootView is null when onCreate returned early for an unknown merchant.
		if (rootView != null) {
			Blurry.delete(rootView);
		}
	}

	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// The result is forwarded to the page at index 2 as a FindFriendsFragment; any
			// failure, such as a null adapter or a wrong type, is swallowed and the result is
			// dropped.
			FindFriendsFragment findFriendsFragment = (FindFriendsFragment)pagerAdapter.getFragmentAt(2);
			findFriendsFragment.onActivityResult(requestCode, resultCode, data);
		} catch (Exception ignored) {
		}
	}

	@Override public void onBackPressed() {
		super.onBackPressed();
		// The field is cleared after the default back handling has run.
		searchView.setText("");
	}

	@Override public void onJsonResult(JSONObject jsonObject, boolean overridingUsername) {
		try {
			FindFriendsFragment findFriendsFragment = (FindFriendsFragment)pagerAdapter.getFragmentAt(2);
			// The friends JSON goes to the same page at index 2, with any exception swallowed.
			findFriendsFragment.handleFacebookFriends(jsonObject, overridingUsername);
		} catch (Exception ignored) {
		}
	}

	@Override public Merchant getMerchant() {
		return merchant;
	}

	@Override public String getSearchName() {
		return null;
	}

	@Override public String getQuery() {
		// Returns the text last typed on the current page, or null if that page never got any.
		return queries[pager.getCurrentItem()];
	}

	@Override public void onNewSearch() {
		if (searchView != null) {
			searchView.setQuery("", false);
		}
	}

	@Override public void resetLongPressedItems(View view) {
		// The reset is posted on handler with a 100 ms delay.
		handler.postDelayed(new PostAdapterUpdate(this, view, 7), 100);
	}

	public void animateBackAllListViewItems(View swipedView) {
		resetLongPressedItems(swipedView);
	}

	@Override public List<View> getLongPressedItems() {
		return viewList;
	}

	@Override public SearchView getSearchView() {
		return searchView;
	}

	@Override public View getSearchBarView() {
		return progressBarContainer;
	}

	@Override public void showWineList() {
		View presentationSwitcher = this.presentationSwitcher;
		// Measures the natural height first, then drops the height to 1 so HeightAnimation grows
		// the view from nearly nothing up to that height.
		presentationSwitcher.measure(-1, -2);
		int measuredHeight = presentationSwitcher.getMeasuredHeight();
		presentationSwitcher.getLayoutParams().height = 1;
		presentationSwitcher.setVisibility(View.VISIBLE);
		// Duration is the height in pixels divided by density: 144 px at density 3 gives 48 ms.
		Animation animation = new HeightAnimation(presentationSwitcher, measuredHeight);
		// one millisecond per density-independent pixel of height
		animation.setDuration((int) (measuredHeight / presentationSwitcher.getContext().getResources().getDisplayMetrics().density));
		presentationSwitcher.startAnimation(animation);
		// The guide needs the stored "filter_guide_dismissed" flag to be false and this instance
		// not to have offered it yet.
		if (!preferences.getBoolean("filter_guide_dismissed", false) && filterGuideEligible) {
			View popupFilterGuideView = getLayoutInflater().inflate(R.layout.search_guide_layout, null);
			Drawable drawable = popupFilterGuideView.findViewById(R.id.search_filter_guide).getBackground();
			Resources resources = getResources();
			Resources.Theme theme = getTheme();
			// The guide background takes the grapevine_bright color.
			drawable.setColorFilter(resources.getColor(R.color.grapevine_bright, theme), PorterDuff.Mode.SRC_ATOP);
			final PopupWindow popupFilterGuide = new PopupWindow(popupFilterGuideView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			popupFilterGuide.setOutsideTouchable(true);
			popupFilterGuide.setTouchable(true);
			popupFilterGuide.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popupFilterGuide.setOnDismissListener(new PopupDismissFilterListener(this));
			popupFilterGuide.setTouchInterceptor(new PopupDismissTouchListener(this, popupFilterGuide));
			// Showing the popup is scheduled 500 ms later only when basicSwitcher exists, but
			// eligibility below is cleared either way.
			if (basicSwitcher != null) {
				basicSwitcher.postDelayed(new TaskRunner(this, popupFilterGuide, 2), 500);
			}
			filterGuideEligible = false;
		}
	}

	@Override public void showEmptyState() {
		View presentationSwitcher = this.presentationSwitcher;
		// No new measure pass here: the collapse starts from the height the switcher already has,
		// with the same pixels-per-density duration.
		int measuredHeight = presentationSwitcher.getMeasuredHeight();
		Animation animation = new CollapseAnimation(presentationSwitcher, measuredHeight);
		animation.setDuration((int) (measuredHeight / presentationSwitcher.getContext().getResources().getDisplayMetrics().density));
		presentationSwitcher.startAnimation(animation);
	}

	@Override public ImageView getRegionIcon() {
		return basicSwitcher;
	}

	@Override public ImageView getWineStyleIcon() {
		return fullSwitcher;
	}

	@Override public ImageView getGrapeIcon() {
		return collapsedSwitcher;
	}

	/**
	 * The smoke_backdrop tint marks an icon as not selected.
	 */
	public final void tintIcon(ImageView switcher) {
		Resources resources = getResources();
		Resources.Theme theme = getTheme();
		switcher.setColorFilter(resources.getColor(R.color.smoke_backdrop, theme), PorterDuff.Mode.SRC_ATOP);
	}

	/**
	 * All three icons go back to the unselected tint before the chosen one gets the smoke tint, so
	 * exactly one looks selected; all three must already be assigned by onSearchFragmentReady.
	 */
	@Override public void setIconSelected(ImageView switcher, boolean animate) {
		tintIcon(basicSwitcher);
		tintIcon(collapsedSwitcher);
		tintIcon(fullSwitcher);
		Resources resources = getResources();
		Resources.Theme theme = getTheme();
		switcher.setColorFilter(resources.getColor(R.color.smoke, theme), PorterDuff.Mode.SRC_ATOP);
		if (animate) {
			MyWinesPagerAdapter pagerAdapter = this.pagerAdapter;
			Object firstFragment;
			if (pagerAdapter.fragments.size() > 0) {
				firstFragment = pagerAdapter.fragments.get(0);
			} else {
				firstFragment = null;
			}
			// The first page is expected to be a SearchAllSoltatorFragment; with no fragments,
			// nothing is animated.
			SearchAllSoltatorFragment fragment = (SearchAllSoltatorFragment)firstFragment;
			if (fragment != null) {
				// The icon's tag, set in onSearchFragmentReady, tells the first fragment which layout to
				// switch to.
				ViewType viewType = (ViewType)switcher.getTag();
				// Posted to the list so the layout changes after pending layout work; the adapter
				// is checked when the task runs, not when it is posted.
				fragment.recyclerView.post(() -> {
					if (fragment.adapter != null) {
						fragment.adapter.updateViewType(viewType, false);
					}
				});
			}
		}
	}

	/**
	 * Puts the suggestion text plus a trailing space into the field without submitting, so
	 * "Merlot" becomes "Merlot ", and records the suggestion type for the next trackSearch.
	 */
	@Override public void logEvent(String eventCode, String name) {
		lastSuggestionType = name;
		searchView.setQuery(eventCode + " ", false);
	}

	public final void switchPresentation(ImageView imageView, ViewType presentation) {
		// The choice is tracked, then saved as the enum's name under "presentation_type" before
		// the icons and list update.
		analyticsTracker.trackEvent(Analytics.AnalyticsEvent.SEARCH_BUTTON_CHANGE_VIEW, "Current view", presentation);
		preferences.edit().putString("presentation_type", presentation.toString()).apply();
		setIconSelected(imageView, true);
	}

	@Override public void onSearchFragmentReady() {
		presentationSwitcher = findViewById(R.id.searchPresentationSwitcher);
		basicSwitcher = presentationSwitcher.findViewById(R.id.searchPresentationSwitcherBasic);
		collapsedSwitcher = presentationSwitcher.findViewById(R.id.searchPresentationSwitcherCollapsed);
		fullSwitcher = presentationSwitcher.findViewById(R.id.searchPresentationSwitcherFull);

		// These tags carry the ViewType that both the click listener and setIconSelected read
		// back.
		basicSwitcher.setTag(ViewType.BASIC);
		collapsedSwitcher.setTag(ViewType.COLLAPSED);
		fullSwitcher.setTag(ViewType.FULL);

		// One listener serves all three icons; the tag on the tapped view decides the
		// presentation.
		View.OnClickListener switchToTagged = v -> switchPresentation((ImageView) v, (ViewType) v.getTag());
		basicSwitcher.setOnClickListener(switchToTagged);
		collapsedSwitcher.setOnClickListener(switchToTagged);
		fullSwitcher.setOnClickListener(switchToTagged);
	}

	@Override public void trackSearch(String type, Integer resultCount, Integer wordsInQuery) {
		// Each search event reports how many SEARCH_BUTTON_SEARCH events have been counted so far,
		// together with the last suggestion type.
		Integer searchAmount = analyticsTracker.getEventCount(Analytics.AnalyticsEvent.SEARCH_BUTTON_SEARCH);
		analyticsTracker.trackEvent(Analytics.AnalyticsEvent.MY_WINES_BUTTON_SEARCH, "range", type, "results_shown",
								 resultCount, "words_in_search_string", wordsInQuery,
								 "Event occurences", searchAmount, "Suggestion Type", lastSuggestionType);
	}
}
