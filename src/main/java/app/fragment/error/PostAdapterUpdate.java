/*
 * Runs one deferred update chosen by an int kind code on a target object with a payload. The
 * constructor sets the three fields once. run() switches on kind, casts target and payload to the
 * types that branch expects, and does that branch's update. These updates include showing an email
 * error, loading a profile image, resetting scroll rows, showing the rating explainer text,
 * updating market cards and merchandising campaigns, restoring a vintage from saved state, and
 * running a job before releasing a latch. Kinds 0 to 4 return at once without touching target or
 * payload. A kind paired with objects of the wrong types throws ClassCastException when run()
 * casts them.
 */
package app.fragment.error;

import android.app.Activity;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;

import androidx.lifecycle.SavedStateHandle;

import analytics.Analytics;

import kotlin.jvm.internal.Intrinsics;

import com.soltator.activities.VintageDetailsActivity;
import com.soltator.activities.CreateNewAccountActivity;
import com.soltator.activities.SearchWineActivity;
import com.soltator.databasemanager.othermodels.Statistics;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.SignalType;
import com.soltator.elbevik.activities.StyleBrowserActivity;
import com.soltator.restmanager.jsonModels.EmailValidityCheckModel;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;
import com.soltator.restmanager.jsonModels.MerchandizingConfig;
import com.soltator.viewModels.VintageDetailsViewModel;
import com.soltator.views.CustomHorizontalScroll;
import com.soltator.views.PicassoHelper;

import com.soltator.CoreApplication;
import crash.CrashReporter;

import soltator.database.DatabaseHelper;


import app.dispatch.TaskRunnable;

import app.explore.SuperCardType;

import app.feed2.FeedAdapter;

import handlers.ActivityResultHandler;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.jobs.SimilarPricedVintagesJob;

import market.MarketFragment;

import adapters.ElbeVikAdapter;
import adapters.UpdateCallback;

import com.twitter.sdk.android.core.models.User;


/* routing.MessageRouter (kind 3) exists nowhere:
import routing.MessageRouter;
*/

import app.listeners2.ProfileImageLoader;
import app.listeners2.SelectShippingDestinationActivity2;

import market.bands.SuperCardAdapter;

import app.model2.SignalHolder;

import com.google.android.gms.tasks.TaskCompletionSource;

import soltator.web.app.R;

import app.solbenor.FriendsVintageSection;
import app.solbenor.TabbedListAdapter;

public final class PostAdapterUpdate implements Runnable {
    /**
     * Kinds 0 to 15 each have their own case. Any other value, negatives included, falls to the
     * default branch, which expects a VintageDetailsViewModel target and a Vintage payload.
     */
    public final int kind;
    /**
     * What target and payload must be depends on kind, and run() checks them only by casting.
     */
    public final Object target;
    public final Object payload;

