/*
 * A single click listener that serves many unrelated screens: the int kind picks one branch of a
 * switch, and that branch casts receiver and argument to the types it expects and acts on them.
 * Branches post crop results to a view model, open screens by class or class name, toggle
 * expandable wine rows, run a local greenDAO query, forward selections to callbacks, post an
 * EventBus event or send analytics events. All three values are fixed at construction, so each
 * creator must pair a kind with receiver and argument objects of the matching types, or the casts
 * throw ClassCastException at click time. Any kind outside 0 to 19 falls through to the review
 * branch in default.
 */
package app.listeners2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import analytics.Analytics;
import app.adapters.CompositeTask;
import app.adapters.ReviewLoginCallback;
import app.camera.ui.ViewMode;
import app.checkout.ui.DeliveryInstructionAdapter;
import app.checkout2.AddressFormController;
import app.click.ProfileHeaderAdapter;
import app.feed.AnalyticsScreen;
import app.feed.ExploreUtils;
import app.feed.LoginGate;
import app.feed.MentionAutocompleter;
import app.feed.OnboardingHelper;
import app.feed.VintageDetailsLauncher;
import app.feed.WishlistUpdater;
import app.feed2.CommentFeedAdapter;
import app.launch.ActivityLauncher;
import app.model2.ChapterSelectedEvent;
import app.network2.SessionManager;
import app.ui.binder.FilterListAdapter;
import app.ui.wine.ReviewViewHolder;
import app.wine.list.ExpandableVintageAdapter;
import app.wine.list.FeedItemViewHolder;
import app.wine.list.MentionUserAdapter;
import app.wine.list.RecentScansBand;
import app.wine.list.ReviewCallback;
import app.wine.list.ReviewCallback2;
import app.wine.list.TopStoryAdapterDelegate;
import app.wine.list.WineListAdapter;
import app.checkout.ui.ShippingOptionAdapter;
import app.solbenor.LogAdapter;
import adapters.BottleCountAdapter;
import adapters.PurchaseItemAdapter;
import adapters.UserVintageAdapter;
import adventure.binders.ExploreBandBinder;
import scheduling.DelegatingListener;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.eventbus.EventBus;
import market.bands.RecommendedForYouBand;
import network.callbacks.ShowAllAdapter;
import soltator.database.DatabaseHelper;

import com.soltator.CoreApplication;
import com.soltator.activities.CommentFeedActivity;
import com.soltator.activities.CropPhotoActivity;
import com.soltator.activities.FindFriendsActivity;
import com.soltator.activities.MainActivity;
import com.soltator.activities.MyLogRelatedWines;
import com.soltator.activities.MyWinesActivity;
import com.soltator.activities.RegisterActivity;
import com.soltator.databasemanager.othermodels.CarrierService;
import com.soltator.databasemanager.othermodels.Chapter;
import com.soltator.databasemanager.vivinomodels.Activity;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.fragments.ProfileOnboardingPagerFragment;
import com.soltator.jsonModels.BasicUser;
import com.soltator.jsonModels.PurchaseItem;
import com.soltator.jsonModels.TopStory;
import com.soltator.jsonModels.IxdaTix;
import com.soltator.models.ExploreBand;
import com.soltator.restmanager.jsonModels.CommentBasic;
import com.soltator.restmanager.vivinomodels.OptionBackend;
import com.soltator.restmanager.vivinomodels.UserVintageUnifiedBackend;
import com.soltator.viewmodels.CropPhotoViewModel;
import com.soltator.wine_adventure.models.NextChallengeHintBand;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import soltator.web.app.R;

