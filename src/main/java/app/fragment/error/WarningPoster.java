/*
 * Runs one deferred callback chosen by an int kind code, with a target and a payload. run() casts
 * the two objects to the types that kind expects and does that kind's work. The work includes
 * rethrowing a fragment policy violation, showing an email warning, forwarding cart failures to
 * listeners, posting wine preferences, loading a bottle image and syncing the cellar before
 * releasing a latch. Two constructors take their arguments in different orders. The one with a
 * String second parameter stores that String in target, and kinds 6 and 7 read their message from
 * there.
 */
package app.fragment.error;

/* adventure.FragmentAdventure (default kind) exists nowhere:
import adventure.FragmentAdventure;
*/

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import callbacks.CreatePreferenceCallback;

import app.feed.CartManager;

import kotlin.jvm.internal.Intrinsics;

import com.soltator.CoreApplication;
import com.soltator.activities.CreateNewAccountActivity;
import com.soltator.activities.SplashActivity;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.IxdaTixSubscriptionInfo;
import com.soltator.jsonModels.WinePreferenceForm;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.TasteProfileQuestionnaireActivity;
import com.soltator.elbevik.activities.IxdaTixManagementActivity;
import com.soltator.elbevik.fragments.MixedCaseFragment;
import com.soltator.restmanager.jsonModels.EmailValidityCheckModel;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;
import com.soltator.restmanager.jsonModels.MerchandizingConfig;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.UserWinePreferenceBasicBackend;
import com.soltator.viewModels.VintageDetailsViewModel;
import com.soltator.views.PicassoHelper;


import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.jobs.CellarSyncTask;


import app.vintage.ui.MerchandisingManager;


/* routing.MessageRouter (kind 2, library internal) exists nowhere:
import routing.MessageRouter;
*/

import app.listeners2.ResultConsumer;

import com.google.firebase.database.GenericTypeIndicator;

import app.wine.WineColor;

import app.solbenor.FriendsVintageSection;
import app.solbenor.TabbedListAdapter;

