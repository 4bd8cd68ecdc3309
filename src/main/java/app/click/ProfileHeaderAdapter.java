/*
 * Builds the single header row of a sectioned profile list: profile image, name, badge, the count
 * rows, a status band for ixdaTix data, and a paged strip of extended info. The hosting fragment
 * sets the public fields (user, isLoadingWines, hasBackgroundImage, isPrivateProfile) and then has
 * the row rebound. onBindViewHolder reads those fields and values from callbacks, which it casts
 * to UserProfileFragment, and then lays out either the current user's profile or another user's
 * profile. ExtendedInfoAdapter supplies the stats and bio/website pages. ProfileViewHolder wires
 * its click listeners once, when the holder is created, and they read the adapter's fields at
 * click time. startActivityWithTransition opens list screens with a shared-element transition
 * whenever the activity has a fab view.
 */
package app.click;

import androidx.recyclerview.widget.PagerSnapHelper;
import android.view.LayoutInflater;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.DebouncedClickListener;
import com.soltator.activities.FollowersActivity;
import com.soltator.activities.FollowingsActivity;
import com.soltator.activities.FriendsListActivity;
import com.soltator.activities.MyWinesActivity;
import com.soltator.activities.RankActivity;
import com.soltator.activities.RegisterActivity;
import com.soltator.activities.StoriesActivity;
import com.soltator.activities.RatingListActivity;
import com.soltator.activities.RatedWinesActivity;
import com.soltator.activities.WishListedWinesActivity;
import com.soltator.activities.MyWishlistActivity;
import com.soltator.activities.CellarListActivity;
import com.soltator.activities.ShowProfileImageActivity;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserStatistics;
import com.soltator.jsonModels.BoxStatus;
import com.soltator.jsonModels.SubscriptionStatus;
import com.soltator.jsonModels.IxdaTix;
import com.soltator.jsonModels.IxdaTixSubscriptionInfo;
import com.soltator.views.OvalImageView;
import com.soltator.views.PicassoHelper;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import analytics.Analytics;
import app.tallelia.FriendViewHolder;
import app.feed.AppConfigManager;
import app.feed.CountryRepository;
import app.feed.FeatureFlag;
import app.listeners2.ClickActionListener;
import app.listeners2.ClickDispatcher;
import app.repository.UserRepository;
import app.wine.list.ItemHighlightAdapter;
import app.ixdatix.ActionClickListener;
import app.ui.listeners.ProfileClickListener;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import scheduling.RowCallback;
import sections.SectionAdapter;
import sections.SectionHost;
import androidx.core.app.ActivityOptionsCompat;
import soltator.web.app.R;

/**
 * This is the header for {@link UserProfileFragment}
 */
public class ProfileHeaderAdapter extends SectionAdapter {

    /**
     * Both rotations are loaded once and shared by every bind and every toggle tap. The toggle
     * click checks hasStarted and hasEnded on these same instances to ignore taps made while a
     * rotation is still running.
     */
    public final Animation rotateOpenAnimation;
    public final Animation rotateCloseAnimation;

    /**
     * Supplies the activity and context for intents, animations and the fab lookup. It must be
     * attached whenever a bind or click runs, because getActivity() is passed straight into
     * intents and preference lookups.
     */
    public final Fragment fragment;
    public static final int DEFAULT_INDEX = 0;
    /**
     * Index of the extended info page shown last. The scroll listener in ProfileViewHolder writes
     * it when a swipe settles, and onBindViewHolder scrolls back to it. If it is past the new page
     * count it resets to DEFAULT_INDEX: for example, a saved 1 with only the stats page (count 1)
     * becomes 0.
     */
    public int scrollPosition = 0;
    /**
     * Created on the first current-user bind and attached to that bind's extended info recycler.
     * The null check keeps later binds from attaching a second helper.
     */
    public PagerSnapHelper snapHelper;

    /**
     * Every bind and most clicks cast this to UserProfileFragment to read display name, logo,
     * counts and ixdaTix data, so any other implementation throws ClassCastException.
     */
    public ProfileCallbacks callbacks;


