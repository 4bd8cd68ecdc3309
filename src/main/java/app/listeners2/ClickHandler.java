/*
 * Dispatches view clicks for many screens through one listener: each instance keeps an owner, a
 * payload and an integer event type, and onClick switches on the type, casts owner and payload to
 * the pair that case expects, and runs its action. Actions include opening activities and dialogs
 * with extras, analytics tracking, network signals, local database writes and in-place list
 * updates. Several cases read and change fields of their owner, such as selection state, a quiz
 * index or loading flags, so the owner must be the live object whose view was clicked. Any type
 * without a numbered case, including negatives and values above 25, falls to the quiz handler.
 */
package app.listeners2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.activities.AddressValidationTestActivity;
import com.soltator.activities.CommentFeedActivity;
import com.soltator.activities.ProfileOnboardingActivity;
import com.soltator.activities.QuantityPickerBottomSheetActivity;
import com.soltator.activities.ScannedAtActivity;
import com.soltator.activities.WineListResultActivity;
import com.soltator.databasemanager.othermodels.ActivityVerb;
import com.soltator.databasemanager.othermodels.Challenge;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.TopList;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.fragments.MediaStoreFragment;
import com.soltator.jsonModels.ActivityItem;
import com.soltator.jsonModels.ActivityItemBase;
import com.soltator.jsonModels.PurchaseOrder;
import com.soltator.jsonModels.SignalInput;
import com.soltator.jsonModels.SignalType;
import com.soltator.jsonModels.TopStory;
import com.soltator.jsonModels.UGCReportType;
import com.soltator.jsonModels.WebContent;
import com.soltator.jsonModels.WineAdventure.ProgressBackend;
import com.soltator.elbevik.ReadMoreDialogFragment;
import com.soltator.elbevik.activities.GrapePageDetailActivity;
import com.soltator.elbevik.activities.OrderHistoryDetailsActivity;
import com.soltator.elbevik.activities.UGCReportTypeWithBottomSheetBehaviour;
import com.soltator.elbevik.fragments.MixedCaseFragment;
import com.soltator.models.Img;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;
import com.soltator.restmanager.vivinomodels.MerchantBackend;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.restmanager.vivinomodels.WineStyleBackend;
import com.soltator.wine_adventure.activities.QuizActivity;

import adapters.OrderHistoryAdapter;
import adapters.ShoppingCartsAdapter;
import app.cytato.AdventureRepository;
import analytics.Analytics;
import market.bands.SuperCardAdapter;
import app.adapters.ActionClickListener;
import app.adapters.CompositeTask;
import app.checkout2.AddressFormBuilder;
import app.checkout2.CheckoutHelper;
import soltator.database.DatabaseHelper;
import app.dispatch2.ActionRunnable;
import app.feed.HighlightsHelper;
import app.feed.SmartOrderHelper;
import app.feed.VintageDetailsLauncher;
import app.feed.WishlistUpdater;
import app.market.handlers.UgcReportCallback;
import images.ImageCache;
import app.launch.ActivityLauncher;
import app.market.UgcReportTypeAdapter;
import app.explore.SuperCardType;
import app.network2.SessionManager;
import app.feed2.CommentFeedAdapter;
import app.feed2.FeedAdapter;
import app.feed2.StoryItem;
import app.feed2.UserRatedAdapter;
import app.vintage.ui.PromoOffersController;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import search.WineSelectionListener;
import settings.NetworkUtils;
import app.vintage.VintageYearAdapter;
import app.wine.list.CartAdapter;
import app.wine.list.FeedItemViewHolder;
import app.wine.list.MediaGridAdapter;
import app.wine.list.OnboardingAdapter;
import app.wine.list.SocialNetworkPillAdapter;
import app.wine.list.TopStoryAdapterDelegate;
import app.wine.list.UserVintageAdapter;
import app.wine.list.WineListAdapter;
import app.solbenor.GrapeListAdapter;
import app.solbenor.LogAdapter;
import app.solbenor.RecommendedVintagesSection;
import app.solbenor.TasteCharacteristicsSection;
import app.solbenor.VintageDetailsAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import soltator.web.app.R;

/**
 * One instance is built per bound view; because all fields are final, a rebound view needs a new
 * handler whenever its owner, payload or type changes.
 */
public final class ClickHandler implements View.OnClickListener {
    // Selects which handler runs; owner and payload are cast accordingly.
    public final int eventType;
    /**
     * Receiver of the action; its runtime class must match the cast in the chosen case, or onClick
     * throws ClassCastException at click time.
     */
    public final Object owner;
    /**
     * Per-click data such as a view holder, backend model, list or view; cases that take a holder
     * call getAdapterPosition during the click, so they use the row's index at that moment rather
     * than its index at bind time.
     */
    public final Object payload;

