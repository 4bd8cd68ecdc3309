/*
 * Carries out one small action on a target object, chosen by an integer code fixed when the object
 * is built, so a single Runnable type can be handed to threads, handlers and UI-thread posts. Most
 * branches cast the target to the class their code expects, so a mismatched code and target fail
 * with ClassCastException only when run() is called. Several branches do work on the calling
 * thread and then post view changes to the UI thread. Code 8 also chains into TaskRunnable code 9,
 * which uploads the scaled image file it just wrote.
 */
package app.dispatch;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;
import crash.CrashReporter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.ViewAnimator;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.activities.ExploreResultsActivity;
import com.soltator.activities.FacebookLoginActivity.LineCountWatcher;
import com.soltator.activities.FilterSelectActivity;
import com.soltator.activities.ScanningWineListImageActivity2;
import com.soltator.activities.WhyNotRegisterActivity;
import com.soltator.checkout.activities.AddressFinderActivity;
import com.soltator.checkout.activities.DeliveryAddressActivity;
import com.soltator.checkout.activities.IxdaTixOrderSummaryActivity;
import com.soltator.fragments.ProfileOnboardingPagerFragment;
import com.soltator.jsonModels.IxdaTix;
import com.soltator.jsonModels.IxdaTixOptions;
import com.soltator.jsonModels.IxdaTixSubscriptionInfo;
import com.soltator.elbevik.activities.IxdaTixManagementActivity;
import com.soltator.elbevik.activities.IxdaTixPreviewBaseActivity;
import com.soltator.restmanager.jsonModels.MixedCaseWithCosts;
import com.soltator.views.SoltatorLogoTextureView;
import com.soltator.wine_adventure.fragments.WineAdventureChapterFragment;

import app.checkout2.IxdaTixHelper;
import app.checkout2.IxdaTixPreviewBinder;
import app.click.FindFriendsFragment2.SearchCallback;
import faq.FaqItem;
import app.feed.AddressFinder;
import app.feed.AddressSearchCallback;
import app.feed.GoogleSignInHelper2;
import app.feed.OfferLandingPageController;
import app.feed.OnboardingHelper;
import app.feed.ProfileUtils;
import com.soltator.activities.MainActivity;
import app.market.WishlistBand;
import app.fragment.error.WarningPoster;
import app.ixdatix.IxdaTixFaqAdapter;
import app.solbenor.TasteCharacteristicsSection.StructureAdapter;
import app.solbenor.TasteCharacteristicsSection.StructureAdapter.StructureViewHolder;

import storage.DbHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import soltator.web.app.R;

/* Runs one of several small UI and background actions on a target object, selected by type. */
public final class ActionRunnable implements Runnable {
    /**
     * Held as a plain Object; only the branch picked by type decides what class it must be, and no
     * check is made when it is stored.
     */
    public final Object target;
    /**
     * Codes 0 to 24 pick a branch; any other value, negative ones included, falls to the default
     * branch.
     */
    public final int type;