public final class WarningPoster implements Runnable {
    /**
     * Kinds 0 to 12 have their own cases. Any other value reaches the default branch, which
     * returns without doing anything.
     */
    public final int kind;
    /**
     * For kinds 2, 6 and 7 the payload is the listener object. For the other kinds it is the data
     * handed to the target.
     */
    public final Object payload;
    public final Object target;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                final String fragmentName = (String) this.target;
                final FragmentException violation = (FragmentException) this.payload;
                Intrinsics.checkNotNullParameter(violation, "$violation");
                // The fragment name is joined into the log message, and the violation is logged
                // before being rethrown.
                Log.e("FragmentStrictMode", Intrinsics.stringPlus("Policy violation with PENALTY_DEATH in ", fragmentName), violation);
                // Throwing here ends run() with the violation, so whatever thread runs this
                // runnable gets the exception.
                throw violation;
            }
            case 1: {
                // R8 merged Firebase components internal code here (a provided component joins the set being collected); no app code creates this kind: the library runs its own.
                /*
                final ProgressHideRunnable progressHideRunnable = (ProgressHideRunnable) this.target;
                final ValueProvider value = (ValueProvider) this.payload;
                synchronized (progressHideRunnable) {
                    // While values is null, the provider is queued in pending. Otherwise its value
                    // is read now and stored directly.
                    if (progressHideRunnable.values == null) {
                        progressHideRunnable.pending.add(value);
                    }
                    else {
                        progressHideRunnable.values.add(value.get());
                    }
                }
                return;
                */
                return;
            }
            case 2: {
                // R8 merged TaskDispatcher internal code here (a dropped message handed to its receiver); no app code creates this kind: the library runs its own.
                /*
                // Here payload is the receiver and target is the dropped message, the opposite of
                // the other constructor use.
                final MessageRouter.Receiver receiver = (MessageRouter.Receiver) this.payload;
                receiver.onMessageDropped((String) this.target);
                */
                return;
            }
            case 3: {
                final CreateNewAccountActivity activity = (CreateNewAccountActivity) this.target;
                final EmailValidityCheckModel emailValidityCheckModel = (EmailValidityCheckModel) this.payload;
                Objects.requireNonNull(activity);
                // Unlike kind 5 of PostAdapterUpdate, this shows the model's warning field rather
                // than the suggestion message.
                activity.showEmailError(emailValidityCheckModel.warning);
                activity.nextMenuItem.setEnabled(true);
                return;
            }
            case 4: {
                final Activity splashActivity = (SplashActivity) this.target;
                final List matchingReplacements = (List) this.payload;
                Objects.requireNonNull(splashActivity);
                // Each list element is handed to a ResultConsumer of kind 0 bound to the splash
                // activity. An empty list just finishes the activity.
                matchingReplacements.forEach(new ResultConsumer(splashActivity, 0));
                // finish() runs only after every element has been handled.
                splashActivity.finish();
                return;
            }
            case 5: {
                final FriendsVintageSection friendsVintageSection = (FriendsVintageSection) this.target;
                final TabbedListAdapter.TabbedViewHolder holder = (TabbedListAdapter.TabbedViewHolder) this.payload;
                // The flag is set before the post, so showReviews sees it as true when it later
                // runs on the recycler view's thread.
                friendsVintageSection.shouldAnimate = true;
                holder.recyclerView.post(friendsVintageSection::showReviews);
                return;
            }
            case 6: {
                final CartManager.ResultCallback resultCallback = (CartManager.ResultCallback) this.payload;
                final String message = (String) this.target;
                final ArrayList<CartBackend> carts = CartManager.carts;
                // Target holds the message, set through the String constructor. The first argument
                // is a fixed text telling the user update apart from the cart update in kind 7.
                resultCallback.onFailure("update user failed", message);
                return;
            }
            case 7: {
                final CartManager.CartSyncListener cartSyncListener = (CartManager.CartSyncListener) this.payload;
                final String message = (String) this.target;
                final ArrayList<CartBackend> carts = CartManager.carts;
                // Same as kind 6, but for a cart sync listener and with its own fixed text.
                cartSyncListener.onError("update cart failed", message);
                return;
            }
            case 8: {
                final TasteProfileQuestionnaireActivity tasteProfileQuestionnaireActivity = (TasteProfileQuestionnaireActivity) this.target;
                // Keys must be WineColor and values Float. A null value throws
                // NullPointerException when it is unboxed.
                final Map preferences = (Map) this.payload;
                Objects.requireNonNull(tasteProfileQuestionnaireActivity);
                final WinePreferenceForm winePreferenceForm = new WinePreferenceForm();
                winePreferenceForm.wineTypes = new ArrayList<>();
                for (final Map.Entry entry : (Set<Map.Entry>) preferences.entrySet()) {
                    // Each map entry becomes one backend row made of the colour's wine type number
                    // and its weight. Example: a single entry mapping a colour to 0.8f gives one
                    // row holding that colour's type number and 0.8.
                    winePreferenceForm.wineTypes.add(new UserWinePreferenceBasicBackend(((WineColor) entry.getKey()).wineType.number(),
                            ((Float) entry.getValue()).floatValue()));
                }
                // The request is queued to run asynchronously for the current user, and
                // CreatePreferenceCallback handles the reply.
                tasteProfileQuestionnaireActivity.apiService.createWinePreference(CoreApplication.getUserId(), winePreferenceForm)
                        .enqueue(new CreatePreferenceCallback(tasteProfileQuestionnaireActivity));
                return;
            }
            case 9: {
                final IxdaTixManagementActivity ixdaTixManagementActivity = (IxdaTixManagementActivity) this.target;
                final IxdaTixSubscriptionInfo subscriptionInfo = (IxdaTixSubscriptionInfo) this.payload;
                // Non-null info is stored on the activity and pushed to its adapter. A null result
                // closes the activity, with its exit transition if one is set.
                if (subscriptionInfo != null) {
                    ixdaTixManagementActivity.subscriptionInfo = subscriptionInfo;
                    ixdaTixManagementActivity.adapter.updateSubscription(subscriptionInfo);
                }
                else {
                    ixdaTixManagementActivity.supportFinishAfterTransition();
                }
                return;
            }
            case 10: {
                final Uri uri = (Uri) this.target;
                final ImageView imageView = (ImageView) this.payload;
                final SimpleDateFormat dateFormat = MixedCaseFragment.dateFormat;
                final RequestCreator request = Picasso.get().load(uri);
                request.fit();
                request.placeholder(R.drawable.bottle_placeholder);
                request.transform(PicassoHelper.wineTransformation);
                // centerInside, like centerCrop, needs the resize that fit() provides, and it
                // keeps the whole bottle visible.
                request.centerInside();
                request.into(imageView, null);
                return;
            }
            case 11: {
                final MerchandisingManager.CampaignCallback campaignCallback = (MerchandisingManager.CampaignCallback) this.target;
                final MerchandizingCampaign campaign = (MerchandizingCampaign) this.payload;
                final GenericTypeIndicator<List<MerchandizingConfig>> campaignConfigsType = MerchandisingManager.campaignConfigsType;
                // The callback receives the same campaign object that was passed in.
                campaignCallback.onCampaignReady(campaign);
                return;
            }
            case 12: {
                final VintageDetailsViewModel vintageDetailsViewModel = (VintageDetailsViewModel) this.target;
                final Vintage vintage = (Vintage) this.payload;
                Objects.requireNonNull(vintageDetailsViewModel);
                try {
                    // The sync runs on the calling thread. Any Throwable is dropped without
                    // logging, so countDown below always runs.
                    new CellarSyncTask(vintage).onRun();
                }
                catch (Throwable t) {}
                // This releases whatever is waiting on the view model's latch, whether the sync
                // succeeded or not.
                vintageDetailsViewModel.loadLatch.countDown();
                return;
            }
            default: {
                // No app code creates this kind (only this case itself) and the class it names exists nowhere: the lines stay as they were.
                /*
                final FragmentAdventure fragmentAdventure = (FragmentAdventure) this.target;
                final ViewAnimator viewAnimator = (ViewAnimator) this.payload;
                Objects.requireNonNull(fragmentAdventure);
                viewAnimator.showNext();
                // kind 13 lands in this same default branch, so the animator advances every 2000
                // ms, over and over.
                viewAnimator.postDelayed(new WarningPoster(fragmentAdventure, viewAnimator, 13), 2000L);
                */
                return;
            }
        }
    }

    /**
     * The order is target, payload, kind. When the second argument's static type is String, Java
     * picks the more specific constructor below.
     */
    public WarningPoster(final Object target, final Object payload, final int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Here the first argument becomes payload and the String becomes target. Kinds 6 and 7 rely on
     * this order.
     */
    public WarningPoster(final Object payload, final String target, final int kind) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }
}