    /**
     * Stores the three values without checking them, so a mismatch between the type and the object
     * classes only shows up when the view is clicked.
     */
    public ClickHandler(Object owner, Object payload, int eventType) {
        this.eventType = eventType;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        // Default event used only by the edit-review and wishlist cases (8 and 7); every other
        // case tracks its own event.
        Analytics.AnalyticsEvent trackingEvent = Analytics.AnalyticsEvent.WINE_LIST_BUTTON_PRESS;

        switch (eventType) {
            case 24: {
                PromoOffersController controller = (PromoOffersController) owner;
                PromoOffersController.PromoOffersViewHolder holder = (PromoOffersController.PromoOffersViewHolder) payload;
                // The band position is read from the holder during the click, so it reflects the
                // band's current place in the list.
                Serializable[] trackingParams = {"Band type", "Promo offers", "Action", "Read more",
                        "Position of the band", holder.getAdapterPosition()};
                Analytics.getInstance().track(Analytics.AnalyticsEvent.MARKET_ACTION_BAND, trackingParams);
                FragmentManager fM = controller.activity.getSupportFragmentManager();
                FragmentTransaction ft = fM.beginTransaction();
                // Any earlier read-more dialog is removed in the same transaction, so repeated
                // taps leave a single dialog under this tag instead of stacking copies.
                Fragment prevFrag = controller.activity.getSupportFragmentManager().findFragmentByTag("ReadMoreDialogFragment");
                if (prevFrag != null) {
                    ft.remove(prevFrag);
                }
                // The back stack entry lets Back pop the dialog and return to the state before it
                // was added.
                ft.addToBackStack(null);

                String title = controller.activity.getString(com.soltator.elbevik.R.string.handpicked_soltator_offers);
                // The country manager may be absent; the text then falls back to empty and the
                // user fields below fall back to null.
                String text = controller.countryManager != null ? controller.countryManager.long_description : "";
                String country = controller.countryCode;
                // Each user field checks the whole chain down to the value it reads, so a manager
                // without a user yields nulls rather than an exception.
                Long userId = controller.countryManager != null && controller.countryManager.user != null ? controller.countryManager.user.getId() : null;
                String user_alias = controller.countryManager != null && controller.countryManager.user != null ? controller.countryManager.user.getAlias() : null;
                String user_image = controller.countryManager != null &&
                        controller.countryManager.user != null &&
                        controller.countryManager.user.image != null &&
                        controller.countryManager.user.image.variations != null ?
                        controller.countryManager.user.image.variations.small_square.toString() : null;
                Bundle arguments = new Bundle();
                arguments.putString("title", title);
                arguments.putString("text", text);
                arguments.putSerializable("date", null);
                arguments.putString("country", country);
                // user_id is put only when it is known, because Bundle.putLong takes a primitive
                // and cannot hold null; the alias and image strings can be stored as null.
                if (userId != null) {
                    arguments.putLong("user_id", userId);
                }
                arguments.putBoolean("is_from_deals_binder", true);
                arguments.putString("user_alias", user_alias);
                arguments.putString("user_image", user_image);
                ReadMoreDialogFragment dialog = new ReadMoreDialogFragment();
                dialog.setArguments(arguments);

                // show(ft, tag) adds the dialog and commits the transaction built above, including
                // the removal and the back stack entry.
                dialog.show(ft, "ReadMoreDialogFragment");
                break;
            }
            case 23: {
                MixedCaseFragment fragment = (MixedCaseFragment) owner;
                ReviewBackend reviewBackend = (ReviewBackend) payload;
                Activity hostActivity = fragment.getActivity();

                // The fragment may be detached, giving a null activity, or its activity may be
                // finishing; the click is then dropped instead of starting an activity from that
                // context.
                if (hostActivity != null && !hostActivity.isFinishing()) {
                    Intent in = new Intent();
                    // The target is named by a class-name string rather than a class reference, so
                    // renaming that activity is not caught at compile time.
                    in.setClassName(hostActivity, "com.soltator.activities.CommentFeedActivity");
                    // The comment feed is keyed by the review's activity id, not by the review's
                    // own id.
                    in.putExtra("activity_id", reviewBackend.activity.id);
                    hostActivity.startActivity(in);
                }
                break;
            }
            case 22: {
                SuperCardAdapter adapter = (SuperCardAdapter) owner;
                PriceAvailabilityBackend priceAvailabilityBackend = (PriceAvailabilityBackend) payload;
                // Records the price tap against the adapter's band type before the picker is
                // launched.
                SmartOrderHelper.SmartOrderEvent.PRICE_TAPPED.record(adapter.getBandType());
                Activity activity = adapter.activity;
                long vintageId = priceAvailabilityBackend.vintage.id;
                SuperCardType bandViewType = adapter.getBandType();
                // The tapped vintage id is sent both as vintage_id and as requested_vintage_id;
                // the two are equal here because the user picked that vintage directly.
                Intent intent = new Intent(activity, QuantityPickerBottomSheetActivity.class);
                intent.putExtra("source_string", "MARKET_TODAY_SUPER_CARD");
                intent.putExtra("vintage_id", vintageId);
                intent.putExtra("requested_vintage_id", vintageId);
                // The band type extra is optional; when the adapter has no type, the key is left
                // out instead of being stored as null.
                if (bandViewType != null) {
                    intent.putExtra("merchandizing_band_view_type", bandViewType);
                }
                intent.putExtra("show_change", false);
                intent.putExtra("hide_checkout", false);
                activity.startActivity(intent);
                break;
            }
            case 21: {
                UgcReportTypeAdapter adapter = (UgcReportTypeAdapter) owner;
                UgcReportTypeAdapter.UgcReportTypeViewHolder ugcReportTypeViewHolder = (UgcReportTypeAdapter.UgcReportTypeViewHolder) payload;
                // The adapter position is first mapped to an index within this section, because
                // the raw position also counts rows of other sections sharing the list.
                UGCReportType type = adapter.reportTypes.get(adapter.host.getPositionInSection(ugcReportTypeViewHolder.getAdapterPosition()));
                // The listener must be the report activity; its object type and id describe what
                // is being reported, both for tracking and for the signal.
                UGCReportTypeWithBottomSheetBehaviour reportActivity = (UGCReportTypeWithBottomSheetBehaviour) adapter.listener;
                Analytics.getInstance().track(Analytics.AnalyticsEvent.APP_CONTENT_REPORT, "Action", "Submit", "Entity",
                        reportActivity.reportObjectType.getEntityNameForTracking(), "ID", reportActivity.reportObjectId,
                        "Reason", type.description);
                HashMap<String, Object> signalParams = new HashMap<>();
                // The object type is sent as the enum name lowercased with Locale.US, so the value
                // does not change on devices whose default locale has different casing rules, such
                // as the Turkish dotted i.
                signalParams.put("object_type", reportActivity.reportObjectType.name().toLowerCase(java.util.Locale.US));
                signalParams.put("object_id", reportActivity.reportObjectId);
                // The chosen reason's id becomes the signal's numeric value, boxed as a Long.
                SignalInput input = new SignalInput(SignalType.Name.UGC_REPORT, Long.valueOf(type.id), signalParams);
                // The request runs asynchronously; the callback holds the report activity and
                // handles the reply, so nothing after this line waits for the result.
                SessionManager.getInstance().getApi().sendSignal(input).enqueue(new UgcReportCallback(reportActivity));
                break;
            }
            case 20: {
                ShoppingCartsAdapter adapter = (ShoppingCartsAdapter) owner;
                ShoppingCartsAdapter.CartViewHolder cartViewHolder = (ShoppingCartsAdapter.CartViewHolder) payload;
                // The row position indexes carts directly, so the adapter must show exactly one
                // cart per row with no header offset.
                CartBackend cartBackend = adapter.carts.get(cartViewHolder.getAdapterPosition());

                // Null cart entries are skipped, so the tap does nothing and checkout is not
                // started.
                if (cartBackend != null) {
                    CheckoutHelper.startCheckout(adapter.activity, cartBackend);
                }
                break;
            }
            case 19: {
                OrderHistoryAdapter adapter = (OrderHistoryAdapter) owner;
                PurchaseOrder order = (PurchaseOrder) payload;
                Serializable[] trackingParams = {"Screen", "Orders Overview", "Order id", order.id};
                Analytics.getInstance().track(Analytics.AnalyticsEvent.ORDER_HISTORY_ORDER_DETAILS, trackingParams);
                Intent intent = new Intent(adapter.fragment.getActivity(), OrderHistoryDetailsActivity.class);
                intent.putExtra("purchase_id", order.id);
                // Started for a result from the fragment, so the fragment's onActivityResult
                // receives the reply under this request code.
                adapter.fragment.startActivityForResult(intent, 4554);
                break;
            }
            case 18:
                UserRatedAdapter userRatedAdapter = (UserRatedAdapter) owner;
                UserRatedAdapter.UserRatedViewHolder userRatedViewHolder = (UserRatedAdapter.UserRatedViewHolder) payload;
                // Any exception while resolving the row or opening comments, such as a stale
                // position or a null item, is swallowed, so the tap does nothing instead of
                // crashing.
                try {
                    // getFeedPosition converts the holder's adapter position into an index in the
                    // feed data before the item is looked up.
                    ActivityItemBase data = userRatedAdapter.getItem(
                            userRatedAdapter.getFeedPosition(userRatedViewHolder.getAdapterPosition()));
                    // Comments open directly only when no listener is attached; when a listener is
                    // set, this click does nothing.
                    if (userRatedAdapter.listener == null) {
                        userRatedAdapter.openComments(userRatedViewHolder.itemView.getContext(), data.id);
                    }
                } catch (Exception ignored) {
                }
                break;
            case 17: {
                StoryItem storyItem = (StoryItem) owner;
                StoryItem.StoryViewHolder storyViewHolder = (StoryItem.StoryViewHolder) payload;
                // Unlike case 18, this lookup is not wrapped in a try block, so a failed lookup
                // propagates out of onClick.
                ActivityItemBase data = storyItem.getItem(
                        storyItem.getFeedPosition(storyViewHolder.getAdapterPosition()));
                if (storyItem.listener == null) {
                    storyItem.openComments(storyViewHolder.itemView.getContext(), data.id);
                }
                break;
            }
            case 16: {
                CommentFeedAdapter commentFeedAdapter = (CommentFeedAdapter) owner;
                CommentFeedAdapter.CommentViewHolder commentViewHolder = (CommentFeedAdapter.CommentViewHolder) payload;
                ((CommentFeedActivity) commentFeedAdapter.listener).copyToClipboard(commentViewHolder.commentText.getText().toString());
                break;
            }
            case 15: {
                FeedAdapter adapter = (FeedAdapter) owner;
                FeedAdapter.FeedViewHolder feedViewHolder = (FeedAdapter.FeedViewHolder) payload;
                ActivityItem data = adapter.getItem(
                        adapter.getFeedPosition(feedViewHolder.getAdapterPosition()));
                // All four strings start empty; an item with no shareable object leaves hybridText
                // empty, and the share step below is then skipped.
                String hybridText = "", shareText = "", shareTitle = "", shareTwitter = "";
                Context context = view.getContext();
                // Items with a null object type skip the switch and share nothing.
                if (data.object_type != null) {
                    switch (data.object_type) {
                        case toplist:
                            TopList list = null;
                            // The instanceof check guards against an object of an unexpected
                            // class; on a mismatch the strings stay empty.
                            if (data.getObject() instanceof TopList) {
                                list = (TopList) data.getObject();
                            }
                            if (list != null) {
                                shareTitle = list.getName();
                                // hybridText joins the name and the link and serves as the
                                // fallback message for any app; shareText holds the link alone.
                                hybridText = list.getName() + " http://www.wineapp.example/toplists/" + list.getId();
                                shareTwitter = "";
                                shareText = "http://www.wineapp.example/toplists/" + list.getId();
                            }
                            break;
                        // Menu scans fall through to the web content branch, so they share only
                        // when their object is a WebContent.
                        case menu_scan:
                        case web_content:
                            WebContent webContent = null;
                            if (data.getObject() instanceof WebContent) {
                                webContent = (WebContent) data.getObject();
                            }
                            // A web content id of 0 is treated as no content, so nothing is
                            // shared.
                            if (webContent != null && webContent.getId() != 0) {
                                shareTitle = webContent.getTitle();
                                hybridText = webContent.getTitle() + " " + webContent.getUrl();
                                shareTwitter = "";
                                shareText = webContent.getUrl();
                            }
                            break;
                        case user:
                            // Only recommendations about a user produce share text; other verbs on
                            // user items leave every string empty.
                            if (data.verb == ActivityVerb.recommended) {
                                UserBackend user = null;
                                if (data.getObject() instanceof UserBackend) {
                                    user = (UserBackend) data.getObject();
                                }
                                if (user != null) {
                                    shareTitle = context.getString(com.soltator.activityfeed.R.string.you_should_follow) + " " + user.getAlias();
                                    hybridText = context.getString(com.soltator.activityfeed.R.string.follow) + " " + user.getAlias() + " " + context.getString(com.soltator.activityfeed.R.string.at) + " www.wineapp.example/users/" + user.getSeo_name();
                                    shareTwitter = "";
                                    shareText = "www.wineapp.example/users/" + user.getSeo_name();
                                }
                            }
                            break;
                        case style:
                            if (data.verb == ActivityVerb.reviewed || data.verb == ActivityVerb.recommended) {
                                WineStyle wineStyle = null;
                                if (data.getObject() instanceof WineStyleBackend) {
                                    // The style is reloaded from the local database by the backend
                                    // id; if it is not stored locally, load returns null and
                                    // nothing is shared.
                                    wineStyle = DatabaseHelper.getWineStyleDao2().load(((WineStyleBackend) data.getObject()).getId());
                                }
                                if (wineStyle != null) {
                                    shareTitle = context.getString(com.soltator.activityfeed.R.string.learn_about) + " " + wineStyle.getName();
                                    // Only this branch sets a dedicated short text, and it links
                                    // by numeric id; the other branches leave shareTwitter empty,
                                    // so that target falls back to hybridText.
                                    shareTwitter = wineStyle.getName() + " www.wineapp.example/wine-styles/" + wineStyle.getId();
                                    hybridText = wineStyle.getName() + " www.wineapp.example/wine-styles/" + wineStyle.getSeo_name();
                                    shareText = "www.wineapp.example/wine-styles/" + wineStyle.getSeo_name();
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }

                // An empty hybridText means no branch above produced content, so no chooser is
                // shown.
                if (!TextUtils.isEmpty(hybridText)) {
                    List<Intent> intentList = new ArrayList<>();
                    Intent it = new Intent(Intent.ACTION_SEND);
                    it.setType("text/plain");

                    PackageManager packageManager = context.getPackageManager();
                    // Lists every activity that accepts a plain-text send, so that one tailored
                    // intent can be built for each target app.
                    List<ResolveInfo> resolveList = packageManager.queryIntentActivities(it, 0);

                    for (ResolveInfo info : resolveList) {
                        String packageName = info.activityInfo.packageName;
                        Intent targetIntent = new Intent(Intent.ACTION_SEND);
                        targetIntent.setType("text/plain");
                        targetIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);

                        // Two specific packages get their own text when it is non-empty; every
                        // other target, and those two when their text is empty, receives
                        // hybridText. For a top list, the first package gets the bare link, and
                        // the second gets hybridText because shareTwitter is empty.
                        if (TextUtils.equals(packageName, "com.facebook.katana") && !TextUtils.isEmpty(shareText)) {
                            targetIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                        } else if (TextUtils.equals(packageName, "com.twitter.android") && !TextUtils.isEmpty(shareTwitter)) {
                            targetIntent.putExtra(Intent.EXTRA_TEXT, shareTwitter);
                        } else {
                            targetIntent.putExtra(Intent.EXTRA_TEXT, hybridText);
                        }
                        // Pinning the package makes each intent reach only its own app, so each
                        // app receives its own text.
                        targetIntent.setPackage(packageName);
                        intentList.add(targetIntent);
                    }
                    try {
                        // The first intent becomes the chooser's base and the rest become initial
                        // intents, so each app appears once with its own text. If no app matched,
                        // remove(0) throws, and the catch logs it without opening anything.
                        Intent chooserIntent = Intent.createChooser(intentList.remove(0), context.getString(com.soltator.activityfeed.R.string.share_using));
                        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[intentList.size()]));
                        context.startActivity(chooserIntent);
                    } catch (Exception e) {
                        Log.e("d", "Exception: ", e);
                    }
                }
                break;
            }
            case 14:
                HighlightsHelper.openTopList((Activity) owner, (HighlightsHelper.Highlight) payload);
                break;
            case 13 : {
                VintageDetailsAdapter vintageDetailsAdapter = (VintageDetailsAdapter) owner;
                MerchantBackend merchant  = (MerchantBackend) payload;
                vintageDetailsAdapter.openMerchantResults(merchant);
                break;
            }
            case 12:
                TasteCharacteristicsSection characteristicsSection = (TasteCharacteristicsSection) owner;
                List items = (List) payload;
                PopupMenu getMainActionMenuLocation = new PopupMenu(characteristicsSection.context, view, 0);
                Menu actionMenu = getMainActionMenuLocation.getMenu();
                getMainActionMenuLocation.getMenuInflater().inflate(R.menu.taste_characteristics_actions, actionMenu);
                // Only one of the two view toggles is made visible, depending on whether the user
                // has input; edit and delete are made visible in both states.
                if (characteristicsSection.state.hasUserInput) {
                    characteristicsSection.showMenuItem(actionMenu, R.id.show_average);
                } else {
                    characteristicsSection.showMenuItem(actionMenu, R.id.show_my_input);
                }
                characteristicsSection.showMenuItem(actionMenu, R.id.edit);
                characteristicsSection.showMenuItem(actionMenu, R.id.delete);
                // Item clicks go to ActionClickListener with type 3, which receives the section
                // and the payload list.
                getMainActionMenuLocation.setOnMenuItemClickListener(new ActionClickListener(characteristicsSection, items, 3));
                getMainActionMenuLocation.show();
                break;
            case 11: {
                LogAdapter adapter = (LogAdapter) owner;
                UserVintage scan = (UserVintage) payload;
                Intent intent = new Intent(view.getContext(), ScannedAtActivity.class);
                // Passes the local row id along with the vintage id; the request code lets the
                // activity's onActivityResult identify the reply.
                intent.putExtra("LOCAL_USER_VINTAGE_ID", scan.getLocal_id());
                intent.putExtra("VINTAGE_ID", scan.getVintage_id());
                adapter.activity.startActivityForResult(intent, 2012);
                break;
            }
            case 10: {
                RecommendedVintagesSection.VintageItemAdapter recyclerViewAdapter = (RecommendedVintagesSection.VintageItemAdapter) owner;
                RecommendedVintagesSection.VintageItemAdapter.VintageItemHolder vintageItemHolder = (RecommendedVintagesSection.VintageItemAdapter.VintageItemHolder) payload;
                // Passes the holder's item view rather than a position; the section works out the
                // clicked vintage from that view.
                recyclerViewAdapter.section.onVintageClick(vintageItemHolder.itemView);
                break;
            }
            case 9: {
                // Here the owner is the view holder, not the adapter; the context for the launch
                // comes from its item view.
                RecyclerView.ViewHolder holder = (GrapeListAdapter.GrapeViewHolder) owner;
                Grape grape = (Grape) payload;
                Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_BUTTON_GRAPES);
                Intent in = new Intent(holder.itemView.getContext(), GrapePageDetailActivity.class);
                in.putExtra("object_id", grape.getId());
                holder.itemView.getContext().startActivity(in);
                break;
            }
            case 8: {
                WineListAdapter adapter = (WineListAdapter) owner;
                FeedItemViewHolder feedItemViewHolder = (FeedItemViewHolder) payload;
                // Tracked before the user vintage is loaded, so the press is counted even when no
                // local review exists.
                Analytics.getInstance().track(trackingEvent, "List", adapter.title, "Button", "Edit review");
                UserVintage uv = adapter.loadUserVintage(feedItemViewHolder);
                Review review = uv.getLocal_review();
                // Without a local review there is nothing to edit, so the edit button is hidden
                // instead of opening the review screen.
                if (review != null) {
                    ActivityLauncher.openReview(adapter.activity, uv, uv.getLocal_vintage(), review.getRating());
                } else {
                    feedItemViewHolder.editButton.setVisibility(View.GONE);
                }
                break;
            }
            case 7: {
                UserVintageAdapter userVintageAdapter = (UserVintageAdapter) owner;
                FeedItemViewHolder feedItemViewHolder = (FeedItemViewHolder) payload;
                // Tracking runs only when the adapter is not blocked and has a list title; the
                // wishlist toggle below does not depend on this check.
                if (userVintageAdapter.isNotBlocked() && userVintageAdapter.getListTitle() != null) {
                    Analytics.getInstance().track(trackingEvent, "List", userVintageAdapter.getListTitle(), "Button", "User wishlist");
                }
                UserVintageBackend backend = userVintageAdapter.getItemBackend(feedItemViewHolder);
                // Backend items without a vintage are ignored entirely, including the list
                // refresh.
                if (backend.vintage != null) {
                    // Looks up the current user's local row for this vintage, limited to one
                    // result, so at most the first match is used.
                    QueryBuilder queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
                    WhereCondition userCondition = UserVintageDao.Properties.User_id.eq(CoreApplication.getUserId());
                    WhereCondition[] moreConditions = {UserVintageDao.Properties.Vintage_id.eq(backend.vintage.getId())};
                    queryBuilder.where(userCondition, moreConditions);
                    queryBuilder.limit(1);
                    List results = queryBuilder.list();
                    UserVintage localUserVintage = null;
                    if (results != null && !results.isEmpty()) {
                        localUserVintage = (UserVintage) results.get(0);
                    }
                    // When no local row exists yet, one is created, linked to a label scan and
                    // inserted, so the toggle below works on a stored row in both branches.
                    if (localUserVintage == null) {
                        localUserVintage = new UserVintage();
                        localUserVintage.setUser_id(CoreApplication.getUserId());
                        localUserVintage.setVintage_id(backend.vintage.getId());
                        localUserVintage.setCreated_at(new Date());

                        LabelScan labelScan;
                        // With a backend image, the image is cached and a scan row is written with
                        // the backend label id and the adapter's user id; otherwise the vintage's
                        // image is cached and a helper builds the scan for the vintage.
                        if (backend.image != null) {
                            ImageCache.saveImage(backend.image);
                            labelScan = new LabelScan();
                            labelScan.setImage_id(backend.image.getLocation());
                            labelScan.setId(backend.label_id);
                            labelScan.setUser_id(userVintageAdapter.userId);
                            DatabaseHelper.getLabelScanDao2().insertOrReplace(labelScan);
                        } else {
                            ImageCache.saveImage(backend.vintage.image);
                            labelScan = app.feed.LabelScanHelper.createForVintage(backend.vintage);
                        }
                        // The new row is linked through the scan's local id rather than the
                        // backend label id.
                        localUserVintage.setLocal_label_id(labelScan.getLocal_id());
                        DatabaseHelper.getUserVintageDao2().insert(localUserVintage);
                    }

                    // Because the toggle comes after the insert, a first tap both creates the row
                    // and flips its wishlist state; notifyDataSetChanged then redraws every row,
                    // since the changed position is not tracked.
                    new WishlistUpdater(localUserVintage).toggleWishlist();
                    userVintageAdapter.notifyDataSetChanged();
                }

                break;
            }
            case 6: {
                SocialNetworkPillAdapter adapter = (SocialNetworkPillAdapter) owner;
                SocialNetworkPillAdapter.PillViewHolder pillHolder = (SocialNetworkPillAdapter.PillViewHolder) payload;

                int adapterPosition = pillHolder.getAdapterPosition();
                // The position indexes the enum's values, so the pills must be laid out in enum
                // declaration order with no offset rows.
                SocialNetworkPillAdapter.SocialNetwork2 socialNetwork = SocialNetworkPillAdapter.SocialNetwork2.values()[adapterPosition];

                // True only when a different network was selected before; a first selection or a
                // deselect leaves it false.
                boolean changedFromPreviousSingleSelection = adapter.selected != null && !socialNetwork.equals(adapter.selected);

                // Tapping the selected pill clears it, and tapping another replaces it, so at most
                // one network is selected at a time.
                if (socialNetwork.equals(adapter.selected)) {
                    adapter.selected = null;
                } else {
                    adapter.selected = socialNetwork;
                }

                // The listener receives null after a deselect.
                adapter.selectionListener.handleAction(adapter.selected);
                // The tapped pill is restyled directly; the other pills are refreshed below only
                // when a previous selection must lose its style.
                adapter.updatePillStyle(pillHolder, socialNetwork);

                // Refreshes the rows before and after the tapped one. For example, with five
                // pills, the old selection at 1 and a tap at 3, range (0, 3) covers rows 0 to 2,
                // and the second call starts at row 4.
                if (changedFromPreviousSingleSelection) {
                    if (adapterPosition != 0 && adapter.getItemCount() > 1) {
                        adapter.notifyItemRangeChanged(0, adapterPosition);
                    }

                    if ((adapterPosition + 1) < adapter.getItemCount()) {
                        adapter.notifyItemRangeChanged(adapterPosition + 1, adapter.getItemCount() - adapterPosition + 1);
                    }
                }
                break;
            }
            case 5: {
                OnboardingAdapter onboardingAdapter = (OnboardingAdapter) owner;
                OnboardingAdapter.OnboardingViewHolder holder = (OnboardingAdapter.OnboardingViewHolder) payload;
                // The holder position serves both as the onboarding screen's initial page and as
                // the index of the tracked item.
                int position = holder.getAdapterPosition();

                Intent intent = new Intent(onboardingAdapter.activity, ProfileOnboardingActivity.class);
                intent.putExtra("initial page", position);
                // listener is passed as the onboarding type extra, and its name also labels the
                // tracking event.
                intent.putExtra("onboarding type", onboardingAdapter.listener);
                onboardingAdapter.activity.startActivity(intent);
                // Must follow startActivity so the slide-in animation applies to that transition.
                onboardingAdapter.activity.overridePendingTransition(R.anim.in_from_bottom, R.anim.steady_animation);

                OnboardingAdapter.OnboardingItem item = onboardingAdapter.items.get(position);
                // The type label is empty when no listener is set.
                Analytics.getInstance().track(Analytics.AnalyticsEvent.PROFILE_ONBOARDING_ACTION,
                        "Type", onboardingAdapter.listener != null ? onboardingAdapter.listener.name() + " expanded" : "",
                        "Action", "Item list tap",
                        "Item", item.subtitle);
                break;
            }
            case 4: {
                MediaGridAdapter adapter = (MediaGridAdapter) owner;
                RecyclerView.ViewHolder holder = (MediaGridAdapter.MediaViewHolder) payload;
                Img img = adapter.images.get(holder.getAdapterPosition());
                img.getContentUrl();

                // Only hosts that implement the media callback receive the selected URL; for any
                // other host the tap has no effect.
                if (adapter.activity instanceof MediaStoreFragment.MediaStoreCallback) {
                    ((MediaStoreFragment.MediaStoreCallback) adapter.activity).onMediaSelected(img
                            .getContentUrl());
                }
                break;
            }
            case 3: {
                CartAdapter adapter = (CartAdapter) owner;
                CartAdapter.CartItemViewHolder holder = (CartAdapter.CartItemViewHolder) payload;

                CartItemBackend item = adapter.getCartItemAt(holder.getAdapterPosition(), adapter.cart.items);

                VintageDetailsLauncher launcher = new VintageDetailsLauncher(adapter.activity);
                // The cart's merchant id is attached only for valid items, so invalid items open
                // the details without a merchant.
                if (item.valid) {
                    launcher.merchantId = adapter.cart.merchant_id;
                }
                launcher.setVintageId(item.vintage.getId());
                // The bottle image is passed as the shared view for the transition into the
                // details screen.
                launcher.sharedView = holder.bottleImage;
                launcher.fromScreen = adapter.viewMode;
                launcher.openVintageDetails();
                break;
            }
            case 2:
                TopStoryAdapterDelegate adapterDelegate = (TopStoryAdapterDelegate) owner;
                TopStory topStory = (TopStory) payload;
                ((CompositeTask) adapterDelegate.listener).resetItemState();
                Analytics.getInstance().track(Analytics.AnalyticsEvent.FEED_TOP_STORIES_OPEN, "type", topStory.type.getTrackingTypeName());
                adapterDelegate.openCommentFeed(topStory);
                break;
            case 1: {
                WineListResultActivity activity = (WineListResultActivity) owner;
                TextView reviewText = (TextView) payload;
                // A limit of 4 lines is read as the collapsed state: the first tap lifts the limit
                // and lets the table wrap its content, while a later tap disables the text's own
                // clicks and forwards the click to the review layout.
                if (reviewText.getMaxLines() == 4) {
                    reviewText.setMaxLines(Integer.MAX_VALUE);
                    activity.reviewTable.getLayoutParams().height =
                            ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    reviewText.setClickable(false);
                    activity.reviewLayout.performClick();
                }
                break;
            }
            case 0: {
                AddressValidationTestActivity activity = (AddressValidationTestActivity) owner;
                LinearLayout container = (LinearLayout) payload;
                // editable is cleared before the fields for the selected entry are rebuilt
                // read-only into the given container.
                activity.editable = false;
                AddressFormBuilder.buildFields(activity, activity.selectedField, container, false, null);
                break;
            }
            case 25: {
                VintageYearAdapter adapter = (VintageYearAdapter) owner;
                VintageYearAdapter.YearViewHolder vh = (VintageYearAdapter.YearViewHolder) payload;
                // Taps while offline only show a snackbar, and the selection stays unchanged.
                if (!NetworkUtils.isOnline()) {
                    CoreApplication.showNoInternetSnackbar(adapter.activity);
                } else {
                    int year = adapter.years.get(vh.getAdapterPosition());
                    // Re-tapping the selected year does nothing. If 2015 is selected and 2018 is
                    // tapped, 2018 becomes selected, the 2015 row is notified to redraw unchecked,
                    // the tapped row is checked directly, and 2018 is reported to the activity.
                    if (year != adapter.selectedYear) {
                        int previousSelectedYear = adapter.selectedYear;
                        adapter.selectedYear = year;
                        adapter.notifyItemChanged(adapter.years.indexOf(previousSelectedYear));
                        vh.yearText.setChecked(true);
                        ((WineSelectionListener) adapter.activity).onYearSelected(year);
                    }
                }
                break;
            }
            default: {
                // Reached for every event type without a case above; the owner must be a
                // QuizActivity and the payload a Challenge.
                QuizActivity activity = (QuizActivity) owner;
                Challenge challenge = (Challenge) payload;
                // Both controls are hidden first, and the branches below show only what fits the
                // current state.
                activity.proceedButton.setVisibility(View.GONE);
                activity.progressIndicator.setVisibility(View.GONE);

                // Within range, the handler scrolls to the current question and sets the header;
                // with 5 questions and index 2, the header reads 3 of 5.
                if (activity.currentQuestionIndex >= 0 && activity.currentQuestionIndex < activity.questions.length) {
                    activity.scrollToQuestion(activity.currentQuestionIndex);
                    activity.headerText.setText(activity.getString(com.soltator.wine_adventure.R.string.x_of_y, activity.currentQuestionIndex + 1, activity.questions.length));

                    // The index advances only once the current question has an answer, and the
                    // proceed button is shown for it.
                    if (activity.answers.containsKey(activity.questions[activity.currentQuestionIndex])) {
                        activity.proceedButton.setVisibility(View.VISIBLE);
                        activity.currentQuestionIndex++;
                    }
                } else {
                    // Past the last question, the handler clears the header, scrolls to the slot
                    // after the questions, and shows the done button and the progress indicator.
                    activity.headerText.setText("");
                    activity.scrollToQuestion(activity.questions.length);
                    activity.doneButton.setVisibility(View.VISIBLE);
                    activity.progressIndicator.setVisibility(View.VISIBLE);

                    // isLoading stops repeated clicks from sending progress twice; progress is
                    // saved only when the correct answers reach the challenge's required count.
                    if (!activity.isLoading && activity.countCorrectAnswers() >= activity.challenge.answersRequired) {
                        activity.isLoading = true;
                        UserAdventure adventure = AdventureRepository.getInstance().getUserAdventure(activity.adventureId);
                        AdventureRepository repository = AdventureRepository.getInstance();
                        Challenge completedChallenge = activity.challenge;
                        // The completion date is set on the activity's challenge before progress
                        // is sent for its id.
                        completedChallenge.completedDate = new Date();
                        repository.updateProgress(adventure, new ProgressBackend(completedChallenge.id));
                        // The percentage is read from the payload challenge, not from
                        // activity.challenge.
                        activity.progressIndicator.setPercentage(challenge.completedProgress);
                        // Posting defers ActionRunnable type 19 to the root container's message
                        // queue, so it runs after this click handler returns.
                        activity.rootContainer.post(new ActionRunnable(activity, 19));
                    }
                }
            }
        }
    }
}