    /**
     * The arguments come in the order target, payload, kind, not in the order the fields are
     * declared.
     */
    public PostAdapterUpdate(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    // Moves pending campaigns placed in or below the super cards into the adapter.
    private final void removeSuperCardCampaigns() {
        // Target must be an UpdateCallback and payload a SuperCardType, or the casts throw.
        final UpdateCallback callback = (UpdateCallback) this.target;
        final SuperCardType cardType = (SuperCardType) this.payload;
        // The cast lets null through, so a null target is caught here as a NullPointerException.
        Objects.requireNonNull(callback);
        // equals is called on the constant, so a null card type counts as no match. For any card
        // type but this one, only the section refresh below runs.
        if (SuperCardType.SUPER_CARD_NUMBER_ONE_WINE.equals(cardType)) {
            final ElbeVikAdapter adapter = callback.adapter;
            final List<MerchandizingCampaign> campaigns = adapter.pendingCampaigns;
            // The scan and removal happen while holding the adapter's lock, so other code that
            // also locks the adapter cannot change the list during the loop.
            synchronized (adapter) {
                if (!campaigns.isEmpty()) {
                    final Iterator<MerchandizingCampaign> iterator = campaigns.iterator();
                    while (iterator.hasNext()) {
                        final MerchandizingCampaign campaign = iterator.next();
                        final MerchandizingConfig.Location location = campaign.config.location;
                        // Campaigns with a null location, or a section other than these two, stay
                        // in the pending list.
                        if (location != null && (MerchandizingConfig.Section.IN_SUPERCARDS.equals(location.getSection())
                                || MerchandizingConfig.Section.BELOW_SUPERCARDS.equals(campaign.config.location.getSection()))) {
                            // getCampaignPosition() is asked again for each matched campaign, so
                            // each insert uses the position the adapter reports at that moment.
                            adapter.insertCampaign(adapter.getCampaignPosition(), campaign);
                            // Removing through the iterator keeps the loop valid. Removing from
                            // the list directly would throw ConcurrentModificationException on the
                            // next call to next().
                            iterator.remove();
                        }
                    }
                }
            }
        }
        // This runs for every card type and outside the lock, even when nothing was moved.
        callback.adapter.refreshSections();
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // R8 merged androidx.fragment internal code here (a FragmentStrictMode policy listener is told of a violation); no app code creates this kind: the library runs its own.
                /*
                final FragmentStrictMode.Policy policy = (FragmentStrictMode.Policy) this.target;
                final FragmentException violation = (FragmentException) this.payload;
                Intrinsics.checkNotNullParameter(policy, "$policy");
                Intrinsics.checkNotNullParameter(violation, "$violation");
                policy.listener.onViolation(violation);
                return;
                */
                return;
            }
            case 1: {
                // R8 merged datatransport internal code here (the job scheduler service reports the upload job finished); no app code creates this kind: the library runs its own.
                /*
                final JobService service = (JobInfoSchedulerService) this.target;
                final JobParameters params = (JobParameters) this.payload;
                // false tells JobService the job needs no reschedule.
                service.jobFinished(params, false);
                return;
                */
                return;
            }
            case 2: {
                // R8 merged Firebase components internal code here (a deferred component is provided to its waiting listener); no app code creates this kind: the library runs its own.
                /*
                final CartAddedNotifier notifier = (CartAddedNotifier) this.target;
                final ValueProvider value = (ValueProvider) this.payload;
                // The delegate starts as EMPTY_PROVIDER. Any other value means a value was already
                // provided, so a second call throws before touching state.
                if (notifier.delegate != ProgressHideOnErrorRunnable.EMPTY_PROVIDER) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                Deferred.Listener listener;
                // The handler is taken and cleared under the lock but called outside it, so
                // listener code never runs while holding the notifier lock.
                synchronized (notifier) {
                    listener = notifier.handler;
                    notifier.handler = null;
                    notifier.delegate = value;
                }
                listener.onProvided(value);
                return;
                */
                return;
            }
            case 3: {
                // No app code creates this kind and the class it names exists nowhere: the lines stay as they were.
                /*
                final MessageRouter.Receiver receiver = (MessageRouter.Receiver) this.target;
                receiver.onMessage((String) this.payload);
                */
                return;
            }
            case 4: {
                // R8 merged Firebase Messaging internal code here (the token store is read); no app code creates this kind: the library runs its own.
                /*
                final FirebaseMessaging messaging = (FirebaseMessaging) this.target;
                final TaskCompletionSource resultSlot = (TaskCompletionSource) this.payload;
                final com.google.firebase.messaging.a_2 store = FirebaseMessaging.l;
                Objects.requireNonNull(messaging);
                // Any Exception from messaging.a() goes to the task as its failure instead of
                // escaping run.
                try {
                    final String token = messaging.a();
                    resultSlot.setResult(token);
                }
                catch (final Exception calculation) {
                    resultSlot.setException(calculation);
                }
                return;
                */
                return;
            }
            case 5: {
                // Target must be a CreateNewAccountActivity and payload an
                // EmailValidityCheckModel.
                final CreateNewAccountActivity activity = (CreateNewAccountActivity) this.target;
                final EmailValidityCheckModel emailValidityCheckModel = (EmailValidityCheckModel) this.payload;
                Objects.requireNonNull(activity);
                // A null payload or a null suggestionModel throws NullPointerException here,
                // before the menu item is enabled again.
                activity.showEmailError(emailValidityCheckModel.suggestionModel.message);
                // Turning the next button back on lets the user edit the email and try again.
                activity.nextMenuItem.setEnabled(true);
                return;
            }
            case 6: {
                // Target must be a ProfileImageLoader and payload a Twitter User.
                final ProfileImageLoader loader = (ProfileImageLoader) this.target;
                final User info = (User) this.payload;
                Objects.requireNonNull(loader);
                // TextUtils.isEmpty is true for both null and "", so in either case no request is
                // made and the placeholder view keeps its current visibility.
                if (!TextUtils.isEmpty(info.profileImageUrlHttps)) {
                    final RequestCreator request = Picasso.get().load(info.profileImageUrlHttps);
                    // Picasso allows centerCrop only after a resize, and fit() provides that
                    // resize from the view's own size.
                    request.fit();
                    request.centerCrop();
                    request.placeholder(PicassoHelper.getUserPlaceholderImage());
                    request.transform(PicassoHelper.profileTransformation);
                    // A null callback means nothing is told when the load succeeds or fails.
                    request.into(loader.activity.profileImageView, null);
                    // The placeholder is hidden once the real image is requested.
                    loader.activity.placeholderView.setVisibility(View.GONE);
                }
                return;
            }
            case 7: {
                final SearchWineActivity searchWineActivity = (SearchWineActivity) this.target;
                final View selectedView = (View) this.payload;
                // Every row except the selected one scrolls back to its start and is disabled.
                // Null entries are skipped.
                for (View view : searchWineActivity.viewList) {
                    // Every non-null entry other than the selected view must be a
                    // CustomHorizontalScroll, or the cast below throws.
                    if (view != null && view != selectedView) {
                        final CustomHorizontalScroll customHorizontalScroll = (CustomHorizontalScroll) view;
                        customHorizontalScroll.fullScroll(View.FOCUS_LEFT);
                        customHorizontalScroll.setDisableStatus(true);
                    }
                }
                // Afterwards the list holds only the selected view. Example: with [A, B, C] and B
                // selected, A and C are scrolled left and disabled, and the list becomes [B]. When
                // another row is picked next time, B is the one reset.
                searchWineActivity.viewList.clear();
                // A null selection resets every row and leaves the list empty.
                if (selectedView != null) {
                    searchWineActivity.viewList.add(selectedView);
                }
                return;
            }
            case 8: {
                final SelectShippingDestinationActivity2 activity = (SelectShippingDestinationActivity2) this.target;
                final SelectShippingDestinationActivity2.ShippingDestinationAdapter adapter =
                        (SelectShippingDestinationActivity2.ShippingDestinationAdapter) this.payload;
                // The adapter is given the activity's allStates list itself, not a copy, so it now
                // shows every state.
                adapter.filteredStates = activity.allStates;
                // Without this notify, the list on screen keeps its old rows even though the data
                // has changed.
                adapter.notifyDataSetChanged();
                return;
            }
            case 9: {
                final VintageDetailsActivity activity = (VintageDetailsActivity) this.target;
                final Statistics statistics = (Statistics) this.payload;
                Objects.requireNonNull(activity);
                // A payload without statistics throws NullPointerException here.
                final float ratingsAverage = statistics.ratingsAverage;
                // The event is tracked every time, before any text is chosen.
                activity.analytics.track(Analytics.AnalyticsEvent.REMINDERS_GUIDE_SHOW, "Guide", "Avr rating explainer");
                // Each bound is inclusive. Examples: 3.0 gives below average, 3.5 gives above
                // average, 4.1 gives pretty good, and 4.2 gives very rare.
                if (ratingsAverage <= 3.0F) {
                    activity.ratingHolder.averageText.setText(R.string.thats_below_average);
                }
                else if (ratingsAverage <= 3.7F) {
                    activity.ratingHolder.averageText.setText(R.string.thats_above_average);
                }
                else if (ratingsAverage <= 4.1F) {
                    activity.ratingHolder.averageText.setText(R.string.thats_pretty_good);
                }
                else {
                    activity.ratingHolder.averageText.setText(R.string.thats_very_rare);
                }
                activity.ratingHolder.averageText.setVisibility(View.VISIBLE);
                // The slide-in animation and the fade started below run together.
                final Animation loadAnimation = AnimationUtils.loadAnimation(activity.getBaseContext(), R.anim.in_from_bottom);
                activity.ratingHolder.averageText.startAnimation(loadAnimation);
                // Alpha is set to 0 so that the fade to 1 starts from invisible, over the
                // platform's long animation time.
                activity.ratingHolder.averageText.setAlpha(0.0F);
                activity.ratingHolder.averageText.setVisibility(View.VISIBLE);
                activity.ratingHolder.averageText.animate().alpha(1.0F)
                        .setDuration(activity.getResources().getInteger(android.R.integer.config_longAnimTime)).start();
                return;
            }
            case 10: {
                // Target must be a FriendsVintageSection, and it is held through its
                // TabbedListAdapter type.
                final TabbedListAdapter section = (FriendsVintageSection) this.target;
                final TabbedListAdapter.TabbedViewHolder holder = (TabbedListAdapter.TabbedViewHolder) this.payload;
                synchronized (section) {
                    // The holder is posted to the UI thread inside an ActivityResultHandler of
                    // kind 5. Activity.runOnUiThread runs it at once when already on the UI
                    // thread, which in this case is while the section's lock is still held.
                    section.activity.runOnUiThread(new ActivityResultHandler(section, holder, 5));
                }
                return;
            }
            case 11: {
                final FeedAdapter feedAdapter = (FeedAdapter) this.target;
                final CompoundButton compoundButton = (CompoundButton) this.payload;
                // The feed's data is redrawn first, and then the button that was disabled while
                // waiting is enabled again.
                feedAdapter.dataAdapter.notifyDataSetChanged();
                compoundButton.setEnabled(true);
                return;
            }
            case 12: {
                final MarketFragment fragment = (MarketFragment) this.target;
                final SignalHolder signalHolder = (SignalHolder) this.payload;
                Objects.requireNonNull(fragment);
                // equals is called on the constant, so a holder with a null name goes to the else
                // branch.
                if (SignalType.Name.UWP_WINE_POS.equals(signalHolder.name)) {
                    final ElbeVikAdapter adapter = fragment.adapter;
                    // Every super card section that exists is emptied while holding the adapter's
                    // lock, and null sections are skipped.
                    synchronized (adapter) {
                        final SuperCardAdapter loadingSection = adapter.loadingSection;
                        if (loadingSection != null) {
                            loadingSection.clear();
                        }
                        final SuperCardAdapter offersSection = adapter.offersSection;
                        if (offersSection != null) {
                            offersSection.clear();
                        }
                        final SuperCardAdapter explorSection = adapter.explorSection;
                        if (explorSection != null) {
                            explorSection.clear();
                        }
                        final SuperCardAdapter bazookaSection = adapter.bazookaSection;
                        if (bazookaSection != null) {
                            bazookaSection.clear();
                        }
                        final SuperCardAdapter vintageSection = adapter.vintageSection;
                        if (vintageSection != null) {
                            vintageSection.clear();
                        }
                        final SuperCardAdapter mixedCaseSection = adapter.mixedCaseSection;
                        if (mixedCaseSection != null) {
                            mixedCaseSection.clear();
                        }
                        final SuperCardAdapter referralSection = adapter.referralSection;
                        if (referralSection != null) {
                            referralSection.clear();
                        }
                    }
                }
                else {
                    final ElbeVikAdapter adapter = fragment.adapter;
                    final String value = signalHolder.value;
                    // Both synchronized blocks take the same adapter's lock. Java locks are
                    // reentrant, so the inner one does not block.
                    synchronized (adapter) {
                        synchronized (adapter) {
                            final int sectionPosition = adapter.findSectionPosition(value);
                            // -1 means no section matches the signal value, and the adapter is
                            // left unchanged.
                            if (sectionPosition != -1) {
                                adapter.removeCard(sectionPosition);
                                // The card is replaced at the same position by a thank-you card,
                                // and notifyItemChanged then redraws only that row.
                                adapter.insertCard(sectionPosition, SuperCardType.THANKS_FOR_YOUR_FEEDBACK, null);
                                adapter.notifyItemChanged(sectionPosition);
                            }
                        }
                    }
                }
                return;
            }
            case 13: {
                // Target must be a StyleBrowserActivity and payload the Intent to start.
                final Activity styleBrowserActivity = (StyleBrowserActivity) this.target;
                final Intent intent = (Intent) this.payload;
                styleBrowserActivity.startActivity(intent);
                return;
            }
            case 14: {
                this.removeSuperCardCampaigns();
                return;
            }
            case 15: {
                // Target must be a VintageDetailsViewModel and payload the SavedStateHandle it is
                // restored from.
                final VintageDetailsViewModel viewModel = (VintageDetailsViewModel) this.target;
                final SavedStateHandle handle = (SavedStateHandle) this.payload;
                Objects.requireNonNull(viewModel);
                System.currentTimeMillis();
                // A local user-vintage id is checked first and wins when both keys are present.
                // With neither key, nothing is loaded.
                if (handle.contains("LOCAL_USER_VINTAGE_ID")) {
                    final Long localId = (Long) handle.get("LOCAL_USER_VINTAGE_ID");
                    // If the key is present but holds null, nothing is loaded.
                    if (localId != null) {
                        final UserVintage userVintage = DatabaseHelper.getUserVintageDao2().load(localId);
                        viewModel.userVintage = userVintage;
                        // When the row is not in the local database, the failure is logged and
                        // vintage is left as it was. Neither live value is posted.
                        if (userVintage == null) {
                            CrashReporter.getInstance().logException(new Exception("User Vintage is gone from local DB..."));
                        }
                        else {
                            viewModel.vintage = userVintage.getLocal_vintage();
                            // postValue is used because it may be called from a background thread,
                            // and it hands the value to observers on the main thread.
                            viewModel.liveUserVintage.postValue(viewModel.userVintage);
                            // The follow-up TaskRunnable of kind 15 runs on the view model's
                            // executor, not on the thread running this code.
                            viewModel.executor.execute(new TaskRunnable(viewModel, 15));
                        }
                    }
                }
                else if (handle.contains("VINTAGE_ID")) {
                    final Long vintageId = (Long) handle.get("VINTAGE_ID");
                    final Vintage vintage = DatabaseHelper.getVintageDao2().load(vintageId);
                    viewModel.vintage = vintage;
                    // When the vintage is not stored locally, it is loaded by id on the executor.
                    // Nothing happens for a null id.
                    if (vintage == null) {
                        if (vintageId != null) {
                            viewModel.executor.execute(() -> viewModel.loadVintage(vintageId));
                        }
                    }
                    else {
                        viewModel.liveVintage.postValue(vintage);
                        // A vintage found locally is posted at once, and bindVintage then runs on
                        // the executor with the application's resources.
                        viewModel.executor.execute(() -> viewModel.bindVintage(CoreApplication.instance.getResources(), vintage, true));
                    }
                }
                return;
            }
            default: {
                // Target must be a VintageDetailsViewModel and payload a Vintage.
                final VintageDetailsViewModel viewModel = (VintageDetailsViewModel) this.target;
                final Vintage vintage = (Vintage) this.payload;
                Objects.requireNonNull(viewModel);
                final long id = vintage.getId();
                try {
                    // The job runs on the thread that calls run(), so run() does not return until
                    // onRun finishes or throws.
                    new SimilarPricedVintagesJob(id).onRun();
                }
                catch (Throwable t) {
                    // Every Throwable is logged and stopped here, so the countDown below is
                    // reached whether the job worked or not.
                    Log.e("VintageDetailsViewModel", "Throwable", t);
                }
                // If this countDown were skipped, code waiting on the latch would never be
                // released by this runnable.
                viewModel.loadLatch.countDown();
                return;
            }
        }
    }
}