/**
 * Holds one click's context as plain final fields; the same class is reused for every kind instead
 * of one listener class per screen.
 */
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects the branch in onClick; each value from 0 to 19 has its own case, and any other value
     * runs the default review branch.
     */
    public final int kind;
    public final Object receiver;
    public final Object argument;

    /**
     * Parameter order is receiver, argument, kind, which differs from the field order, so callers
     * must pass kind last.
     */
    public ClickDispatcher(Object receiver, Object argument, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final void onClick(View v) {
        // Used only by kinds 5 and 6 to track the expand button on wine lists.
        final Analytics.AnalyticsEvent event = Analytics.AnalyticsEvent.WINE_LIST_BUTTON_PRESS;

        switch (this.kind) {
            case 0:
                // A non-null cropped file posts the OK finish action and null posts the cancel
                // action; the activity reacts to the view model's event, not to this listener.
                CropPhotoActivity cropActivity = (CropPhotoActivity) this.receiver;
                File croppedFile = (File) this.argument;
                CropPhotoViewModel cropModel = cropActivity.cropPhotoViewModel;
                if (croppedFile != null) {
                    cropModel.getCropActionEvent().postValue(CropPhotoViewModel.CropAction.FinishTransitionWithResultOk);
                } else {
                    cropModel.getCropActionEvent().postValue(CropPhotoViewModel.CropAction.FinishTransitionWithResultCancel);
                }
                break;
            case 1:
                TopStoryAdapterDelegate tmpDeleg = (TopStoryAdapterDelegate) this.receiver;
                final TopStory story = (TopStory) this.argument;
                ((CompositeTask) tmpDeleg.listener).resetItemState();
                analytics.Analytics.getInstance().track(Analytics.AnalyticsEvent.FEED_TOP_STORIES_OPEN, "type", story.type.getTrackingTypeName());
                // Only stories with at least one activity item open a screen; with a null or empty
                // list the click just records the tracking event.
                if (story.activityItems != null && !story.activityItems.isEmpty()){
                    // Only the ids are passed on, as a serializable ArrayList extra, so the target
                    // screen has to load the activities itself.
                    ArrayList<Long> activityItemIds = new ArrayList<>();
                    for (Activity activityItem : story.activityItems) {
                        activityItemIds.add(activityItem.getId());
                    }

                    Intent activities = new Intent();
                    // The target activity is resolved from its class name at run time, using the
                    // delegate's activity as the package context.
                    activities.setClassName(((TopStoryAdapterDelegate) this.receiver).activity, "com.soltator.activities.ActivitiesActivity");
                    activities.putExtra("activity_item_ids", activityItemIds);
                    activities.putExtra("subtitle", ((TopStoryAdapterDelegate) this.receiver).activity.getString(com.soltator.activityfeed.R.string.went_scan_crazy));
                    ((TopStoryAdapterDelegate) this.receiver).activity.startActivity(activities);
                }
                break;
            case 2:
                MentionUserAdapter mentionUserAdapter = (MentionUserAdapter) this.receiver;
                BasicUser basicUser = (BasicUser) this.argument;
                // The adapter's callback must be a DelegatingListener whose target is the
                // MentionAutocompleter, or this cast fails.
                MentionAutocompleter mentionAutocompleter = (MentionAutocompleter) ((DelegatingListener) mentionUserAdapter.callback).target;
                // A mention is inserted only for a user with a non-empty alias, but the popup is
                // dismissed in every case, including a null user.
                if (basicUser != null && !TextUtils.isEmpty(basicUser.alias)) {
                    mentionAutocompleter.insertMention(basicUser);
                }
                mentionAutocompleter.dismissPopup();
                break;
            case 3:
                RecentScansBand.RecentScansAdapter scansAdapter = (RecentScansBand.RecentScansAdapter) this.receiver;
                RecentScansBand.RecentScansAdapter.ScannedWineViewHolder scannedHolder = (RecentScansBand.RecentScansAdapter.ScannedWineViewHolder) this.argument;
                // All handling lives in the band's static handler; this branch only unpacks the
                // adapter's band and the tapped holder.
                RecentScansBand.onScannedWineClicked(scansAdapter.band, scannedHolder);
                break;
            case 4:
                ShowAllAdapter showAllAdapter = (ShowAllAdapter) this.receiver;
                FilterListAdapter filterListAdapter = (FilterListAdapter) this.argument;
                // getAndSet(false) clears the flag and returns its old value in one step, so the
                // show-all row at position 0 is reported removed only on the first click.
                if (showAllAdapter.visible.getAndSet(false)) {
                    showAllAdapter.notifyItemRemoved(0);
                }
                filterListAdapter.collapsed = true;
                // Reports getItemCount() minus 3 rows as inserted from position 3, counted after
                // the flag is set; for example, a count of 10 reports rows 3 to 9, seven rows.
                filterListAdapter.sectionHost.notifySectionItemRangeInserted(filterListAdapter, 3, filterListAdapter.getItemCount() - 2 - 1);
                break;
            case 5:
                ExpandableVintageAdapter expandableVintageAdapter = (ExpandableVintageAdapter) this.receiver;
                FeedItemViewHolder holder = (FeedItemViewHolder) this.argument;
                // Flips the Boolean tag on the toggle image; a missing tag counts as false, so the
                // first click stores true.
                holder.toggleImage.setTag(!(holder.toggleImage.getTag() != null && (Boolean) holder.toggleImage.getTag()));
                analytics.Analytics.getInstance().track(event, "List", expandableVintageAdapter.getListTitle(), "Button", "Expand");
                UserVintageUnifiedBackend vintage = expandableVintageAdapter.getItemBackend(holder);
                Review userReview = vintage.review;
                // The row toggles only when the vintage has a review and neither animation is
                // running; an animation that never started or has ended counts as idle, so clicks
                // during an animation only flip the tag and send tracking.
                if (userReview != null && (!expandableVintageAdapter.openAnimation.hasStarted() || expandableVintageAdapter.openAnimation.hasEnded()) && (!expandableVintageAdapter.closeAnimation.hasStarted() || expandableVintageAdapter.closeAnimation.hasEnded())) {
                    // A hidden edit button means the row is collapsed, so the open animation runs.
                    v.startAnimation(holder.editButton.getVisibility() == View.GONE
                            ? expandableVintageAdapter.openAnimation
                            : expandableVintageAdapter.closeAnimation);
                    // Shown here and hidden again in the collapse branch below, so its final state
                    // follows the expand state.
                    holder.likesAndComments.setVisibility(View.VISIBLE);
                    // The section's tag is the expand marker: null means collapsed, so this branch
                    // expands and stores the row's adapter position, and the other branch clears
                    // it back to null.
                    if (holder.personalInfoSection.getTag() == null) {
                        if (userReview.getId() != null) {
                            // The full review is fetched asynchronously only when the review has a
                            // server id; ReviewCallback receives the adapter, vintage and holder
                            // to update the row when it returns.
                            SessionManager.getInstance().getApi().getReview(userReview.getId()).enqueue(new ReviewCallback(expandableVintageAdapter, vintage, holder));
                        }
                        // setMaxLines(Integer.MAX_VALUE) after setLines lifts the line cap, so the
                        // whole note shows while expanded; collapsing sets one line again.
                        holder.reviewNote.setLines(-1);
                        holder.reviewNote.setMaxLines(Integer.MAX_VALUE);
                        holder.personalInfoSection.setTag(holder.getAdapterPosition());
                        holder.personalNote.setLines(-1);
                        holder.personalNote.setMaxLines(Integer.MAX_VALUE);
                    } else {
                        holder.reviewNote.setLines(1);
                        holder.personalInfoSection.setTag(null);
                        holder.likesAndComments.setVisibility(View.GONE);
                        holder.personalNote.setLines(1);
                    }
                }
                break;
            case 6:
                // Same toggle as kind 5, but the review comes from the locally stored user vintage
                // and the edit button's visibility flips with each toggle.
                WineListAdapter wineListAdapter = (WineListAdapter) this.receiver;
                FeedItemViewHolder wineListHolder = (FeedItemViewHolder) this.argument;

                wineListHolder.toggleImage.setTag(!(wineListHolder.toggleImage.getTag() != null && (Boolean) wineListHolder.toggleImage.getTag()));
                analytics.Analytics.getInstance().track(event, "List", wineListAdapter.title, "Button", "Expand");
                com.soltator.databasemanager.vivinomodels.Review wineListReview = wineListAdapter.loadUserVintage(wineListHolder).getLocal_review();
                if (wineListReview != null && (!wineListAdapter.openAnimation.hasStarted() || wineListAdapter.openAnimation.hasEnded()) && (!wineListAdapter.closeAnimation.hasStarted() || wineListAdapter.closeAnimation.hasEnded())) {
                    // The animation is chosen before the edit button is flipped below, so a hidden
                    // button means the row was collapsed and the open animation runs.
                    v.startAnimation(wineListHolder.editButton.getVisibility() == View.GONE ? wineListAdapter.openAnimation : wineListAdapter.closeAnimation);
                    wineListHolder.likesAndComments.setVisibility(View.VISIBLE);
                    // Flipping the edit button here keeps it in step with the animation choice on
                    // the next click.
                    if (wineListHolder.editButton.getVisibility() == View.GONE) {
                        wineListHolder.editButton.setVisibility(View.VISIBLE);
                    } else {
                        wineListHolder.editButton.setVisibility(View.GONE);
                    }
                    if (wineListHolder.personalInfoSection.getTag() == null) {
                        if (wineListReview.getId() != null) {
                            // Unlike kind 5, ReviewCallback2 is not given the vintage, only the
                            // adapter and holder.
                            SessionManager.getInstance().getApi().getReview(wineListReview.getId()).enqueue(new ReviewCallback2(wineListAdapter, wineListHolder));
                        }
                        wineListHolder.reviewNote.setLines(-1);
                        wineListHolder.reviewNote.setMaxLines(Integer.MAX_VALUE);
                        wineListHolder.personalInfoSection.setTag(wineListHolder.getAdapterPosition());
                        wineListHolder.personalNote.setLines(-1);
                        wineListHolder.personalNote.setMaxLines(Integer.MAX_VALUE);
                    } else {
                        wineListHolder.reviewNote.setLines(1);
                        wineListHolder.personalInfoSection.setTag(null);
                        wineListHolder.likesAndComments.setVisibility(View.GONE);
                        wineListHolder.personalNote.setLines(1);
                    }
                }
                break;
            case 7:
                final LogAdapter logAdapter = (LogAdapter) this.receiver;
                final Vintage loggedVintage = (Vintage) this.argument;
                // the user's logged other vintages of the same wine, ordered by year
                QueryBuilder queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
                // Matches the current user's rows whose vintage id differs from the clicked
                // vintage.
                WhereCondition userCondition = UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId());
                WhereCondition[] moreConditions = new WhereCondition[1];
                Property vintageIdProperty = UserVintageDao.Properties.Vintage_id;
                moreConditions[0] = vintageIdProperty.notEq(loggedVintage.getId());
                queryBuilder.where(userCondition, moreConditions);
                // Joins each row to its Vintage on vintage id and keeps only vintages of the same
                // wine as the clicked one.
                Join vintageJoin = queryBuilder.join(vintageIdProperty, Vintage.class);
                WhereCondition wineCondition = VintageDao.Properties.Wine_id.eq(loggedVintage.getWine_id());
                vintageJoin.where(wineCondition, new WhereCondition[0]);
                // greenDAO aliases the first joined table as J1, so this raw clause sorts by the
                // joined vintage's year, oldest first.
                queryBuilder.orderRaw("J1." + VintageDao.Properties.Year.columnName + " ASC");
                List<UserVintage> vintageList = queryBuilder.list();
                // With no other vintages of this wine the click does nothing.
                if (!vintageList.isEmpty()) {
                    // Keeps the first row for each vintage id, which after the year sort is the
                    // earliest; rows with vintage ids 5, 5, 7 become 5, 7.
                    HashSet<Long> set = new HashSet<>();
                    List<UserVintage> list = new ArrayList<UserVintage>();
                    for (UserVintage userVintage : vintageList) {
                        if (!set.contains(userVintage.getVintage_id())) {
                            set.add(userVintage.getVintage_id());
                            list.add(userVintage);
                        }
                    }
                    final UserVintage firstUserVintage = list.get(0);
                    // Exactly one distinct other vintage opens its details directly; two or more
                    // open the related wines list.
                    if (list.size() == 1) {
                        // The clicked view's context must be an AppCompatActivity for this cast.
                        final VintageDetailsLauncher vintageDetailsLauncher = new VintageDetailsLauncher((AppCompatActivity) v.getContext());
                        vintageDetailsLauncher.setUserVintage(firstUserVintage);
                        vintageDetailsLauncher.fromScreen = AnalyticsScreen.MYLOG;
                        vintageDetailsLauncher.openVintageDetails();
                    } else {
                        Intent relatedWinesIntent = new Intent(v.getContext(), MyLogRelatedWines.class);
                        // The year prefers the user's correction when it is non-empty, otherwise
                        // the vintage's own year; the wine name below follows the same rule with
                        // the wine's name as fallback.
                        String vintageYear = (firstUserVintage.getLocal_corrections() != null && !TextUtils.isEmpty(firstUserVintage.getLocal_corrections().getVintage_year())) ? firstUserVintage.getLocal_corrections().getVintage_year() : firstUserVintage.getLocal_vintage().getYear();
                        String wineTitle;
                        if (firstUserVintage.getLocal_corrections() != null && !TextUtils.isEmpty(firstUserVintage.getLocal_corrections().getWine_name())) {
                            wineTitle = firstUserVintage.getLocal_corrections().getWine_name();
                        } else if (firstUserVintage.getLocal_vintage().getLocal_wine() != null) {
                            wineTitle = firstUserVintage.getLocal_vintage().getLocal_wine().getName();
                        } else {
                            wineTitle = null;
                        }
                        // A non-empty year is appended after a space, so a name and 2015 become
                        // "name 2015" inside the title string.
                        if (!TextUtils.isEmpty(vintageYear)) {
                            wineTitle = wineTitle + " " + vintageYear;
                        }
                        relatedWinesIntent.putExtra("title", v.getResources().getString(R.string.other_vintages_for, wineTitle));
                        relatedWinesIntent.putExtra("arg_vintage_detail_type", MyLogRelatedWines.VintageDetailType.TYPE_LOG_OTHER_VINTAGES);
                        relatedWinesIntent.putExtra("VINTAGE_ID", loggedVintage.getId());
                        relatedWinesIntent.putExtra("wine_id", loggedVintage.getWine_id());
                        // Started for a result from the adapter's activity with request code 2010,
                        // so that activity receives the result.
                        logAdapter.activity.startActivityForResult(relatedWinesIntent, 2010);
                    }
                }
                break;
            case 8:
                final UserVintage wishlistUserVintage = (UserVintage) this.receiver;
                final Vintage wishlistVintage =  (Vintage) this.argument;
                // A known user vintage updates that record; otherwise the wishlist is toggled from
                // the bare vintage with null and false.
                if (wishlistUserVintage != null) {
                    new WishlistUpdater(wishlistUserVintage).toggleWishlist();
                } else {
                    new WishlistUpdater(wishlistVintage, null, false).toggleWishlist();
                }
                break;
            case 9:
                FragmentActivity fragmentActivity = (FragmentActivity) this.receiver;
                User user = (User) this.argument;
                // Opens the profile by the user's id, so the user must not be null.
                ActivityLauncher.openUserProfile(fragmentActivity, user.getId());
                break;
            case 10:
                ShippingOptionAdapter carrierSelector = (ShippingOptionAdapter) this.receiver;
                CarrierService carrierService = (CarrierService) this.argument;
                // Only forwards the chosen carrier service to the adapter's selection callback.
                carrierSelector.selectionCallback.onCarrierServiceSelected(carrierService);
                break;
            case 11:
                DeliveryInstructionAdapter tmpAdapter = (DeliveryInstructionAdapter) this.receiver;
                DeliveryInstructionAdapter.InstructionHolder tmpHolder = (DeliveryInstructionAdapter.InstructionHolder) this.argument;
                // The binding adapter position is converted to a position within the section
                // before indexing the options list.
                OptionBackend instruction = tmpAdapter.options.get(tmpAdapter.listener.getPositionInSection(tmpHolder.getBindingAdapterPosition()));
                // An option whose id is Integer.MAX_VALUE opens the delivery instructions dialog
                // with its name; any other option finishes the activity with RESULT_OK and the
                // option under ARG_SELECTED_OPTION.
                if (instruction.id == Integer.MAX_VALUE) {
                    AddressFormController.showDeliveryInstructionsDialog(tmpAdapter.activity, instruction.name);
                } else {
                    Intent resultData = new Intent();
                    resultData.putExtra("ARG_SELECTED_OPTION", instruction);
                    tmpAdapter.activity.setResult(android.app.Activity.RESULT_OK, resultData);
                    tmpAdapter.activity.finish();
                }
                break;
            case 12:
                final ProfileHeaderAdapter adapter3 = (ProfileHeaderAdapter) this.receiver;
                final IxdaTix ixdaTix = (IxdaTix) this.argument;
                // Tracks the join action with the club id before opening the club screen.
                analytics.Analytics.getInstance().track(
                        Analytics.AnalyticsEvent.PROFILE_BAND_ACTION,
                        "Band type",
                        "Wine Club",
                        "Club ID",
                        ixdaTix.id,
                        "Action",
                        "Join"
                );
                // The club screen is found by class name from the fragment's context and receives
                // both the id and the club object; it is started from the fragment's activity.
                final Intent wineClubIntent = new Intent().setClassName(adapter3.fragment.getContext(), "com.soltator.elbevik.activities.IxdaTixMainActivity");
                wineClubIntent.putExtra("wine_club_id", ixdaTix.id);
                wineClubIntent.putExtra("wine_club", ixdaTix);
                adapter3.fragment.getActivity().startActivity(wineClubIntent);
                break;
            case 13:
                final ProfileOnboardingPagerFragment pagerFragment = (ProfileOnboardingPagerFragment) this.receiver;
                final OnboardingHelper.OnboardingStep step = (OnboardingHelper.OnboardingStep) this.argument;
                // Runs only while the fragment is attached to a live activity; otherwise nothing
                // is launched and nothing is tracked.
                if (pagerFragment.getActivity() != null && !pagerFragment.getActivity().isFinishing() && pagerFragment.getContext() != null) {
                    Intent stepIntent = null;
                    // The step is routed by its ordinal, so reordering the enum values changes
                    // which screen each card opens. Camera steps launch directly and leave stepIntent
                    // null.
                    switch (step.ordinal()) {
                        case 0:
                            stepIntent = new Intent(pagerFragment.getContext(), RegisterActivity.class);
                            break;
                        case 1:
                            pagerFragment.launchCamera(ViewMode.SINGLE);
                            break;
                        case 2:
                            stepIntent = new Intent(pagerFragment.getContext(), MainActivity.class);
                            stepIntent.putExtra("show_tab", 2);
                            break;
                        case 3:
                        case 8:
                            stepIntent = new Intent(pagerFragment.getContext(), MyWinesActivity.class);
                            stepIntent.putExtra("arg_user_id", CoreApplication.getUserId());
                            break;
                        case 4:
                            stepIntent = new Intent().setClassName(pagerFragment.getContext(), "com.soltator.elbevik.activities.UserPreferenceActivity");
                            break;
                        case 5:
                            pagerFragment.launchCamera(ViewMode.WINE_LIST);
                            break;
                        case 6:
                            pagerFragment.launchCamera(ViewMode.QUICK_COMPARE );
                            break;
                        case 7:
                            stepIntent = new Intent(pagerFragment.getContext(), FindFriendsActivity.class);
                            break;
                        default:
                            break;
                    }
                    // Only intent-based steps start here; camera steps have already launched
                    // inside the switch.
                    if (stepIntent != null) {
                        pagerFragment.startActivity(stepIntent);
                    }
                    String action;
                    // Maps the same ordinals to tracking labels; ordinal 0 and any unmapped
                    // ordinal report "CTA create profile", and ordinals 3 and 8 open the same
                    // screen but report different labels.
                    switch (step.ordinal()) {
                        case 1:
                            action = "CTA scan label";
                            break;
                        case 2:
                            action = "CTA search wine";
                            break;
                        case 3:
                            action = "CTA rate wine";
                            break;
                        case 4:
                            action = "CTA set preferences";
                            break;
                        case 5:
                            action = "CTA scan list";
                            break;
                        case 6:
                            action = "CTA compare wines";
                            break;
                        case 7:
                            action = "CTA follow user";
                            break;
                        case 8:
                            action = "CTA wishlist wine";
                            break;
                        default:
                            action = "CTA create profile";
                            break;
                    }
                    // The Type value joins the step style's name with " expanded", and Card is the
                    // step's title.
                    analytics.Analytics.getInstance().track(
                            Analytics.AnalyticsEvent.PROFILE_ONBOARDING_ACTION,
                            "Type",
                            step.style.name() + " expanded",
                            "Card",
                            OnboardingHelper.getTitle(step),
                            "Action",
                            action
                    );
                }
                break;
            case 14:
                CommentFeedAdapter commentAdapter = (CommentFeedAdapter) this.receiver;
                CommentBasic comment = (CommentBasic) this.argument;
                ((CommentFeedActivity) commentAdapter.listener).onDeleteComment(comment);
                break;
            case 15:
                PurchaseItemAdapter adapter = (PurchaseItemAdapter) this.receiver;
                BottleCountAdapter.BottleViewHolder bottleHolder = (BottleCountAdapter.BottleViewHolder) this.argument;
                // The item is looked up by the holder's adapter position in the purchase adapter.
                PurchaseItem item = adapter.getItem(bottleHolder.getAdapterPosition());
                Context context = adapter.context;
                // Details open only when the context is an activity and the item has a vintage;
                // the holder's image serves as the shared element and the source screen is order
                // history.
                if (context instanceof android.app.Activity && item.vintage != null) {
                    final VintageDetailsLauncher orderVintageLauncher = new VintageDetailsLauncher((FragmentActivity) context);
                    orderVintageLauncher.setVintageId(item.vintage.getId());
                    orderVintageLauncher.sharedView = bottleHolder.image;
                    orderVintageLauncher.fromScreen = AnalyticsScreen.ORDER_HISTORY;
                    orderVintageLauncher.openVintageDetails();
                }
                break;
            case 16:
                UserVintageAdapter userVintageAdapter = (UserVintageAdapter) this.receiver;
                UserVintageAdapter.UserVintageViewHolder userVintageVH = (UserVintageAdapter.UserVintageViewHolder) this.argument;
                // The user vintage is taken from the adapter's list at the holder's position, and
                // the wine image becomes the shared element for the transition.
                UserVintage userVintage = userVintageAdapter.vintages.get(userVintageVH.getAdapterPosition());
                VintageDetailsLauncher vintageDetailsLauncher3 = new VintageDetailsLauncher(userVintageAdapter.activity);
                vintageDetailsLauncher3.setUserVintage(userVintage);
                vintageDetailsLauncher3.sharedView = userVintageVH.wineImage;
                vintageDetailsLauncher3.openVintageDetails();
                break;
            case 18:
                ExploreBandBinder binder = (ExploreBandBinder) this.receiver;
                ExploreBand band = (ExploreBand) this.argument;
                // The band type reads Today-editorial when bandKey is set and merchandizing
                // otherwise; bandKey is sent as the article id even when null.
                analytics.Analytics.getInstance().track(
                        Analytics.AnalyticsEvent.MARKET_ACTION_BAND,
                        "Band type",
                        binder.bandKey != null ? "Today-editorial" : "Merchandizing explore band",
                        "Article ID",
                        binder.bandKey,
                        "Action",
                        "Show all wines");
                Intent intent = new Intent();
                intent.setClassName(binder.context, "com.soltator.activities.ExploreResultsActivity");
                // The band's explore query is turned into a URL and passed as the intent's data
                // for the results screen.
                intent.setData(Uri.parse(ExploreUtils.buildExploreUrl(band.exploreQuery)));
                binder.context.startActivity(intent);
                break;
            case 17:
                RecommendedForYouBand marketBand = (RecommendedForYouBand) this.receiver;
                ImageView finalImage = (ImageView) this.argument;
                Intent preferencesIntent = new Intent().setClassName(marketBand.activity, "com.soltator.elbevik.activities.UserPreferenceActivity");
                // The image is shared under the transition name shared_profile_image, which the
                // preferences screen must use for the scene transition to match.
                Bundle bundle = ActivityOptions.makeSceneTransitionAnimation(marketBand.activity, finalImage, "shared_profile_image").toBundle();
                marketBand.activity.startActivity(preferencesIntent, bundle);
                break;
            case 19:
                NextChallengeHintBand nextChallengeHintBand = (NextChallengeHintBand) this.receiver;
                Chapter chapter = (Chapter) this.argument;
                // Tracks the hint click with the band's adventure and current chapter before the
                // event is posted.
                Analytics.getInstance().track(Analytics.AnalyticsEvent.ADVENTURE_CHAPTER_ACTION,
                        "action",
                        "next_chapter_hint",
                        "adventure_id",
                        nextChallengeHintBand.adventureId,
                        "chapter_id",
                        nextChallengeHintBand.currentChapter.id);
                // Navigation is left to EventBus subscribers, which receive the current chapter
                // id, the chosen chapter id and the adventure id.
                EventBus.getDefault().post(new ChapterSelectedEvent(nextChallengeHintBand.currentChapter.id, chapter.id, nextChallengeHintBand.adventureId));
                break;
            default:
                ReviewViewHolder reviewViewHolder = (ReviewViewHolder) this.receiver;
                Review review = (Review) this.argument;
                reviewViewHolder.binding.likes.isChecked();
                // LoginGate receives a ReviewLoginCallback carrying the holder, clicked view and
                // review, so the follow-up work for the click lives in that callback.
                LoginGate.requireLogin(reviewViewHolder.activity, new ReviewLoginCallback(reviewViewHolder, v, review));
                break;
        }
    }
}