    /**
     * The caller must pair each code with a target of the matching class. Nothing is validated
     * here, so a wrong pairing surfaces later as a ClassCastException inside run().
     */
    public ActionRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Each branch ends with its own return, so exactly one action runs per call. Repeated calls
     * repeat the same action, because both fields are final.
     */
    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                Context context = (Context) this.target;
                TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                // Core size 0 with an unbounded queue still starts one worker for the queued task.
                // With a zero keep-alive that thread ends once it goes idle, and the executor
                // itself is not kept anywhere.
                new ThreadPoolExecutor(0, 1, 0, timeUnit, new LinkedBlockingQueue()).execute(new TaskRunnable(context, 0));
                return;
            case 1:
                DbHolder transactionCallback = (DbHolder) this.target;
                // Reports the exclusive transaction start to the holder's query callback with an
                // empty argument list, since the statement has no bind arguments.
                transactionCallback.queryCallback.onQuery("BEGIN EXCLUSIVE TRANSACTION", Collections.emptyList());
                return;
            case 2:
                // R8 merged Firebase Performance internal code here (the transport rate limiters follow the app going to the foreground or background); no app code creates this kind: the library runs its own.
                /*
                fc.d_2 manager = (fc.d_2) this.target;
                fc.c_2 rateLimiter = manager.M1;
                boolean enabled = manager.R1;
                // Both limiters get the same enabled flag, so they are never left switched on or
                // off out of step.
                rateLimiter.c.a(enabled);
                rateLimiter.d.a(enabled);
                return;
                */
                return;
            case 3:
                ExploreResultsActivity exploreResultsActivity = (ExploreResultsActivity) this.target;
                // Throws NullPointerException for a null target before the offer check runs,
                // rather than failing later inside the posted lambda.
                Objects.requireNonNull(exploreResultsActivity);
                boolean offerActive = new OfferLandingPageController("Offer-subscribe-storefront").checkDealsPrompt(0);
                // The offer check runs on the calling thread; only the adapter change is posted to
                // the UI thread, and nothing is posted once the activity is finishing.
                if (!exploreResultsActivity.isFinishing() && offerActive) {
                    exploreResultsActivity.runOnUiThread(() -> {
                        // Shows the subscribe band at the top of the results.
                        exploreResultsActivity.adapter.hasSearchHeader = true;
                        exploreResultsActivity.adapter.notifyDataSetChanged();
                    });
                }
                return;
            case 4:
                FilterSelectActivity filterSelectActivity = (FilterSelectActivity) this.target;
                // Recomputes the badges from the activity's own tab layout.
                filterSelectActivity.updateTabBadges(filterSelectActivity.tabLayout);
                return;
            case 5:
                ((MainActivity) this.target).binding.contentFrame.setAlpha(1.0f);
                return;
            case 6:
                MenuItem menuItem = (MenuItem) this.target;
                // A null menu item is skipped rather than throwing.
                if (menuItem != null) {
                    menuItem.setVisible(true);
                }
                return;
            case 7:
                LineCountWatcher lineCountWatcher = (LineCountWatcher) this.target;
                // When the input grows past 5 lines, the bottom sheet is expanded.
                if (lineCountWatcher.owner.inputField.getLineCount() > 5) {
                    lineCountWatcher.owner.bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                    return;
                }
                return;
            case 8:
                ScanningWineListImageActivity2 scanningWineListImageActivity2 = (ScanningWineListImageActivity2) this.target;
                Objects.requireNonNull(scanningWineListImageActivity2);
                try {
                    // Picasso's synchronous get() refuses to run on the main thread, so this
                    // branch must be run on a background thread.
                    RequestCreator request = Picasso.get().load(scanningWineListImageActivity2.highResImageFile);
                    // Together with centerCrop, the output is exactly 1000 by 1333 pixels: the
                    // source is scaled to cover that size and the overflow is cropped.
                    request.resize(1000, 1333);
                    request.centerCrop();
                    // The large scan is neither read from nor stored in Picasso's memory cache,
                    // and the network policy also skips its disk cache.
                    request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
                    request.networkPolicy(NetworkPolicy.NO_CACHE);
                    Bitmap scaledBitmap = request.get();
                    scanningWineListImageActivity2.tempImageFile = new File(scanningWineListImageActivity2.getCacheDir(), "scaledWineListScan");
                    ProfileUtils.saveBitmapAsWebp(scaledBitmap, scanningWineListImageActivity2.tempImageFile);
                    // Recycled only after the WebP file is written, since saving still reads the
                    // pixels.
                    scaledBitmap.recycle();
                    // Hands off to TaskRunnable code 9 on the UI thread, which uploads
                    // tempImageFile.
                    scanningWineListImageActivity2.runOnUiThread(new TaskRunnable(scanningWineListImageActivity2, 9));
                    return;
                } catch (Exception e) {
                    // The crash keys are set before the unscaled decode, so a failure during
                    // decoding still carries both file paths.
                    CrashReporter.getInstance().setCustomKey("highResWineListImageFile", scanningWineListImageActivity2.highResImageFile.getAbsolutePath());
                    // The fallback decodes the file at full size with no scaling, writing to the
                    // same cache file name as the normal path.
                    Bitmap decodedBitmap = BitmapFactory.decodeFile(scanningWineListImageActivity2.highResImageFile.getAbsolutePath());
                    scanningWineListImageActivity2.tempImageFile = new File(scanningWineListImageActivity2.getCacheDir(), "scaledWineListScan");
                    CrashReporter.getInstance().setCustomKey("scaledImage", scanningWineListImageActivity2.tempImageFile.getAbsolutePath());
                    // When decoding returns null, nothing is written, but the upload step is still
                    // posted below.
                    if (decodedBitmap != null) {
                        ProfileUtils.saveBitmapAsWebp(decodedBitmap, scanningWineListImageActivity2.tempImageFile);
                        decodedBitmap.recycle();
                    }
                    scanningWineListImageActivity2.runOnUiThread(new TaskRunnable(scanningWineListImageActivity2, 9));
                    Log.e("ScanningWineListImageActivity", "Exception: ", e);
                    return;
                }
            case 9:
                ((VintageDetailsActivity) this.target).binding.progressView.setVisibility(View.GONE);
                return;
            case 10:
                ScrollView scrollView = ((WhyNotRegisterActivity) this.target).scrollView;
                // Asks for a scroll offset equal to the view's measured height; the scroll view
                // clamps this to its largest offset, so it ends at the bottom.
                scrollView.smoothScrollTo(0, scrollView.getMeasuredHeight());
                return;
            case 11:
                StructureViewHolder structureViewHolder = (StructureViewHolder) this.target;
                StructureAdapter structureAdapter = structureViewHolder.owner;
                SeekBar seekBar = structureViewHolder.seekBar;
                // Eight dp converted to pixels. At a density of 2.0 this is 16 px, used for the
                // corner radii, the thumb height and the width estimate.
                float eightDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, structureAdapter.context.getResources().getDisplayMetrics());
                RoundRectShape roundRectShape = new RoundRectShape(new float[]{eightDp, eightDp, eightDp, eightDp, eightDp, eightDp, eightDp, eightDp}, null, null);
                int width;
                // A width of 0 means the bar has not been laid out yet, so the real width cannot
                // be used.
                if (seekBar.getWidth() > 0) {
                    width = seekBar.getWidth();
                } else {
                    // Bar not laid out yet: estimate from the configured width or the screen width
                    int availableWidth;
                    try {
                        availableWidth = (int) structureAdapter.context.getResources().getDimension(R.dimen.scrollview_width);
                    } catch (Resources.NotFoundException e) {
                        availableWidth = structureAdapter.context.getResources().getDisplayMetrics().widthPixels;
                    }
                    // Example: an available width of 900 px at density 2.0 gives 900 × 5 / 9 − 2 ×
                    // 16 = 468 px.
                    width = (int) (availableWidth * 5.0f / 9.0f - 2.0f * eightDp);
                }
                ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
                // The thumb colour follows the adapter's animate flag.
                shapeDrawable.getPaint().setColor(seekBar.getResources().getColor(structureAdapter.animate ? R.color.cork : R.color.ruby_bold_247));
                shapeDrawable.setIntrinsicHeight((int) eightDp);
                // The thumb is one fifth of the bar width. With 468 px this is 93 px after integer
                // division.
                shapeDrawable.setIntrinsicWidth(width / 5);
                // Half the thumb width as side padding (46 px in the example) keeps a thumb
                // centred at either end of the track inside the bar.
                int horizontalPadding = shapeDrawable.getIntrinsicWidth() / 2;
                seekBar.setPadding(horizontalPadding, 0, horizontalPadding, 0);
                seekBar.setThumb(shapeDrawable);
                return;
            case 12:
                ((AddressFinderActivity) this.target).binding.loading.setVisibility(View.GONE);
                return;
            case 13:
                ((DeliveryAddressActivity) this.target).scrollView.fullScroll(130);
                return;
            case 14:
                IxdaTixOrderSummaryActivity ixdaTixOrderSummaryActivity = (IxdaTixOrderSummaryActivity) this.target;
                // Builds the tier selector from the ixdaTix options; each choice made in it calls
                // back into selectPriceTier.
                IxdaTixHelper.setupPriceSelector((ViewGroup) ixdaTixOrderSummaryActivity.findViewById(com.soltator.checkout.R.id.container), ixdaTixOrderSummaryActivity.ixdaTix.options, 1, ixdaTixOrderSummaryActivity::selectPriceTier);
                // Applies the activity's current tier right away, since building the selector does
                // not select anything by itself.
                ixdaTixOrderSummaryActivity.selectPriceTier(ixdaTixOrderSummaryActivity.priceTier);
                ixdaTixOrderSummaryActivity.priceAndPaymentGroup.setVisibility(View.VISIBLE);
                ArrayList<FaqItem> faqItems = new ArrayList<>();
                faqItems.add(FaqItem.HOW_DOES_IT_WORK);
                faqItems.add(FaqItem.WHAT_IS_MY_TASTE_PROFILE);
                // The preview question is added only when a mixed case exists, and it then sits
                // third in the list.
                if (ixdaTixOrderSummaryActivity.mixedCase != null) {
                    faqItems.add(FaqItem.HOW_DO_I_PREVIEW_THE_REST_OF_MY_BOXES);
                }
                faqItems.add(FaqItem.CAN_I_CHOSE_MY_WINES);
                faqItems.add(FaqItem.WHAT_IF_I_DONT_LIKE_THE_WINES_I_RECEIVE);
                ixdaTixOrderSummaryActivity.faqRecyclerView.setAdapter(new IxdaTixFaqAdapter(faqItems, ixdaTixOrderSummaryActivity.ixdaTixId));
                DividerItemDecoration dividerDecoration = new DividerItemDecoration(ixdaTixOrderSummaryActivity, DividerItemDecoration.VERTICAL);
                dividerDecoration.setDrawable(ContextCompat.getDrawable(ixdaTixOrderSummaryActivity, com.soltator.checkout.R.drawable.divider_smoke_bright));
                ixdaTixOrderSummaryActivity.faqRecyclerView.addItemDecoration(dividerDecoration);
                MixedCaseWithCosts mixedCaseWithCosts = ixdaTixOrderSummaryActivity.mixedCase;
                if (mixedCaseWithCosts != null) {
                    // The first-box preview is bound only when a mixed case is present; otherwise
                    // that view is left untouched.
                    IxdaTixPreviewBinder.bindPreview(mixedCaseWithCosts, ixdaTixOrderSummaryActivity.yourFirstBox, ixdaTixOrderSummaryActivity.selectedOptions);
                }
                // Called after the price selector, FAQ list and preview are in place.
                ixdaTixOrderSummaryActivity.onPaymentReady();
                IxdaTix ixdaTix = ixdaTixOrderSummaryActivity.ixdaTix;
                if (ixdaTix != null) {
                    List<IxdaTixOptions> options = ixdaTix.options;
                    // The payment text is set only when ixdaTix is present, has at least one
                    // option, and the first option carries a sendBoxInterval. Otherwise the
                    // existing text stays.
                    if (options != null && !options.isEmpty()) {
                        IxdaTixOptions ixdaTixOptions = ixdaTix.options.get(0);
                        if (ixdaTixOptions.sendBoxInterval != null) {
                            ixdaTixOrderSummaryActivity.paymentContainerInfo.setText(ixdaTixOrderSummaryActivity.getResources().getString(com.soltator.checkout.R.string.wine_club_payment_info, ixdaTixOptions.sendBoxInterval));
                        }
                    }
                }
                // The price description is rebound only while its container is visible.
                if (ixdaTixOrderSummaryActivity.maximumPriceContainer.getVisibility() == View.VISIBLE) {
                    IxdaTixHelper.bindSendBoxInterval(ixdaTixOrderSummaryActivity.maximumPriceContainerDescription, com.soltator.checkout.R.string.wine_club_price_description, ixdaTixOrderSummaryActivity.ixdaTix);
                    return;
                }
                return;
            case 15:
                ((SearchCallback) this.target).fragment.paginatedRecyclerView.loadMoreEnabled = true;
                return;
            case 16:
                WishlistBand wishlistBand = (WishlistBand) this.target;
                // Started before the insert, so the shown item has the loaded state.
                wishlistBand.start();
                wishlistBand.notifyItemInserted(0);
                return;
            case 17:
                ProfileOnboardingPagerFragment profileOnboardingPagerFragment = (ProfileOnboardingPagerFragment) this.target;
                // The completion check runs on the calling thread, and its result is captured for
                // the view changes posted to the button's message queue.
                boolean checkCompleted = OnboardingHelper.checkCompleted(profileOnboardingPagerFragment.actionType);
                profileOnboardingPagerFragment.actionButton.post(() -> {
                    // A done step shows its complete text in place of the button.
                    profileOnboardingPagerFragment.actionButton.setVisibility(checkCompleted ? View.GONE : View.VISIBLE);
                    profileOnboardingPagerFragment.completeText.setVisibility(checkCompleted ? View.VISIBLE : View.GONE);
                });
                return;
            case 18:
                ((ContentLoadingProgressBar) this.target).hide();
                return;
            case 19:
                AddressFinder addressFinder = (AddressFinder) this.target;
                // Registers an AddressSearchCallback for this finder on its service call, so
                // results are routed back to the finder.
                addressFinder.service.observe(new AddressSearchCallback(addressFinder));
                return;
            case 20:
                // No token: the sign-in ends with no result.
                ((GoogleSignInHelper2) this.target).listener.onEmpty();
                return;
            case 21:
                IxdaTixPreviewBaseActivity ixdaTixPreviewBaseActivity = (IxdaTixPreviewBaseActivity) this.target;
                List<IxdaTixPreviewBaseActivity.Page> pages = IxdaTixPreviewBaseActivity.pages;
                // Always opens page 1, whatever the current page is.
                ixdaTixPreviewBaseActivity.showPage(1);
                return;
            case 22:
                IxdaTixManagementActivity ixdaTixManagementActivity = (IxdaTixManagementActivity) this.target;
                // Fetches the subscription info on the calling thread, using the ids of the
                // activity's ixdaTix and its current subscription info.
                IxdaTixSubscriptionInfo fetchSubscriptionInfo = IxdaTixHelper.fetchSubscriptionInfo(ixdaTixManagementActivity.ixdaTix.id, ixdaTixManagementActivity.subscriptionInfo.id);
                // The fetched result is passed to the UI thread inside a WarningPoster.
                ixdaTixManagementActivity.runOnUiThread(new WarningPoster(ixdaTixManagementActivity, fetchSubscriptionInfo, 9));
                return;
            case 23:
                ((ViewAnimator) this.target).showNext();
                return;
            case 24:
                // Draws one frame of the logo view.
                SoltatorLogoTextureView.renderFrame((SoltatorLogoTextureView) this.target);
                return;
            default:
                ((WineAdventureChapterFragment) this.target).recyclerView.getAdapter().notifyDataSetChanged();
                return;
        }
    }
}