    /**
     * Loads the rotate animations from the fragment's activity, so the fragment has to be attached
     * when the adapter is built.
     */
    public ProfileHeaderAdapter(SectionHost host, Fragment fragment, ProfileCallbacks callbacks) {
        super(host);
        rotateOpenAnimation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.rotate_open);
        rotateCloseAnimation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.rotate_close);
        this.fragment = fragment;
        this.callbacks = callbacks;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The header has one layout, so no view type is consulted. Inflating with attach set to
        // false leaves adding the view to RecyclerView.
        return new ProfileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_binder, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int flag) {
        ProfileViewHolder profileViewHolder = (ProfileViewHolder) holder;

        profileViewHolder.badgeImage.setVisibility(View.GONE);
        profileViewHolder.userType.setText(null);
        profileViewHolder.userBackgroundNotPresent.setVisibility(View.GONE);
        profileViewHolder.followStatusButton.setVisibility(View.GONE);
        profileViewHolder.followRequestStatusButton.setVisibility(View.GONE);
        profileViewHolder.unregisteredUserView.setVisibility(View.GONE);
        profileViewHolder.onBoardingView.setVisibility(View.GONE);
        profileViewHolder.privacyAuthorizedView.setVisibility(View.GONE);
        // Drops any rotation left on the toggle by the previous bind before the branches below may
        // start a new one.
        profileViewHolder.extendedToggle.clearAnimation();

        // skeleton shown while the wines are loading
        if (isLoadingWines) {
            // The loading placeholder follows isLoadingWines on every bind, whatever the user
            // state.
            profileViewHolder.loadingWinesDivider.setVisibility(View.VISIBLE);
            profileViewHolder.loadingWinesContainer.setVisibility(View.VISIBLE);
        } else {
            profileViewHolder.loadingWinesDivider.setVisibility(View.GONE);
            profileViewHolder.loadingWinesContainer.setVisibility(View.GONE);
        }

        if (user != null) {
            if (user.getUserStatistics() != null) {
                try {
                    // A failed refresh is swallowed so the header still renders. The counts below
                    // then read whatever values the statistics object already holds.
                    user.getUserStatistics().refresh();
                } catch (Exception e) {
                    //ignore.
                }
            }
            // The placeholder for a missing background appears only when a user is present and
            // hasBackgroundImage is false.
            if (!hasBackgroundImage) {
                profileViewHolder.userBackgroundNotPresent.setVisibility(View.VISIBLE);
            }

            // The logo URL comes from the fragment, not from user. A null URL gives the round
            // placeholder drawable instead of a Picasso load.
            String userImageUrl = ((UserProfileFragment) callbacks).getDisplayLogo();
            if (userImageUrl != null) {
                // The profile transformation is added before fit and centerCrop, and the bordered
                // one after them. The request loads into the OvalImageView with no completion
                // callback.
                RequestCreator requestCreator = Picasso.get().load(userImageUrl);
                requestCreator.transform(PicassoHelper.profileTransformation);
                requestCreator.fit();
                requestCreator.centerCrop();
                requestCreator.transform(PicassoHelper.borderedProfileTransformation);
                requestCreator.into(profileViewHolder.profileImage, null);
            } else {
                profileViewHolder.profileImage.setImageResource(R.drawable.user_placeholder_round);
            }
            // Shows the alias from the fragment. The onboarding branch further down overwrites it
            // with a welcome text.
            profileViewHolder.userName.setText(((UserProfileFragment) callbacks).getDisplayAlias());
            // userType was cleared at the top of the bind, so only featured users get this label
            // and badge.
            if (user.getIs_featured()) {
                profileViewHolder.badgeImage.setVisibility(View.VISIBLE);
                profileViewHolder.badgeImage.setImageResource(R.drawable.badge_big_featured);
                profileViewHolder.userType.setText(R.string.featured_user);
            }

            // A new ExtendedInfoAdapter is built on each bind, so its pages reflect the current
            // bio and website. Its item count also sizes the dot indicator: stats plus details
            // gives 2 dots, stats alone gives 1.
            profileViewHolder.extendedInfoRecycler.setAdapter(new ExtendedInfoAdapter());


            int itemCount = profileViewHolder.extendedInfoRecycler.getAdapter().getItemCount();

            profileViewHolder.circleIndicatorRecycler.setAdapter(new ItemHighlightAdapter(
                    R.layout.extended_info_circle_indicator_item,
                    R.drawable.extended_info_selected_circle_shape,
                    R.drawable.extended_info_default_circle_shape,
                    itemCount));
            // An empty page list, which happens when the user is null, skips scrolling. Only an
            // out-of-range position is reset and pushed to the indicator; an in-range position is
            // scrolled to directly.
            if (itemCount > 0) {
                if (scrollPosition >= itemCount) {
                    scrollPosition = DEFAULT_INDEX;
                    ((ItemHighlightAdapter) profileViewHolder.circleIndicatorRecycler.getAdapter()).setSelectedPosition(scrollPosition);
                }
                profileViewHolder.extendedInfoRecycler.scrollToPosition(scrollPosition);
            }

            // The orientation of this layout manager is set per branch below: horizontal paging
            // for the current user, a vertical list for another user.
            LinearLayoutManager llm = (LinearLayoutManager) profileViewHolder.extendedInfoRecycler.getLayoutManager();

            if (UserRepository.isCurrentUser(user)) {
                // localCount and the fragment's other counts can be null while loading. A null
                // count shows "-" in its row and fails the zero checks below.
                final Integer myWinesCount = ((UserProfileFragment) callbacks).localCount;
                final Integer orderCount = user.getPurchase_order_count();
                // The stardust view is hidden only when the wine count is known to be zero; a null
                // count keeps it visible.
                if (myWinesCount != null && myWinesCount == 0) {
                    profileViewHolder.stardustView.setVisibility(View.GONE);
                } else {
                    profileViewHolder.stardustView.setVisibility(View.VISIBLE);
                }
                // While profile_modified is false the user is treated as unregistered, and the
                // banner text depends on the wine count. Under 5 gives the first text and 5 to 15
                // the second. More than 15, or a null count, gives the warning text. For example,
                // 3 gives the first, 15 the second and 16 the warning.
                if (!CoreApplication.instance.getPreferences().getBoolean("profile_modified", false)) {
                    //unregistered user case

                    profileViewHolder.unregisteredUserView.setVisibility(View.VISIBLE);
                    if (myWinesCount != null && myWinesCount < 5) {
                        profileViewHolder.unregisteredUserView.setText(R.string.fond_of_your_soltator_wines_remember_to_create_and_account_so_that_you_never_lose_them_register_now);
                    } else if (myWinesCount != null && myWinesCount <= 15) {
                        profileViewHolder.unregisteredUserView.setText(R.string.remember_to_create_a_soltator_account_if_you_dont_want_to_lose_your_wines_should_you_change_or_lose_your_phone_register_now);
                    } else {
                        profileViewHolder.unregisteredUserView.setText(R.string.warning_without_a_soltator_account_you_have_no_way_to_access_your_wines_should_you_change_or_lose_your_phone_register_now);
                    }
                    // The unregistered case hides the toggle and the extended info. Because the
                    // chain uses else-if, the saved-visibility and empty-statistics branches are
                    // skipped.
                    profileViewHolder.userType.setVisibility(View.GONE);
                    profileViewHolder.extendedToggle.setVisibility(View.GONE);
                    profileViewHolder.extendedInfoContainer.setVisibility(View.GONE);
                } else if (CoreApplication.instance.getPreferences().contains("PREF_KEY_FOLLOWERS_FOLLOWING_VISIBILITY")) {
                    // Restores the visibility saved by the toggle click. Only GONE or VISIBLE are
                    // applied; the MIN_VALUE default or any other stored int leaves the layout's
                    // visibility unchanged. The arrow starts the open rotation when collapsed and
                    // the close rotation when expanded, so it points the right way.
                    int savedVisibility = CoreApplication.instance.getPreferences().getInt("PREF_KEY_FOLLOWERS_FOLLOWING_VISIBILITY", Integer.MIN_VALUE);
                    if (savedVisibility == View.GONE || savedVisibility == View.VISIBLE) {
                        profileViewHolder.extendedInfoContainer.setVisibility(savedVisibility);
                        profileViewHolder.extendedToggle.setVisibility(View.VISIBLE);
                        profileViewHolder.extendedToggle.startAnimation(profileViewHolder.extendedInfoContainer.getVisibility() == View.GONE ? rotateOpenAnimation : rotateCloseAnimation);
                    }
                }
                //This is the case, where the current user has no followers or following. For ex: new user after first signup.
                else if (user.getUserStatistics() == null ||
                        (user.getUserStatistics().getFollowers_count() == 0 && user.getUserStatistics().getFollowings_count() == 0)) {
                    // This branch runs only when nothing was saved. It collapses the info for a
                    // user with no statistics, or with zero followers and zero followings. A user
                    // with followers and no saved choice keeps the layout's default visibility.
                    profileViewHolder.extendedInfoContainer.setVisibility(View.GONE);
                    profileViewHolder.extendedToggle.setVisibility(View.VISIBLE);
                    profileViewHolder.extendedToggle.startAnimation(profileViewHolder.extendedInfoContainer.getVisibility() == View.GONE ? rotateOpenAnimation : rotateCloseAnimation);
                }

                // All four list rows show on the user's own profile; the other-user branch hides
                // My wines and cellar.
                profileViewHolder.myWinesContainer.setVisibility(View.VISIBLE);
                profileViewHolder.ratingsContainer.setVisibility(View.VISIBLE);
                profileViewHolder.wishlistContainer.setVisibility(View.VISIBLE);
                profileViewHolder.cellarContainer.setVisibility(View.VISIBLE);

                // The ixdaTix views are hidden before they are evaluated, so a rebind shows only
                // the case matched now.
                profileViewHolder.ixdaTixContainer.setVisibility(View.GONE);
                profileViewHolder.ixdaTixInfo.setVisibility(View.GONE);
                profileViewHolder.alreadyMemberIcon.setVisibility(View.GONE);
                UserProfileFragment profileFragment = (UserProfileFragment) callbacks;
                IxdaTix ixdaTix = profileFragment.ixdaTix;
                IxdaTixSubscriptionInfo subscriptionInfo = profileFragment.subscriptionInfo;
                // With ixdaTix data but no subscriptionInfo, the join button shows only when the
                // wine_club_entry_points flag equals 1. With subscriptionInfo, the container shows
                // and the status picks the icon. ISSUE_PAYMENT or ISSUE_SHIPPING gives the issue
                // icon, and ACTIVE looks at the boxes. Failing both, a delivered previous box
                // gives the delivered icon, and INACTIVE gives the join button or hides the
                // container, depending on the flag.
                if (ixdaTix != null) {
                    boolean hasJoin = false;
                    if (subscriptionInfo != null) {
                        Integer alreadyMember = null;
                        // Called with true for any subscriptionInfo; showJoinButton calls it with
                        // false.
                        profileFragment.trackClubBand(ixdaTix, true);
                        profileViewHolder.ixdaTixContainer.setVisibility(View.VISIBLE);
                        if (SubscriptionStatus.ISSUE_PAYMENT.equals(subscriptionInfo.status) || SubscriptionStatus.ISSUE_SHIPPING.equals(subscriptionInfo.status)) {
                            alreadyMember = R.drawable.vwc_issue;

                        } else if (SubscriptionStatus.ACTIVE.equals(subscriptionInfo.status)) {
                            // The ACTIVE sub-cases are tested in order and the first match wins. A
                            // BUILDING or READY previous box gives the ready icon. A previous box
                            // that is null, DELIVERED or SKIPPED, with a SCHEDULED next box that
                            // has a date, gives the date text. A SHIPPED previous box gives the
                            // shipped icon. Null, DELIVERED or SKIPPED with a SKIPPED next box
                            // gives the skipped icon. ISSUE_GENERATION or PREVIEW_ERROR gives the
                            // issue icon. If none match, the container shows with no icon.
                            if (subscriptionInfo.boxPrevious != null && (BoxStatus.BUILDING.equals(subscriptionInfo.boxPrevious.status) || BoxStatus.READY.equals(subscriptionInfo.boxPrevious.status))) {
                                alreadyMember = R.drawable.ic_vwc_ready;
                            } else if ((subscriptionInfo.boxPrevious == null || BoxStatus.DELIVERED.equals(subscriptionInfo.boxPrevious.status) || BoxStatus.SKIPPED.equals(subscriptionInfo.boxPrevious.status))
                                    && (subscriptionInfo.boxNext != null && BoxStatus.SCHEDULED.equals(subscriptionInfo.boxNext.status) && subscriptionInfo.boxNext.scheduledFor != null)) {
                                profileViewHolder.ixdaTixInfo.setVisibility(View.VISIBLE);
                                // getBestDateTimePattern turns the "MMM d" skeleton into the
                                // locale's own order of abbreviated month and day, and the same
                                // CoreApplication.locale is used to format it.
                                profileViewHolder.ixdaTixInfo.setText(new SimpleDateFormat(DateFormat.getBestDateTimePattern(CoreApplication.locale, "MMM d"), CoreApplication.locale).format(subscriptionInfo.boxNext.scheduledFor));
                                profileViewHolder.ixdaTixInfo.setTextColor(ContextCompat.getColor(profileViewHolder.itemView.getContext(), R.color.grapevine_bold));
                                profileViewHolder.ixdaTixInfo.setBackgroundResource(R.drawable.background_subscription_status_active);

                            } else if (subscriptionInfo.boxPrevious != null && BoxStatus.SHIPPED.equals(subscriptionInfo.boxPrevious.status)) {
                                alreadyMember = R.drawable.vwc_shipped;
                            } else if ((subscriptionInfo.boxPrevious == null || BoxStatus.DELIVERED.equals(subscriptionInfo.boxPrevious.status) || BoxStatus.SKIPPED.equals(subscriptionInfo.boxPrevious.status))
                                    && (subscriptionInfo.boxNext != null && BoxStatus.SKIPPED.equals(subscriptionInfo.boxNext.status))) {
                                alreadyMember = R.drawable.vwc_skipped;
                            } else if (subscriptionInfo.boxPrevious != null && (BoxStatus.ISSUE_GENERATION.equals(subscriptionInfo.boxPrevious.status) || BoxStatus.PREVIEW_ERROR.equals(subscriptionInfo.boxPrevious.status))) {
                                alreadyMember = R.drawable.vwc_issue;
                            }
                        } else if (subscriptionInfo.boxPrevious != null && BoxStatus.DELIVERED.equals(subscriptionInfo.boxPrevious.status)) {
                            alreadyMember = R.drawable.vwc_delivered;
                        } else if (SubscriptionStatus.INACTIVE.equals(subscriptionInfo.status)) {
                            // The flag must be exactly 1L; any other value hides the container
                            // that was just made visible.
                            if (AppConfigManager.getInstance().getLong(FeatureFlag.wine_club_entry_points) == 1L) {
                                hasJoin = true;
                                showJoinButton(profileViewHolder, ixdaTix);
                            } else {
                                profileViewHolder.ixdaTixContainer.setVisibility(View.GONE);
                            }
                        }
                        // alreadyMember stays null for the date and join cases, so the icon
                        // remains hidden there.
                        if (alreadyMember != null) {
                            profileViewHolder.alreadyMemberIcon.setImageResource(alreadyMember);
                            profileViewHolder.alreadyMemberIcon.setVisibility(View.VISIBLE);
                        }
                        // If the join button was shown, its ClickDispatcher listener is kept.
                        // Otherwise the container gets an ActionClickListener carrying this
                        // adapter, ixdaTix, subscriptionInfo and the number 1, which replaces the
                        // holder's no-op listener.
                        if (!hasJoin) {
                            profileViewHolder.ixdaTixContainer.setOnClickListener(new ActionClickListener(this, ixdaTix, subscriptionInfo, 1));
                        }
                    } else if (AppConfigManager.getInstance().getLong(FeatureFlag.wine_club_entry_points) == 1L) {
                        showJoinButton(profileViewHolder, ixdaTix);
                    }
                }

                // The orders row shows in shop markets, or when the order count is positive. For
                // example, 0 orders outside a shop market keeps it hidden.
                profileViewHolder.ordersContainer.setVisibility(View.GONE);
                if (CountryRepository.isShopMarket() || (orderCount != null && orderCount > 0)) {
                    profileViewHolder.ordersContainer.setVisibility(View.VISIBLE);
                }
                // The helper makes a horizontal swipe settle on whole pages, which the scroll
                // listener relies on when it reads the page index.
                if (snapHelper == null) {
                    snapHelper = new PagerSnapHelper();
                    snapHelper.attachToRecyclerView(profileViewHolder.extendedInfoRecycler);
                }

                // Horizontal paging with a visible dot indicator is used only on the user's own
                // profile.
                llm.setOrientation(LinearLayoutManager.HORIZONTAL);
                profileViewHolder.circleIndicatorRecycler.setVisibility(View.VISIBLE);

                // Unknown counts read "-" instead of "0", so a count that has not loaded yet is
                // not shown as empty.
                profileViewHolder.myWinesCount.setText(myWinesCount != null ? String.valueOf(myWinesCount) : "-");
                profileViewHolder.ratingsCount.setText(profileFragment.ratingCount != null ? String.valueOf(profileFragment.ratingCount) : "-");
                profileViewHolder.wishlistCount.setText(profileFragment.wishlistCount != null ? String.valueOf(profileFragment.wishlistCount) : "-");
                profileViewHolder.cellarCount.setText(profileFragment.cellarCount != null ? String.valueOf(profileFragment.cellarCount) : "-");

                UserStatistics statistics = user.getUserStatistics();
                if (statistics != null) {
                    // The stories row appears only with a positive count taken from the user's
                    // statistics.
                    int storiesCount = statistics.getActivity_stories_count();
                    if (storiesCount > 0) {
                        profileViewHolder.storiesCount.setText(String.valueOf(storiesCount));
                        profileViewHolder.stories.setVisibility(View.VISIBLE);
                    }
                }

                profileViewHolder.ordersCount.setText(null);
                // A null order count shows "0", unlike the other rows, which show "-".
                profileViewHolder.ordersCount.setText(orderCount != null ? Integer.toString(orderCount) : "0");

                // Onboarding applies when the wine count is known to be zero and there are no
                // orders (null or 0). It hides the user type, toggle, extended info and register
                // banner, and shows the onboarding view. It also overrides the unregistered and
                // saved-visibility choices made above.
                if (myWinesCount != null && myWinesCount == 0 && (orderCount == null || orderCount == 0)) {
                    profileViewHolder.userType.setVisibility(View.GONE);
                    profileViewHolder.extendedToggle.clearAnimation();
                    profileViewHolder.extendedToggle.setVisibility(View.GONE);
                    profileViewHolder.extendedInfoContainer.setVisibility(View.GONE);
                    profileViewHolder.unregisteredUserView.setVisibility(View.GONE);

                    profileViewHolder.onBoardingView.setVisibility(View.VISIBLE);

                    // An empty display name gives the generic welcome; otherwise the name is put
                    // into the welcome_x string.
                    if (TextUtils.isEmpty(((UserProfileFragment) callbacks).getDisplayName())) {
                        profileViewHolder.userName.setText(R.string.welcome_to_soltator);
                    } else {
                        String message = profileViewHolder.itemView.getContext().getString(R.string.welcome_x, ((UserProfileFragment) callbacks).getDisplayName());
                        profileViewHolder.userName.setText(message);
                    }


                    UserProfileFragment onboardingFragment = (UserProfileFragment) callbacks;
                    // pendingCount works as a once-guard. The onboarding analytics event is sent
                    // only while it is not 1, and then it is set to 1, so repeated binds of the
                    // same fragment track it once.
                    if (onboardingFragment.pendingCount == null || onboardingFragment.pendingCount != 1) {
                        Analytics
                                .getInstance()
                                .track(Analytics.AnalyticsEvent.TAB_BAR_BUTTON_MY_WINES, "Onboarding", true, "Variant", 1);
                    }
                    onboardingFragment.pendingCount = 1;
                }
            } else {
                // Another user's profile: no stardust or toggle, and follow buttons set from the
                // relationship. My wines, cellar, orders and ixdaTix are hidden.
                profileViewHolder.stardustView.setVisibility(View.GONE);
                profileViewHolder.extendedToggle.setVisibility(View.GONE);
                FriendViewHolder.bindRelationButtons(user, profileViewHolder.followStatusButton, profileViewHolder.followRequestStatusButton);

                profileViewHolder.myWinesContainer.setVisibility(View.GONE);
                profileViewHolder.cellarContainer.setVisibility(View.GONE);

                profileViewHolder.ordersContainer.setVisibility(View.GONE);
                profileViewHolder.ixdaTixContainer.setVisibility(View.GONE);

                // The vertical list shows every extended info page stacked. INVISIBLE rather than
                // GONE keeps the indicator's space in the layout.
                llm.setOrientation(LinearLayoutManager.VERTICAL);
                profileViewHolder.circleIndicatorRecycler.setVisibility(View.INVISIBLE);
                // Clears both counts first, so a previous user's numbers do not remain when the
                // new statistics lack them.
                profileViewHolder.wishlistCount.setText(null);
                profileViewHolder.ratingsCount.setText(null);

                if (user.getUserStatistics() != null && user.getUserStatistics().getRatings_count() != null) {
                    profileViewHolder.ratingsCount.setText(String.valueOf(user.getUserStatistics().getRatings_count()));
                }

                if (user.getUserStatistics() != null && user.getUserStatistics().getWishlist_count() != null) {
                    profileViewHolder.wishlistCount.setText(String.valueOf(user.getUserStatistics().getWishlist_count()));
                }

                // When restricted, the privacy notice replaces the ratings and wishlist rows. The
                // stories count is filled only when not restricted.
                if (isFollowRestricted(FriendViewHolder.visibilityForUser(user))) {
                    profileViewHolder.privacyAuthorizedView.setVisibility(View.VISIBLE);
                    profileViewHolder.ratingsContainer.setVisibility(View.GONE);
                    profileViewHolder.wishlistContainer.setVisibility(View.GONE);
                } else {
                    profileViewHolder.privacyAuthorizedView.setVisibility(View.GONE);
                    profileViewHolder.ratingsContainer.setVisibility(View.VISIBLE);
                    profileViewHolder.wishlistContainer.setVisibility(View.VISIBLE);
                    UserStatistics statistics = user.getUserStatistics();
                    if (statistics != null) {
                        int storiesCount = statistics.getActivity_stories_count();
                        if (storiesCount > 0) {
                            profileViewHolder.storiesCount.setText(String.valueOf(storiesCount));
                            profileViewHolder.stories.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            // Runs for both own and other profiles, giving the follow buttons a RowCallback built
            // from this adapter and 11.
            FriendViewHolder.bindUserButtons(new RowCallback(this, 11), user, profileViewHolder.followStatusButton, profileViewHolder.followRequestStatusButton);
        } else if (isPrivateProfile) {
            profileViewHolder.privacyAuthorizedView.setVisibility(View.VISIBLE);
            profileViewHolder.ratingsContainer.setVisibility(View.GONE);
            profileViewHolder.wishlistContainer.setVisibility(View.GONE);
        } else {
            profileViewHolder.privacyAuthorizedView.setVisibility(View.GONE);
            profileViewHolder.ratingsContainer.setVisibility(View.VISIBLE);
            profileViewHolder.wishlistContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True only when the visibility is null or authorized, the adapter's user is non-null, its
     * relationship is non-null, and is_followed_by_me is false. For example, authorized and not
     * followed gives true, while a visibility of none or a null relationship gives false. It reads
     * the adapter's user field for the relationship, not a parameter.
     */
    public boolean isFollowRestricted(UserVisibility visibility) {
        return ((visibility == null || visibility.equals(UserVisibility.authorized))
                && (user != null
                && (user.getUserRelationship() != null
                && !user.getUserRelationship().getIs_followed_by_me())));
    }

    /**
     * Shows the container with the join label and its colours, and hides the member icon. It sets
     * a ClickDispatcher built from this adapter, ixdaTix and 12, which replaces any earlier
     * listener on the container.
     */
    public final void showJoinButton(ProfileViewHolder profileViewHolder, IxdaTix ixdaTix) {
        ((UserProfileFragment) callbacks).trackClubBand(ixdaTix, false);
        profileViewHolder.ixdaTixContainer.setVisibility(View.VISIBLE);
        profileViewHolder.ixdaTixInfo.setVisibility(View.VISIBLE);
        profileViewHolder.ixdaTixInfo.setText(R.string.join);
        profileViewHolder.ixdaTixInfo.setTextColor(ContextCompat.getColor(profileViewHolder.itemView.getContext(), R.color.smoke));
        profileViewHolder.ixdaTixInfo.setBackgroundResource(R.drawable.background_join);
        profileViewHolder.alreadyMemberIcon.setVisibility(View.GONE);
        profileViewHolder.ixdaTixContainer.setOnClickListener(new ClickDispatcher(this, ixdaTix, 12));
    }

    @Override
    public int getItemCount() {
        // The section always has exactly one header row.
        return 1;
    }

    /**
     * Null until a profile is loaded. Holder listeners read this field when tapped, so they act on
     * whichever user is set at that moment.
     */
    @Nullable
    public User user;

    /**
     * Set by the host before a rebind; read only in onBindViewHolder.
     */
    public boolean isLoadingWines;
    public boolean hasBackgroundImage;
    public boolean isPrivateProfile;

    /**
     * Supplies the pages of the extended info strip. The item list is fixed when the adapter is
     * constructed, and onBindViewHolder creates a new adapter on each header bind to pick up
     * changes.
     */
    public class ExtendedInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<ExtendedInfoItem> items;

        /**
         * The "#.#" pattern keeps at most one decimal and drops a trailing zero: 1500 gives "1.5"
         * and 2000 gives "2".
         */
        public final DecimalFormat decimalFormat = new DecimalFormat("#.#");

        /**
         * With no user the list stays empty and the header shows zero dots. Otherwise STATS is
         * always page 0, and DETAILS is added only when the bio or the website is non-empty.
         */
        public ExtendedInfoAdapter() {
            this.items = new ArrayList<>();
            if (user == null) {
                return;
            }
            this.items.add(new ExtendedInfoItem(ExtendedInfoViewType.STATS));
            if (!TextUtils.isEmpty(((UserProfileFragment) callbacks).getDisplayBio()) || !TextUtils.isEmpty(((UserProfileFragment) callbacks).getDisplayWebsite())) {
                this.items.add(new ExtendedInfoItem(ExtendedInfoViewType.DETAILS));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any view type other than STATS gets the details layout.
            if (viewType == ExtendedInfoViewType.STATS) {
                return new StatsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.extended_info_stats_layout, parent, false));
            } else {
                return new DetailsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.extended_info_details_layout, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Leaves the inflated views unbound when the user has gone null since the adapter was
            // built.
            if (user == null) {
                return;
            }
            if (holder instanceof StatsViewHolder) {
                render(user, (StatsViewHolder) holder);
            } else if (holder instanceof DetailsViewHolder) {
                render((DetailsViewHolder) holder);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).viewType;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Counts above 999 are divided by 1000 as a float and suffixed with "k"; for example, 1234
         * becomes 1.234, which gives "1.2k". Counts from 1 to 999 print as they are, and zero or
         * negative counts give "-".
         */
        public String formatCount(long count) {
            String value;
            if (count > 999) {
                value = decimalFormat.format(count / 1000F) + "k";
            } else if (count <= 0) {
                value = "-";
            } else {
                value = String.valueOf(count);
            }
            return value;
        }

        /**
         * These values are both the item view types and the values checked in onCreateViewHolder,
         * so they must stay distinct.
         */
        private class ExtendedInfoViewType {
            static final int STATS = 0;
            static final int DETAILS = 1;
        }

        public class ExtendedInfoItem {
            public int viewType;

            public ExtendedInfoItem(int viewType) {
                this.viewType = viewType;
            }
        }

        /**
         * Holds the following, followers and rank counts.
         */
        public class StatsViewHolder extends RecyclerView.ViewHolder {

            public final TextView followingCountText;
            public final TextView followersCountText;
            public final TextView rankCountText;
            public final TextView rankInText;
            public final View followersContainer;
            public final View followingContainer;
            public final View rankContainer;

            public StatsViewHolder(View itemView) {
                super(itemView);
                followingCountText = (TextView) itemView.findViewById(R.id.following_count);
                followersCountText = (TextView) itemView.findViewById(R.id.followers_count);
                rankCountText = (TextView) itemView.findViewById(R.id.rank_count);
                rankInText = (TextView) itemView.findViewById(R.id.rank_in);
                followersContainer = itemView.findViewById(R.id.followers);
                followingContainer = itemView.findViewById(R.id.following);
                rankContainer = itemView.findViewById(R.id.rank);
            }
        }

        /**
         * Holds the user's bio and website.
         */
        public class DetailsViewHolder extends RecyclerView.ViewHolder {

            public final TextView bioText;
            public final TextView websiteText;

            public DetailsViewHolder(View itemView) {
                super(itemView);
                bioText = (TextView) itemView.findViewById(R.id.user_bio);
                websiteText = (TextView) itemView.findViewById(R.id.user_website);
            }
        }

        /**
         * When the profile is restricted and not the user's own, all three counts read "-".
         * Otherwise following shows the formatted count when positive and "0" when not. Followers
         * shows "0" when visibility is none or the count is known to be non-positive, and "-" when
         * there are no statistics. Rank shows "-" when visibility is none, the rank is
         * non-positive or the ranking is missing. For example, 2500 followers shows "2.5k".
         */
        private void render(final User user, final StatsViewHolder holder) {
            final UserVisibility visibility = user.getVisibility();
            // hide the counts if not allowed to see them and current user doesn't follow them.
            if (isFollowRestricted(visibility) && !UserRepository.isCurrentUser(user)) {
                holder.followingCountText.setText("-");
                holder.followersCountText.setText("-");
                holder.rankCountText.setText("-");
            } else {
                UserStatistics statistics = user.getUserStatistics();
                if (statistics != null && statistics.getFollowings_count() > 0) {
                    holder.followingCountText.setText(formatCount(statistics.getFollowings_count()));
                } else {
                    holder.followingCountText.setText("0");
                }
                // handle case for follower count based to visibility.
                if (((visibility != null && visibility.equals(UserVisibility.none)) || user.getUserStatistics() != null && user.getUserStatistics().getFollowers_count() <= 0)) {
                    holder.followersCountText.setText("0");
                } else {
                    holder.followersCountText.setText(user.getUserStatistics() != null ? formatCount(user.getUserStatistics().getFollowers_count()) : "-");
                }

                if (((visibility != null && visibility.equals(UserVisibility.none)) || user.getRanking() != null && user.getRanking().rank <= 0)) {
                    holder.rankCountText.setText("-");
                } else {
                    holder.rankCountText.setText(user.getRanking() != null ? formatCount(user.getRanking().rank) : "-");
                }
            }

            // The country for the rank label comes from the fragment's user. For the current user
            // it is the stored pref_key_country; for anyone else it is the address country. It
            // falls back to an empty string, which keeps toUpperCase from hitting null.
            UserProfileFragment profileFragment = (UserProfileFragment) callbacks;
            User profileUser = profileFragment.user;
            String nanoCountryCode = null;
            if (profileUser != null) {
                if (UserRepository.isCurrentUser(profileUser)) {
                    nanoCountryCode = profileFragment.prefs.getString("pref_key_country", null);
                } else if (profileFragment.user.getAddress() != null) {
                    nanoCountryCode = profileFragment.user.getAddress().country;
                }
            }
            if (nanoCountryCode == null) {
                nanoCountryCode = "";
            }
            holder.rankInText.setText(holder.rankInText.getContext().getString(R.string.rank_in_, nanoCountryCode.toUpperCase(), nanoCountryCode));

            // These listeners are created on each render and capture this render's visibility, but
            // they read the adapter's user when tapped. Rank opens for the user's own profile, or
            // whenever follow is not restricted.
            holder.rankContainer.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    if (UserRepository.isCurrentUser(ProfileHeaderAdapter.this.user) || !isFollowRestricted(visibility)) {
                        Analytics
                                .getInstance()
                                .track(Analytics.AnalyticsEvent.PROFILE_BUTTON_SOCIAL, "Button", "Rank");
                        Intent intent = new Intent(fragment.getActivity(), RankActivity.class);
                        intent.putExtra("arg_user_id", ProfileHeaderAdapter.this.user.getId());
                        v.getContext().startActivity(intent);
                    }
                }
            });

            // Own profile opens FollowingsActivity; another user opens FriendsListActivity with a
            // task_name extra. Both pass the alias, the id and the following count, with 0 when
            // there are no statistics.
            holder.followingContainer.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    User currentUser = ProfileHeaderAdapter.this.user;
                    if (UserRepository.isCurrentUser(currentUser) || !isFollowRestricted(visibility)) {
                        Analytics
                                .getInstance()
                                .track(Analytics.AnalyticsEvent.PROFILE_BUTTON_SOCIAL, "Button", "Following");
                        Intent intent;
                        if (UserRepository.isCurrentUser(currentUser)) {
                            intent = new Intent(holder.itemView.getContext(), FollowingsActivity.class);
                        } else {
                            intent = new Intent(holder.itemView.getContext(), FriendsListActivity.class);
                            intent.putExtra("task_name", "get_following_people");
                        }
                        intent.putExtra("user_name", ((UserProfileFragment) callbacks).getDisplayAlias());
                        intent.putExtra("userId", currentUser.getId());
                        intent.putExtra("followings", currentUser.getUserStatistics() != null ? currentUser.getUserStatistics().getFollowings_count() : 0);
                        fragment.startActivity(intent);
                    }
                }
            });

            // Stricter than following for other users: visibility must be non-null, not restricted
            // and not none. A null visibility therefore opens following but not followers.
            holder.followersContainer.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    User currentUser = ProfileHeaderAdapter.this.user;
                    if (UserRepository.isCurrentUser(currentUser)) {
                        Analytics
                                .getInstance()
                                .track(Analytics.AnalyticsEvent.PROFILE_BUTTON_SOCIAL, "Button", "Followers");
                        Intent intent = new Intent(holder.itemView.getContext(), FollowersActivity.class);
                        intent.putExtra("user_name", ((UserProfileFragment) callbacks).getDisplayAlias());
                        intent.putExtra("userId", currentUser.getId());
                        intent.putExtra("followers", currentUser.getUserStatistics() != null ? currentUser.getUserStatistics().getFollowers_count() : 0);
                        fragment.startActivity(intent);
                    } else if (visibility != null && !isFollowRestricted(visibility) && !visibility.equals(UserVisibility.none)) {
                        Analytics
                                .getInstance()
                                .track(Analytics.AnalyticsEvent.PROFILE_BUTTON_SOCIAL, "Button", "Followers");
                        Intent intent = new Intent(holder.itemView.getContext(), FriendsListActivity.class);
                        intent.putExtra("task_name", "get_followers_people");
                        intent.putExtra("user_name", ((UserProfileFragment) callbacks).getDisplayAlias());
                        intent.putExtra("userId", currentUser.getId());
                        intent.putExtra("followers", currentUser.getUserStatistics() != null ? currentUser.getUserStatistics().getFollowers_count() : 0);
                        fragment.startActivity(intent);
                    }
                }
            });
        }

        /**
         * Each text starts hidden and appears only when its value is non-empty, so a reused holder
         * does not keep an old bio or link. The website click goes through a ClickActionListener
         * built from this adapter, the holder, the URL and 3.
         */
        private void render(final DetailsViewHolder holder) {
            holder.bioText.setVisibility(View.GONE);
            String description = ((UserProfileFragment) callbacks).getDisplayBio();
            if (!TextUtils.isEmpty(description)) {
                holder.bioText.setVisibility(View.VISIBLE);
                holder.bioText.setText(description);
            }
            holder.websiteText.setVisibility(View.GONE);
            String webUrl = ((UserProfileFragment) callbacks).getDisplayWebsite();
            if (!TextUtils.isEmpty(webUrl)) {
                holder.websiteText.setVisibility(View.VISIBLE);
                holder.websiteText.setOnClickListener(new ClickActionListener(this, holder, webUrl, 3));
                holder.websiteText.setText(webUrl);
            }
        }
    }

    /**
     * Its listeners are wired once per holder and read the adapter's fields when tapped, so
     * binding a new user needs no rewiring. It is an inner class, so each holder belongs to one
     * adapter instance.
     */
    public class ProfileViewHolder extends RecyclerView.ViewHolder {
        /** The adapter the row belongs to (ProfileClickListener kind 17 reads its user and fragment). */
        public final ProfileHeaderAdapter profileAdapter = ProfileHeaderAdapter.this;

        public final View userBackgroundNotPresent;
        public final RecyclerView extendedInfoRecycler;
        public final ViewGroup extendedInfoContainer;
        public final RecyclerView circleIndicatorRecycler;
        public final View stories;
        public final TextView storiesCount;
        public final ToggleButton followStatusButton;
        public final ToggleButton followRequestStatusButton;
        public final ImageView badgeImage;
        public final TextView userName;
        public final TextView userType;
        public final OvalImageView profileImage;
        public final View stardustView;
        public final ImageView extendedToggle;

        public final View myWinesContainer;
        public final TextView myWinesCount;

        public final View ratingsContainer;
        public final TextView ratingsCount;
        public final View wishlistContainer;
        public final TextView wishlistCount;
        public final View cellarContainer;
        public final TextView cellarCount;
        public final View ordersContainer;
        public final TextView ordersCount;

        public final View ixdaTixContainer;
        public final TextView ixdaTixInfo;
        public final ImageView alreadyMemberIcon;

        public final TextView unregisteredUserView;
        public final View onBoardingView;

        public final View privacyAuthorizedView;
        public final View loadingWinesDivider;
        public final View loadingWinesContainer;

        public static final int NO_FLAG = 0;

        public ProfileViewHolder(View itemView) {
            super(itemView);

            userBackgroundNotPresent = itemView.findViewById(R.id.user_background_image_not_present);

            extendedInfoContainer = (ViewGroup) itemView.findViewById(R.id.extended_info_container);

            extendedInfoRecycler = (RecyclerView) itemView.findViewById(R.id.recycler_view_extended_info);
            // Nested scrolling is off for both inner recyclers, so their scrolls are not
            // dispatched to the enclosing list as nested scrolls.
            extendedInfoRecycler.setNestedScrollingEnabled(false);
            circleIndicatorRecycler = (RecyclerView) itemView.findViewById(R.id.recycler_view_extended_info_circle_indicator);
            circleIndicatorRecycler.setNestedScrollingEnabled(false);

            stories = itemView.findViewById(R.id.stories_container);
            storiesCount = (TextView) itemView.findViewById(R.id.stories_count);

            // Acts only when a swipe settles and the indicator holds an ItemHighlightAdapter. It
            // takes the last visible item as the page index, which the snap helper makes the
            // current page. For example, swiping to the details page stores 1, highlights dot 1,
            // and lets the next bind scroll back there.
            extendedInfoRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    RecyclerView.Adapter circleIndicatorAdapter = circleIndicatorRecycler.getAdapter();
                    if (circleIndicatorAdapter instanceof ItemHighlightAdapter && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        scrollPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                        ((ItemHighlightAdapter) circleIndicatorAdapter).setSelectedPosition(scrollPosition);
                    }
                }
            });

            followStatusButton = (ToggleButton) itemView.findViewById(R.id.follow_status);
            followRequestStatusButton = (ToggleButton) itemView.findViewById(R.id.follow_request_status);

            userName = (TextView) itemView.findViewById(R.id.user_name);
            userType = (TextView) itemView.findViewById(R.id.user_type);
            profileImage = (OvalImageView) itemView.findViewById(R.id.profile_image);
            stardustView = itemView.findViewById(R.id.stardust);

            badgeImage = (ImageView) itemView.findViewById(R.id.badge);

            extendedToggle = (ImageView) itemView.findViewById(R.id.toggle_extended);

            myWinesContainer = itemView.findViewById(R.id.my_wines_container);
            myWinesCount = (TextView) itemView.findViewById(R.id.my_wines_count);

            ratingsContainer = itemView.findViewById(R.id.ratings_container);
            ratingsCount = (TextView) itemView.findViewById(R.id.ratings_count);
            wishlistContainer = itemView.findViewById(R.id.wishlist_container);
            wishlistCount = (TextView) itemView.findViewById(R.id.wishlist_count);
            cellarContainer = itemView.findViewById(R.id.cellar_container);
            cellarCount = (TextView) itemView.findViewById(R.id.cellar_count);
            ordersContainer = itemView.findViewById(R.id.orders_container);
            ordersCount = (TextView) itemView.findViewById(R.id.orders_count);

            ixdaTixContainer = itemView.findViewById(R.id.wine_club_container);
            ixdaTixInfo = (TextView) itemView.findViewById(R.id.wine_club_info);
            alreadyMemberIcon = (ImageView) itemView.findViewById(R.id.already_a_member_icon);

            unregisteredUserView = (TextView) itemView.findViewById(R.id.unregistered_user_view);
            onBoardingView = itemView.findViewById(R.id.on_boarding_view);

            privacyAuthorizedView = itemView.findViewById(R.id.privacy_authorized);
            loadingWinesDivider = itemView.findViewById(R.id.loading_wines_divider);
            loadingWinesContainer = itemView.findViewById(R.id.loading_wines_container);


            // The profile picture opens full screen when the user has one.
            profileImage.setOnClickListener(v -> {
                String imageUrl = ((UserProfileFragment) callbacks).getDisplayLogo();
                if (imageUrl != null) {
                    Intent intent = new Intent(fragment.getActivity(), ShowProfileImageActivity.class);
                    intent.putExtra("image_url", imageUrl);
                    fragment.startActivity(intent);
                }
            });
            // Opens the stories of the user set at tap time, passing that user's id.
            stories.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    Intent intent = new Intent(fragment.getContext(), StoriesActivity.class);
                    intent.putExtra("arg_user_id", user.getId());
                    fragment.startActivity(intent);
                }
            });
            // Logs the tap with the fragment's local wine count, then opens the list through the
            // fab transition when the activity has a fab view.
            myWinesContainer.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    if (user != null) {
                        Analytics
                                .getInstance()
                                .track(Analytics.AnalyticsEvent.PROFILE_BUTTON_LIST_ITEM, "List", "My wines", "Number of wines", ((UserProfileFragment) callbacks).localCount);
                        startActivityWithTransition(ProfileHeaderAdapter.this, new Intent(fragment.getActivity(), MyWinesActivity.class));
                    }
                }
            });
            // The list rows open as My wines does; on another user's profile they open that user's
            // rated wines and wishlist.
            ratingsContainer.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    // Another user's profile opens their rated wines by id, with no analytics. The
                    // user's own profile logs the rating count and uses the transition launch.
                    if (user != null && !UserRepository.isCurrentUser(user)) {
                        fragment.startActivity(new Intent(fragment.getActivity(), RatedWinesActivity.class).putExtra("arg_user_id", user.getId()));
                    } else if (user != null) {
                        Analytics
                                .getInstance()
                                .track(Analytics.AnalyticsEvent.PROFILE_BUTTON_LIST_ITEM, "List", "My ratings", "Number of wines", ((UserProfileFragment) callbacks).ratingCount);
                        startActivityWithTransition(ProfileHeaderAdapter.this, new Intent(fragment.getActivity(), RatingListActivity.class));
                    }
                }
            });
            wishlistContainer.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    // Same split as ratings: another user's wishlist opens by id, and the user's
                    // own profile opens their wishlist with analytics and the transition.
                    if (user != null && !UserRepository.isCurrentUser(user)) {
                        fragment.startActivity(new Intent(fragment.getActivity(), WishListedWinesActivity.class).putExtra("arg_user_id", user.getId()));
                    } else if (user != null) {
                        Analytics
                                .getInstance()
                                .track(Analytics.AnalyticsEvent.PROFILE_BUTTON_LIST_ITEM, "List", "My wishlist", "Number of wines", ((UserProfileFragment) callbacks).wishlistCount);
                        startActivityWithTransition(ProfileHeaderAdapter.this, new Intent(fragment.getActivity(), MyWishlistActivity.class));
                    }
                }
            });
            cellarContainer.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    // Logs the tap with the cellar count and opens the cellar list. The row is
                    // hidden on other users' profiles.
                    if (user != null) {
                        Analytics
                                .getInstance()
                                .track(Analytics.AnalyticsEvent.PROFILE_BUTTON_LIST_ITEM, "List", "My cellar", "Number of wines", ((UserProfileFragment) callbacks).cellarCount);
                        startActivityWithTransition(ProfileHeaderAdapter.this, new Intent(fragment.getActivity(), CellarListActivity.class));
                    }
                }
            });
            // Orders taps go to a ProfileClickListener built from this holder and 17.
            ordersContainer.setOnClickListener(new ProfileClickListener(this, 17));
            extendedToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while either rotation has started and not ended. Otherwise
                    // the tap logs Expand or Collapse from the current state, starts the close
                    // rotation when expanding, and flips the container. On the user's own profile
                    // it saves the new visibility, which the next bind restores in the
                    // saved-visibility branch.
                    if (!((rotateOpenAnimation.hasStarted() && !rotateOpenAnimation.hasEnded())
                            || (rotateCloseAnimation.hasStarted() && !rotateCloseAnimation.hasEnded()))) { //ignore animation
                        Analytics
                                .getInstance()
                                .track(Analytics.AnalyticsEvent.PROFILE_BUTTON_SOCIAL, "Button", extendedInfoContainer.getVisibility() == View.GONE ? "Expand" : "Collapse");
                        v.startAnimation(extendedInfoContainer.getVisibility() == View.GONE ? rotateCloseAnimation : rotateOpenAnimation);
                        if (extendedInfoContainer.getVisibility() == View.GONE) {
                            extendedInfoContainer.setVisibility(View.VISIBLE);
                        } else {
                            extendedInfoContainer.setVisibility(View.GONE);
                        }
                        if (UserRepository.isCurrentUser(user)) {
                            CoreApplication.instance.getPreferences().edit().putInt("PREF_KEY_FOLLOWERS_FOLLOWING_VISIBILITY", extendedInfoContainer.getVisibility()).apply();
                        }
                    }
                }
            });

            unregisteredUserView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs the register tap with the local wine count. The "from" extra carries
                    // the simple class name of the hosting activity, so the fragment must be
                    // attached.
                    Analytics
                            .getInstance()
                            .track(Analytics.AnalyticsEvent.PROFILE_BUTTON_REGISTER_NOW, "Number of wines", ((UserProfileFragment) callbacks).localCount);
                    Intent intent = new Intent(fragment.getActivity(), RegisterActivity.class);
                    intent.putExtra("from", fragment.getActivity().getClass().getSimpleName());
                    fragment.startActivity(intent);
                }
            });

            // A no-op listener until a bind with ixdaTix data sets the ActionClickListener or the
            // ClickDispatcher.
            ixdaTixContainer.setOnClickListener(v -> { });
        }
    }

    /**
     * Takes the adapter explicitly, so it can be called both from holder listeners and statically.
     * When the activity has a view with id fab, it launches with a scene transition that shares
     * that view under the name "FAB"; otherwise, including when the fragment is detached, it
     * starts the intent plainly through the fragment.
     */
    public static void startActivityWithTransition(ProfileHeaderAdapter adapter, Intent intent) {
        if (adapter.fragment.getActivity() != null && adapter.fragment.getActivity().findViewById(R.id.fab) != null) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    adapter.fragment.getActivity(),
                    adapter.fragment.getActivity().findViewById(R.id.fab),
                    "FAB");
            FragmentActivity activity = adapter.fragment.getActivity();
            Bundle bundle = options.toBundle();
            ActivityCompat.startActivity(activity, intent, bundle);
        } else {
            adapter.fragment.startActivity(intent);
        }
    }

    /**
     * Declares no methods; the adapter relies on the UserProfileFragment cast for everything it
     * reads from callbacks.
     */
    public interface ProfileCallbacks {}
}
