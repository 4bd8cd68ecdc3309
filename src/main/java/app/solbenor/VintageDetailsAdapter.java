/*
 * Binds the single header row of a wine page: wine and winery names, origin, rating or wishlist
 * controls, and a purchase block chosen from three layouts. The host builds the adapter with the
 * vintage and the user's copy of it, and later calls setAvailability, which stores the checkout
 * availability and picks a selected price. Other public fields, such as merchantPrices,
 * merchantBestPrice and mixedCase, are read on each bind and decide which purchase layout appears.
 * HostCallbacks supplies the host activity, login state, counts and the offer countdown timer, and
 * it receives price selections. Click listeners are attached once per holder and read the
 * adapter's fields when clicked, so they see the values current at click time.
 */
package app.solbenor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.activities.TalleLiaActivity;
import com.soltator.activities.ScannedAtActivity;
import com.soltator.elbevik.activities.MixedCaseActivity;
import com.soltator.usercorrections.activities.EditWineActivity;
import com.soltator.activities.ExploreResultsActivity;
import com.soltator.databasemanager.othermodels.CheckoutPrice;
import com.soltator.databasemanager.othermodels.PromoPageInformation;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Merchant;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.Winery;
import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.jsonModels.MerchantWithCheckoutPrices;
import com.soltator.restmanager.jsonModels.MixedCase;
import com.soltator.restmanager.jsonModels.MixedCaseItem;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.restmanager.vivinomodels.MerchantBackend;
import com.soltator.views.FancyPriceView;
import com.soltator.views.SpannableTextView;
import com.soltator.views.WineRating;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

import app.feed.AnalyticsScreen;
import app.feed.AppPreferences;
import app.feed.AppConfigManager;
import app.feed.CartManager;
import app.feed.ColorUtils;
import app.feed.CountryRepository;
import app.feed.FeatureFlag;
import app.feed.MerchantStore;
import app.feed.PriceBadgeHelper;
import app.feed.PriceUtils;
import app.feed.StateNames;
import app.feed.UserVintageUris;
import app.feed.ImageUriResolver;
import app.feed.ReviewRatingButtonBinder;
import binding.VintageViewHolder;
import app.callbacks.VintageRatingView;
import app.checkout2.CheckoutHelper;
import corrections.CorrectionUtils;
import locator.ServiceLocator;
import androidx.core.content.res.ResourcesCompat;
import app.listeners2.ClickHandler;
import settings.NetworkUtils;
import app.vintage.ui.WineCardBinder;
import sections.SectionHost;
import parsing.StringFormatter;
import app.wine.list.MainPagerAdapter;
import app.contract.SourceProvider;
import analytics.Analytics;
import soltator.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import soltator.web.app.R;

/**
 * Passes the SectionHost to ToggleCountAdapter and keeps mutable public state that
 * onBindViewHolder reads again on every pass, so a field changed between binds shows up on the
 * next bind.
 */
public class VintageDetailsAdapter extends ToggleCountAdapter {
    /**
     * Default for the "hide_redirect_ppc_prices" setting, so a missing key counts as off; only a
     * stored value of 1 suppresses the link in the web purchase layout.
     */
    public static final int DEFAULT_VALUE = 0;
    public final ActionListener actionListener;
    public final FragmentActivity activity;
    public final HostCallbacks callbacks;
    /**
     * When true, the bind hides topDetails and skips all name, origin and edit-button work; the
     * rating, wishlist and purchase parts are still bound.
     */
    public boolean isVintageOnly;
    /**
     * Set on every setAvailability call, even when its merchant list is empty; null until then.
     * Its availability part feeds the alternate-vintage labels, the loading check and the TalleLia
     * intent.
     */
    public MerchantCheckoutPricesAndAvailability checkoutAvailability;
    /**
     * Chosen by setAvailability. In the bind it decides the special-offer branch and replaces the
     * cheapest computed price as the buy button's price.
     */
    public CheckoutPriceBackend selectedPrice;
    public final Long vintageId;
    public final Long wineId;
    public Vintage vintage;
    public UserVintage userVintage;
    public MixedCase mixedCase;
    /**
     * Rewritten by each bind that shows the merchant-prices layout: selectedPrice when set,
     * otherwise the price with the lowest amount in merchantPrices.second.
     */
    public CheckoutPriceBackend bestPrice;
    /**
     * Its size, added to that of secondaryMerchants, gives merchantsSize in the bind; null lists
     * count as zero.
     */
    public ArrayList<MerchantWithCheckoutPrices> merchantsWithPrices = new ArrayList<>();
    public ArrayList<MerchantWithCheckoutPrices> secondaryMerchants = new ArrayList<>();
    /**
     * When its merchant is non-null and its price list is non-empty, the bind shows the full buy
     * layout; this check comes before merchantBestPrice.
     */
    public Pair<MerchantBackend, ArrayList<CheckoutPriceBackend>> merchantPrices = null;
    /**
     * Checked only when merchantPrices does not qualify; both members must be non-null for the web
     * purchase layout to be shown.
     */
    public Pair<MerchantBackend, CheckoutPriceBackend> merchantBestPrice = null;
    /**
     * Read at the end of every bind to show or hide whereDidYouGetIt.
     */
    public boolean showBuyButtons;
    /**
     * Latch that keeps WINE_LOW_INVENTORY_SHOW to a single event per adapter instance, however
     * often the row is rebound.
     */
    public boolean lowInventoryShown;
    /**
     * Read only by the loading branch of the bind; it is never assigned inside this class.
     */
    public boolean loadingShown;
    /**
     * Stored by setAvailability; the bind compares it with selectedPrice.id, and on a match shows
     * the year of the vintage that selectedPrice points to.
     */
    public Long pendingVintageId;
    /**
     * Resolved once in the constructor from the SourceProvider; read for
     * "hide_redirect_ppc_prices".
     */
    public AppPreferences userSettings;
    /**
     * A single binder reused on every bind; it is used only while the decimal_rating flag equals
     * 1.
     */
    public final ReviewRatingButtonBinder ratingButtonBinder = new ReviewRatingButtonBinder();

    /**
     * Stores the references as given; wineId, vintageId, activity and the listeners are final,
     * while vintage, userVintage and isVintageOnly may be replaced later.
     */
    public VintageDetailsAdapter(SectionHost sectionHost, FragmentActivity activity, UserVintage userVintage, Vintage vintage, ActionListener actionListener, HostCallbacks callbacks, Long wineId, Long vintageId, boolean isVintageOnly) {
        super(sectionHost);
        this.activity = activity;
        this.userVintage = userVintage;
        this.vintage = vintage;
        this.actionListener = actionListener;
        this.callbacks = callbacks;
        this.wineId = wineId;
        this.vintageId = vintageId;
        this.isVintageOnly = isVintageOnly;

        // The lookup uses the application context rather than the activity passed in.
        userSettings = ServiceLocator.get(activity.getApplicationContext(), SourceProvider.class).getSource();
    }

    /**
     * Finds the first cart in CartManager.carts whose merchant_id matches and counts its items
     * with valid set; later carts of the same merchant are ignored. Example: a matching cart with
     * items valid true, false, true gives 2; no matching cart gives 0.
     */
    public final int countValidCartItems(long merchantId) {
        for (CartBackend cartBackend : CartManager.carts) {
            if (cartBackend.merchant_id == merchantId) {
                int count = 0;

                for (CartItemBackend item : cartBackend.items) {
                    if (item.valid) {
                        count++;
                    }
                }
                return count;
            }
        }
        return 0;
    }

    /**
     * Before opening ExploreResultsActivity with "merchant_id", makes sure the merchant exists in
     * the local merchant table: getCopy() is saved only when load returns null, so an existing row
     * is left as it is.
     */
    public final void openMerchantResults(MerchantBackend merchantBackend) {
        Merchant m = DatabaseHelper.getMerchantDao2().load(merchantBackend.getId());
        if (m == null) {
            MerchantStore.saveMerchant(merchantBackend.getCopy());
        }
        Intent i = new Intent(callbacks.getHostActivity(), ExploreResultsActivity.class);
        i.putExtra("merchant_id", merchantBackend.getId());
        callbacks.getHostActivity().startActivity(i);
    }

    /**
     * The listener opens EditWineActivity with the local user-vintage id and is set only when
     * userVintage is non-null. The button is visible only when the device is online, userVintage
     * is non-null and a listener exists; in every other case it is GONE.
     */
    public final void setupEditButton(final UserVintage userVintage, Button editButton) {
        if (userVintage != null) {
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(callbacks.getHostActivity(), EditWineActivity.class);
                    intent.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
                    callbacks.getHostActivity().startActivity(intent);
                }
            });
        }
        if (NetworkUtils.isOnline() && userVintage != null) {
            // A listener set by an earlier bind stays on the button, so this check passes for any
            // button that has ever had one.
            if (editButton.hasOnClickListeners()) {
                editButton.setVisibility(View.VISIBLE);
            } else {
                editButton.setVisibility(View.GONE);
            }
        } else {
            editButton.setVisibility(View.GONE);
        }
    }

    /**
     * Stores availability and pendingVintageId first, so they update even when the method returns
     * early with selectedPrice unchanged. Without a filter, a requested price id, falling back to
     * the vintage's price id, is searched for among merchants whose status is 3. If a filter is
     * given, or no match is found, the first price of the first merchant is taken.
     */
    public void setAvailability(MerchantCheckoutPricesAndAvailability checkoutAvailability, Long checkoutPriceId, Long checkoutPriceIdOfVintage, String filter, Long pendingVintageId) {
        this.checkoutAvailability = checkoutAvailability;
        this.pendingVintageId = pendingVintageId;
        if (checkoutAvailability.merchants_with_prices == null || checkoutAvailability.merchants_with_prices.isEmpty()) {
            return;
        }
        if (filter == null) {
            // Example: checkoutPriceId null and checkoutPriceIdOfVintage 42 makes the search look
            // for 42; if both are null, the search is skipped and the fallback below runs.
            if (checkoutPriceId == null) {
                checkoutPriceId = checkoutPriceIdOfVintage;
            }
            if (checkoutPriceId != null) {
                // Select the requested price when an approved merchant offers it
                for (MerchantWithCheckoutPrices mwcp : checkoutAvailability.merchants_with_prices) {
                    if (mwcp.merchant != null && mwcp.merchant.getStatus() == 3 && mwcp.prices != null) {
                        for (CheckoutPriceBackend price : mwcp.prices) {
                            if (price.id == checkoutPriceId) {
                                // A match returns at once, before the fallback, so onPriceSelected
                                // is not called on this path.
                                this.selectedPrice = price;
                                return;
                            }
                        }
                    }
                }
            }
        }
        // The fallback ignores merchant status. If the first merchant has no prices, selectedPrice
        // keeps its previous value and the host is not notified.
        if (checkoutAvailability.merchants_with_prices.get(0).prices == null || checkoutAvailability.merchants_with_prices.get(0).prices.isEmpty()) {
            return;
        }
        selectedPrice = checkoutAvailability.merchants_with_prices.get(0).prices.get(0);
        // Only the fallback path reports the new selection to the host.
        callbacks.onPriceSelected(selectedPrice);

    }

    /**
     * Tracks the "all merchants" event, then opens TalleLiaActivity. VINTAGE_ID prefers the
     * availability's vintage id, which may be another year, while requested_vintage_id is always
     * the page vintage. The bottle image comes from callbacks.getVintage() rather than the vintage
     * parameter, and FROM_SCREEN is added only when the host reports a screen.
     */
    public final void openTalleLia(Vintage vintage, PriceAvailabilityBackend priceAvailability) {
        Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_BUTTON_ALL_MERCHANTS);
        Intent i = new Intent(callbacks.getHostActivity(), TalleLiaActivity.class);
        if (priceAvailability == null || priceAvailability.vintage == null) {
            i.putExtra("VINTAGE_ID", vintage.getId());
        } else {
            i.putExtra("VINTAGE_ID", priceAvailability.vintage.id);
        }
        i.putExtra("wine_id", vintage.getWine_id());
        i.putExtra("requested_vintage_id", vintage.getId());

        Uri uri = ImageUriResolver.getBottleImageUri(callbacks.getVintage());
        if (uri != null) {
            i.putExtra("bottle_shot_image", uri.toString());
        }

        if (callbacks.getFromScreen() != null) {
            i.putExtra("FROM_SCREEN", callbacks.getFromScreen());
        }

        callbacks.getHostActivity().startActivity(i);
    }

    /**
     * Binds the top details, then the rating or wishlist area, then a purchase block. The purchase
     * block is the first case that holds: merchantPrices with prices gives the full buy layout,
     * merchantBestPrice gives the web layout, an online and loaded state gives the loading layout,
     * and otherwise the container is cleared.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        if (!isVintageOnly) {

            String country = null;
            String region = null;
            // Origin comes from the user's copy when there is one, so the user's corrections win
            // over the catalogue vintage.
            if (userVintage != null) {
                country = UserVintageUris.getCountry2(userVintage);
                region = UserVintageUris.getRegionName(userVintage);
            } else {

                country = ImageUriResolver.getCountry(vintage);
                region = ImageUriResolver.getRegionName(vintage);
            }

            String wineName;
            String vintageName;

            //First check the name in the user-vintage object.
            String wineryName;
            // Winery name precedence: a non-empty corrected name, then the light winery's name
            // when the wine has no winery_id, then the winery loaded by id from the database, and
            // an empty string when all of these fail.
            Wine wine = vintage.getLocal_wine();
            if (userVintage != null && userVintage.getLocal_corrections() != null && !TextUtils.isEmpty(userVintage.getLocal_corrections().getWinery_name())) {
                wineryName = userVintage.getLocal_corrections().getWinery_name();
            } else if (wine != null && wine.getWinery_id() == null && wine.getLightWinery() != null && !TextUtils.isEmpty(wine.getLightWinery().getName())) {
                wineryName = wine.getLightWinery().getName();
            } else {
                //Lastly, load the winery.
                Winery winery = wine != null && wine.getWinery_id() != null ? DatabaseHelper.getWineryDao2().load(wine.getWinery_id()) : null;
                wineryName = winery != null && !TextUtils.isEmpty(winery.getName()) ? winery.getName() : "";
            }
            viewHolder.wineryName.setText(wineryName);


            // Year and name come from the local corrections only when corrections exist and
            // CorrectionUtils.isOverridden returns false; otherwise the vintage year and the local
            // wine name are used.
            if (userVintage != null && userVintage.getLocal_corrections() != null && !CorrectionUtils.isOverridden(userVintage)) {
                vintageName = userVintage.getLocal_corrections().getVintage_year();
            } else {
                vintageName = vintage.getYear();
            }

            if (userVintage != null && userVintage.getLocal_corrections() != null && !CorrectionUtils.isOverridden(userVintage)) {
                wineName = userVintage.getLocal_corrections().getWine_name();
            } else if (vintage.getLocal_wine() != null) {
                wineName = vintage.getLocal_wine().getName();
            } else {
                wineName = null;
            }
            // Example: name "Reserva" and year "2015" show "Reserva 2015"; an empty year shows
            // just the name; a null name with year "2015" shows " 2015" with a leading space.
            if (TextUtils.isEmpty(vintageName)) {
                viewHolder.wineName.setText(wineName);
            } else {
                viewHolder.wineName.setText((wineName != null ? wineName : "") + ' ' + (vintageName != null ? vintageName : ""));
            }

            WineType wineType = null;
            // Wine type precedence: corrected type id, then the local wine's type, then UNKNOWN,
            // so setOriginText never receives null.
            if (userVintage != null && userVintage.getLocal_corrections() != null && userVintage.getLocal_corrections().getWine_type_id() != null) {
                wineType = userVintage.getLocal_corrections().getWine_type_id();
            } else if (vintage.getLocal_wine() != null) {
                wineType = vintage.getLocal_wine().getType_id();
            }
            if (wineType == null) {
                wineType = WineType.UNKNOWN;
            }

            WineCardBinder.setOriginText(viewHolder.typeRegionCountry, country, region, wineType);
            setupEditButton(userVintage, viewHolder.editButton);
            viewHolder.topDetails.setVisibility(View.VISIBLE);
        } else {
            viewHolder.topDetails.setVisibility(View.GONE);
        }

        if (vintage == null) {
            // Sharing needs a vintage, so the button is hidden when none is set.
            viewHolder.shareButton.setVisibility(View.GONE);
        } else {
            viewHolder.shareButton.setVisibility(View.VISIBLE);
        }

        // The flag is enabled only when its long value is exactly 1; any other value keeps the
        // star rating bar and the wish button.
        if (AppConfigManager.getInstance().getLong(FeatureFlag.decimal_rating) == 1) {
            //Rating view is hidden when decimal rating is enabled.
            viewHolder.wishButton.setVisibility(View.GONE);
            viewHolder.ratingBarContainer.setVisibility(View.GONE);
            // The rate button and wishlist toggle take their place.
            ratingButtonBinder.bindRatingButton(viewHolder.actionsRow, userVintage, vintage, null);
            // The host callbacks are passed only to the wishlist binding.
            ratingButtonBinder.bindWishlistButton(viewHolder.actionsRow, userVintage, vintage, null, callbacks);
        } else {
            // The rating bar container follows login state only; logged-out users see none of it.
            viewHolder.ratingBarContainer.setVisibility(callbacks.isLoggedIn() ? View.VISIBLE : View.GONE);
            Review review = null;
            float oldRating = 0;
            if (userVintage != null) {
                // The user's own review counts only when it carries a user id, and oldRating stays
                // 0 otherwise, which the "last rated" check below depends on.
                review = userVintage.getLocal_review();
                if (review != null && review.getUserId() == null) {
                    review = null;
                }
                if (review != null) {
                    oldRating = review.getRating();
                }
            }

            // The wish button is shown only with a vintage, but its checked state and label are
            // still set from UserVintageUris.isWishlisted either way.
            if (vintage == null) {
                viewHolder.wishButton.setVisibility(View.GONE);
            } else {
                viewHolder.wishButton.setVisibility(View.VISIBLE);
            }
            boolean isWishlisted = UserVintageUris.isWishlisted(userVintage, vintage);
            viewHolder.wishButton.setChecked(isWishlisted);
            if (isWishlisted) {
                viewHolder.wishButton.setText(R.string.wishlisted);
            } else {
                viewHolder.wishButton.setText(R.string.wishlist);
            }

            SharedPreferences prefs = CoreApplication.instance.getPreferences();
            // The hint stays visible until the preference "howdoyoulike_text_shown" is true; this
            // class only reads that key and never writes it.
            boolean textShown = prefs.getBoolean("howdoyoulike_text_shown", false);
            if (!textShown) {
                viewHolder.howDidYouLikeText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.howDidYouLikeText.setVisibility(View.GONE);
            }


            Review yourReview = null;
            if (vintage != null) {
                // Fetches the current user's newest stored review of this vintage: filtered by
                // user id and vintage id, sorted by created_at descending, limited to one row.
                QueryBuilder<Review> queryBuilder = DatabaseHelper.getReviewDao2().queryBuilder();
                queryBuilder.where(ReviewDao.Properties.UserId.eq(CoreApplication.getUserId()), ReviewDao.Properties.VintageId.eq(vintage.getId()));
                yourReview = queryBuilder.orderDesc(ReviewDao.Properties.Created_at).limit(1).unique();
            }

            // Everything is hidden first so logged-out users see none of the three views and a
            // rebind does not keep visibility from an earlier pass.
            viewHolder.wineRating.setVisibility(View.GONE);
            viewHolder.lastRatedItContainer.setVisibility(View.GONE);
            viewHolder.tapToRateText.setVisibility(View.GONE);

            if (callbacks.isLoggedIn()) {
                // "You last rated it" appears only when a stored review has a rating above 0 while
                // the user's copy gives no rating. Example: a stored 4.0 with no review on
                // userVintage shows the container with 4.0.
                if (yourReview != null && yourReview.getRating() > 0.0f && oldRating == 0) {
                    viewHolder.lastRatedItContainer.setVisibility(View.VISIBLE);
                    viewHolder.lastRatedItRating.setRating(yourReview.getRating());
                    viewHolder.wineRating.setVisibility(View.VISIBLE);
                }
                if (review == null) {
                    // The holder's wineRating field is switched between the unrated and rated
                    // views, so the handler set below always goes to the one on screen; when
                    // logged out the field keeps whatever an earlier bind assigned.
                    viewHolder.wineRating = (WineRating) viewHolder.itemView.findViewById(R.id.wine_rating_unrated);
                    viewHolder.wineRating.setVisibility(View.VISIBLE);
                    viewHolder.tapToRateText.setVisibility(View.VISIBLE);
                    viewHolder.wineRating.setRating(0);
                    viewHolder.itemView.findViewById(R.id.wine_rating).setVisibility(View.GONE);
                } else {
                    viewHolder.wineRating = (WineRating) viewHolder.itemView.findViewById(R.id.wine_rating);
                    viewHolder.wineRating.setVisibility(View.VISIBLE);
                    viewHolder.wineRating.setRating(review.getRating());
                    viewHolder.itemView.findViewById(R.id.wine_rating_unrated).setVisibility(View.GONE);
                }
            }

            // The rating handler is set whether or not the user is logged in.
            viewHolder.wineRating.setRatingHandler(callbacks.getRatingHandler());
        }
        // The host is asked to refresh prices on each bind; the fields are copied into locals only
        // after this call, and the lambdas below capture those locals.
        callbacks.refreshPrices();
        UserVintage userVintage = this.userVintage;
        Vintage vintage = this.vintage;
        Pair<MerchantBackend, ArrayList<CheckoutPriceBackend>> merchantPrices = this.merchantPrices;
        Pair<MerchantBackend, CheckoutPriceBackend> merchantBestPrice = this.merchantBestPrice;
        ArrayList<MerchantWithCheckoutPrices> merchantsWithPrices = this.merchantsWithPrices;
        ArrayList<MerchantWithCheckoutPrices> secondaryMerchants = this.secondaryMerchants;
        Long wineId = this.wineId;
        CheckoutPriceBackend selectedPrice = this.selectedPrice;
        PriceAvailabilityBackend availability = checkoutAvailability != null ? checkoutAvailability.availability : null;
        Long pendingVintageId = this.pendingVintageId;

        // Total of both merchant lists; it decides the "show all" link, which needs more than 1 in
        // the buy layout and is forced off for fewer than 1 in the web layout when TalleLia is
        // disabled.
        int merchantsSize = 0;
        merchantsSize += merchantsWithPrices != null ? merchantsWithPrices.size() : 0;
        merchantsSize += secondaryMerchants != null ? secondaryMerchants.size() : 0;

        if (merchantPrices != null && merchantPrices.first != null && merchantPrices.second != null && !merchantPrices.second.isEmpty()) {
            final MerchantBackend merchant = merchantPrices.first;
            final ArrayList<CheckoutPriceBackend> prices = merchantPrices.second;
            // The layout is reused when the container already holds it, so every view below must
            // have its visibility set explicitly each time; that is why several are reset to GONE
            // as soon as they are looked up.
            View buyItemViewContainer = inflateCachedView(R.layout.buy_item_view_wine_page_vc_container_redesign, viewHolder);

            TextView priceForTheVintage = (TextView) buyItemViewContainer.findViewById(R.id.price_for_the_year);
            View priceForTheVintageDivider = buyItemViewContainer.findViewById(R.id.price_for_the_year_divider);
            View divider = buyItemViewContainer.findViewById(R.id.divider);
            View priceAgentLowInventortyCountDivider = buyItemViewContainer.findViewById(R.id.divider_price_agent_low_inventory_count);
            priceAgentLowInventortyCountDivider.setVisibility(View.GONE);
            View buyButtonDivider = buyItemViewContainer.findViewById(R.id.divider_price_agent_buy_button);
            View priceAgentContainer = buyItemViewContainer.findViewById(R.id.price_agent_container);
            View priceInfoContainer = buyItemViewContainer.findViewById(R.id.price_info_container);
            View specialOfferContainer = buyItemViewContainer.findViewById(R.id.special_offer_container);
            View offerExpiryContainer = buyItemViewContainer.findViewById(R.id.offer_expiry_container);
            View alternateVintagePriceMessageContainer = buyItemViewContainer.findViewById(R.id.alternate_vintage_price_message_container);
            TextView priceDrop = (TextView) buyItemViewContainer.findViewById(R.id.price_drop);
            TextView specialSoltatorOffer = (TextView) buyItemViewContainer.findViewById(R.id.special_soltator_offer);
            TextView lowInventoryCount = (TextView) buyItemViewContainer.findViewById(R.id.low_inventory_count);
            lowInventoryCount.setVisibility(View.GONE);
            TextView expiryTime1 = (TextView) buyItemViewContainer.findViewById(R.id.time_unit_value_1);
            TextView expiryTime2 = (TextView) buyItemViewContainer.findViewById(R.id.time_unit_value_2);
            TextView expiryTime3 = (TextView) buyItemViewContainer.findViewById(R.id.time_unit_value_3);
            TextView expiryDiscription1 = (TextView) buyItemViewContainer.findViewById(R.id.time_unit_name_1);
            TextView expiryDiscription2 = (TextView) buyItemViewContainer.findViewById(R.id.time_unit_name_2);
            TextView expiryDiscription3 = (TextView) buyItemViewContainer.findViewById(R.id.time_unit_name_3);
            FancyPriceView buyButton = (FancyPriceView) buyItemViewContainer.findViewById(R.id.vc_buy_button);
            TextView vintageMessage = (TextView) buyItemViewContainer.findViewById(R.id.vc_alternate_vintage);
            TextView priceMessage = (TextView) buyItemViewContainer.findViewById(R.id.vc_price_message);
            View soldByContainer = buyItemViewContainer.findViewById(R.id.vc_sold_by_container);
            View winesFromMerchantContainer = buyItemViewContainer.findViewById(R.id.wines_from_merchant_exist_in_shopping_cart_container);
            View temperatureInfo = buyItemViewContainer.findViewById(R.id.temperature_control_container);
            // Temperature info and the share button use the same listener class with codes 0 and
            // 1.
            temperatureInfo.setOnClickListener(new ActionClickListener(this, 0));
            temperatureInfo.setVisibility(callbacks.isTemperatureControlEnabled() ? View.VISIBLE : View.GONE);
            TextView soldBy = (TextView) buyItemViewContainer.findViewById(R.id.vc_sold_by);
            TextView cartWineCount = (TextView) buyItemViewContainer.findViewById(R.id.cart_wine_count);
            View showAllTalleLiaContainer = buyItemViewContainer.findViewById(R.id.show_all_buying_options_container);
            TextView showAllTalleLiaInfo = (TextView) buyItemViewContainer.findViewById(R.id.show_all_buying_options_extra_info);
            TextView shippingEstimate = (TextView) buyItemViewContainer.findViewById(R.id.vc_shipping_estimate);
            View mixedCaseTypeContainer = buyItemViewContainer.findViewById(R.id.mixed_case_type_2_and_3_container);
            FancyPriceView mixedCaseTextView = (FancyPriceView) buyItemViewContainer.findViewById(R.id.mixed_case_type_2_and_3_text_view);
            View allTalleLiaTopDivider = buyItemViewContainer.findViewById(R.id.show_all_buying_options_top_divider);

            // The price-agent banner and both offer sections start hidden; only the discount
            // checks below may turn them on.
            priceAgentContainer.setVisibility(View.GONE);
            priceInfoContainer.setBackgroundResource(R.color.glass_light);

            specialOfferContainer.setVisibility(View.GONE);
            offerExpiryContainer.setVisibility(View.GONE);
            String shipping_details = null;
            // The offer branch checks selectedPrice, not this merchant's list; its deal's
            // shipping_details later take priority over the merchant's own shipping estimate.
            if (CheckoutHelper.isDiscounted(selectedPrice)) {
                shipping_details = selectedPrice.deal.shipping_details;

                specialOfferContainer.setVisibility(View.VISIBLE);

                String subTitle = null;
                String priceTitle = null;

                // Subtitle rules: fewer than 50 bottles in stock shows the stock left (singular at
                // exactly 1); otherwise more than 200 bottles sold shows the sold count. Example:
                // 30 in stock gives the plural "left" text; 80 in stock with 250 sold gives the
                // sold text; null stock with 150 sold gives none.
                if (selectedPrice.inventory_bottles_count != null && selectedPrice.inventory_bottles_count < 50) {
                    if (selectedPrice.inventory_bottles_count == 1) {
                        subTitle = callbacks.getHostActivity().getString(R.string.x_bottle_left, selectedPrice.inventory_bottles_count);
                    } else {
                        subTitle = callbacks.getHostActivity().getString(R.string.x_bottles_left, selectedPrice.inventory_bottles_count);
                    }
                } else if (selectedPrice.bottles_sold_count != null && selectedPrice.bottles_sold_count > 200) {
                    subTitle = callbacks.getHostActivity().getString(R.string.x_bottles_sold, selectedPrice.bottles_sold_count);
                }
                priceTitle = "";

                // A struck-through former price is shown only when discount_from_price is positive
                // and greater than the current amount.
                if (selectedPrice.discount_from_price != null && selectedPrice.discount_from_price > 0 && selectedPrice.discount_from_price > selectedPrice.amount) {
                    priceTitle = com.soltator.views.TextUtils.avgPriceFormatter(selectedPrice.discount_from_price, selectedPrice.currency, CoreApplication.locale);
                }

                String soltatorOffer = activity.getString(R.string.soltator_offer);

                // Example: "12 bottles left" and "€40" join as "12 bottles left · €40"; with only
                // a price the subtitle is the price; with neither it is empty; with only a count
                // the count is kept as it is.
                if (!TextUtils.isEmpty(subTitle) && !TextUtils.isEmpty(priceTitle)) {
                    subTitle = StringFormatter.concat(subTitle, " \u00b7 ", priceTitle);

                } else if (TextUtils.isEmpty(subTitle)) {
                    if (!TextUtils.isEmpty(priceTitle)) {
                        subTitle = priceTitle;
                    } else {
                        subTitle = "";
                    }
                }

                String spannableText = StringFormatter.concat(soltatorOffer, " ", subTitle);

                //Apply font and strikethrough to the text.
                Spannable span = new SpannableString(spannableText);
                try {

                    Typeface mFontFace = ResourcesCompat.getFont(activity, R.font.graphik_medium);
                    span.setSpan(new SpannableTextView.CustomTypefaceSpan(mFontFace), spannableText.indexOf(soltatorOffer), spannableText.indexOf(subTitle), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception ex) {
                }
                try {
                    Typeface mFontFace = ResourcesCompat.getFont(activity, R.font.graphik_regular);
                    span.setSpan(new SpannableTextView.CustomTypefaceSpan(mFontFace), spannableText.indexOf(subTitle), spannableText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception ex) {
                }

                try {
                    if (!TextUtils.isEmpty(priceTitle)) {
                        span.setSpan(new StrikethroughSpan(), spannableText.indexOf(priceTitle), spannableText.indexOf(priceTitle) + priceTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } catch (Exception ex) {
                }
                specialSoltatorOffer.setText(span);

                PromoPageInformation info = selectedPrice.deal.promo_page_information;
                if (info != null && info.offer_end_date != null) {
                    // Epoch milliseconds do not depend on the calendar's time zone, so
                    // dateDifference is simply the time remaining until offer_end_date. Example:
                    // an end 90 minutes away gives 5,400,000.
                    Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                    long actualTime = cal.getTimeInMillis();
                    Date curDate = new Date(actualTime);
                    long dateDifference = selectedPrice.deal.promo_page_information.offer_end_date.getTime() - curDate.getTime();
                    if (dateDifference > 0) {
                        // Any running countdown is stopped before a new one is stored and started,
                        // so a rebind does not leave two timers updating the same views.
                        callbacks.stopCountdown();
                        offerExpiryContainer.setVisibility(View.VISIBLE);
                        callbacks.setCountdownTimer(new WineExpiryTimer(this, dateDifference, 13L, expiryTime1, expiryTime2, expiryTime3, expiryDiscription1, expiryDiscription2, expiryDiscription3, offerExpiryContainer));
                        callbacks.getCountdownTimer().start();
                    }
                }
            } else {
                //Calculate highest discount
                int highestDiscount = 0;
                CheckoutPrice highestDiscountPrice = null;
                for (CheckoutPriceBackend price : prices) {
                    if (price.discount_from_price != null && price.discount_from_price > 0) {
                        int discountPercent = PriceBadgeHelper.discountPercent(price.discount_from_price, price.amount);
                        if (discountPercent > highestDiscount) {
                            highestDiscount = discountPercent;
                            highestDiscountPrice = price;
                        }
                    }
                }

                // The price-drop banner needs at least 10%; highestDiscountPrice is non-null here,
                // because reaching 10 requires a price to have set it.
                if (highestDiscount >= 10) {
                    priceAgentContainer.setVisibility(View.VISIBLE);
                    String formattedPrice = com.soltator.views.TextUtils.avgPriceFormatter(highestDiscountPrice.discount_from_price, highestDiscountPrice.currency, CoreApplication.locale);
                    String priceDropString = activity.getString(R.string.x_price_drop_y, highestDiscount, formattedPrice);
                    Spannable span = new SpannableString(priceDropString);

                    try {
                        int start = priceDropString.indexOf(formattedPrice);
                        int end = priceDropString.indexOf(formattedPrice) + formattedPrice.length();
                        Typeface mFontFace = ResourcesCompat.getFont(activity, R.font.graphik_regular);
                        span.setSpan(new SpannableTextView.CustomTypefaceSpan(mFontFace), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        span.setSpan(new StrikethroughSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (Exception ex) {
                    }
                    priceDrop.setText(span);
                }
            }

            // Divider rules: with no price-drop banner, the buy-button divider shows in both login
            // states and the top divider only when logged in; a visible banner hides both.
            buyButtonDivider.setVisibility(View.GONE);
            if (!callbacks.isLoggedIn() && priceAgentContainer.getVisibility() != View.VISIBLE) {
                buyButtonDivider.setVisibility(View.VISIBLE);
            }

            divider.setVisibility(View.GONE);
            if (callbacks.isLoggedIn() && priceAgentContainer.getVisibility() != View.VISIBLE) {
                divider.setVisibility(View.VISIBLE);
                buyButtonDivider.setVisibility(View.VISIBLE);
            }

            // Picks the lowest amount, but a selected price always replaces it, even one that is
            // not in this merchant's list.
            double lowestPrice = Double.MAX_VALUE;
            CheckoutPriceBackend lowestPriceObj = null;
            for (CheckoutPriceBackend price : prices) {
                if (price.amount < lowestPrice) {
                    lowestPrice = price.amount;
                    lowestPriceObj = price;
                }
            }
            if (selectedPrice != null) {
                lowestPriceObj = selectedPrice;
            }

            this.bestPrice = lowestPriceObj;
            buyButton.setPrice(this.bestPrice);

            vintage.getYear();
            // A visible special offer already shows stock, so the low-inventory line is shown only
            // without it, for 1 to 49 bottles.
            if (specialOfferContainer.getVisibility() == View.VISIBLE) {
                buyButtonDivider.setVisibility(View.GONE);
            } else if (bestPrice.inventory_bottles_count != null && bestPrice.inventory_bottles_count > 0 && bestPrice.inventory_bottles_count < 50) {
                lowInventoryCount.setVisibility(View.VISIBLE);
                lowInventoryCount.setText(callbacks.getHostActivity().getResources().getQuantityString(R.plurals.only_x_bottles_left_at_this_price, bestPrice.inventory_bottles_count, bestPrice.inventory_bottles_count));
                buyButtonDivider.setVisibility(View.VISIBLE);

                boolean priceDropShown = false;
                if (priceAgentContainer.getVisibility() != View.VISIBLE) {
                    priceAgentLowInventortyCountDivider.setVisibility(View.VISIBLE);
                } else {
                    priceDropShown = true;
                }

                // The analytics event records whether the price-drop banner was on screen at the
                // same time.
                int bottlesCount = bestPrice.inventory_bottles_count;
                if (!lowInventoryShown) {
                    lowInventoryShown = true;
                    Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_LOW_INVENTORY_SHOW,
                            "Shown", true,
                            "Inventory_bottles_count", bottlesCount,
                            "Discount_from_price", priceDropShown
                    );
                }
            }
            String altVintage = null;
            boolean altVintageOfferShown = false;

            // When the pending id equals the selected price's id, the year comes from the vintage
            // that price belongs to, if it differs from the page year and is not "0";
            // altVintageOfferShown is set even when no year qualifies, which later suppresses
            // vintageMessage.
            if (pendingVintageId != null && selectedPrice != null && pendingVintageId.equals(selectedPrice.id)) {
                Vintage pendingVintage = DatabaseHelper.getVintageDao2().load(selectedPrice.vintage_id);
                if (pendingVintage != null && !vintage.getYear().equals(pendingVintage.getYear()) && !"0".equals(pendingVintage.getYear())) {
                    altVintage = pendingVintage.getYear();
                }
                altVintageOfferShown = true;
            } else if (availability != null && availability.vintage != null && availability.vintage.year != null && !vintage.getYear().equals(availability.vintage.year) && !"0".equals(availability.vintage.year)) {
                altVintage = availability.vintage.year;
            }

            if (!TextUtils.isEmpty(altVintage)) {
                priceForTheVintage.setText(TalleLiaActivity.getVintageLabel(activity.getResources(), altVintage, vintage.getLocal_wine()));
                priceForTheVintage.setVisibility(View.VISIBLE);

                // The divider under the year label is shown only when the best price has no
                // message to separate it from the rest.
                boolean messageMightBeHidden = bestPrice == null || bestPrice.message == null || TextUtils.isEmpty(bestPrice.message);
                if (messageMightBeHidden) {
                    priceForTheVintageDivider.setVisibility(View.VISIBLE);
                }
            } else {
                priceForTheVintage.setVisibility(View.GONE);
                priceForTheVintageDivider.setVisibility(View.GONE);
            }

            buyButton.setOnClickListener(new BuyButtonClickListener(this, availability, vintage, userVintage, merchant));
            vintageMessage.setVisibility(View.GONE);

            // This label appears only when no pending-vintage offer was handled and the
            // availability's vintage id differs from the page vintage.
            if (!altVintageOfferShown && availability != null) {
                if (availability.vintage != null && availability.vintage.id != vintage.getId()) {
                    vintageMessage.setText(TalleLiaActivity.getVintageLabel(activity.getResources(), availability.vintage.year, vintage.getLocal_wine()));

                    vintageMessage.setVisibility(View.VISIBLE);
                }
            }

            priceMessage.setVisibility(View.GONE);
            priceMessage.setText("");
            if (!TextUtils.isEmpty(bestPrice.message)) {
                priceMessage.setText(bestPrice.message);
                priceMessage.setVisibility(View.VISIBLE);
            }

            // The message container is shown if either message is visible; the trimming step
            // further down may still hide parts of it.
            if (vintageMessage.getVisibility() == View.VISIBLE || priceMessage.getVisibility() == View.VISIBLE) {
                alternateVintagePriceMessageContainer.setVisibility(View.VISIBLE);
            } else {
                alternateVintagePriceMessageContainer.setVisibility(View.GONE);
            }

            // Address: for merchant country "us" with a state, the state name; otherwise the
            // country's display name in the app language, e.g. country "fr" with English gives
            // "France"; an empty country code leaves it empty.
            String address = "";
            if (!TextUtils.isEmpty(merchant.getCountry())) {
                if ("us".equals(merchant.getCountry()) && !TextUtils.isEmpty(merchant.getState())) {
                    //Special logic for US states
                    address = StateNames.getStateName(activity.getResources(), merchant.getState().toLowerCase());
                } else {
                    Locale locale = new Locale(CoreApplication.locale.getLanguage(), merchant.getCountry());
                    address = locale.getDisplayCountry();
                    if (TextUtils.isEmpty(address)) {
                        address = "";
                    }
                }
            }

            if (!TextUtils.isEmpty(merchant.getName())) {
                long merchantId = merchant.getId();
                // First cart of this merchant that still has a valid item
                CartBackend cart = null;
                // Looks for the first cart of this merchant that still has a valid item; if one
                // exists, the cart summary replaces the "sold by" line.
                for (CartBackend cartBackend : CartManager.carts) {
                    if (cartBackend.merchant_id == merchantId && cartBackend.hasAtLeastOneValidItem()) {
                        cart = cartBackend;
                        break;
                    }
                }
                if (cart != null) {
                    soldByContainer.setVisibility(View.GONE);
                    winesFromMerchantContainer.setVisibility(View.VISIBLE);
                    // The merchant name is wrapped in a font color tag so that Html.fromHtml
                    // colors it; the valid-item count is used both to choose the plural form and
                    // as its first argument.
                    cartWineCount.setText(Html.fromHtml(callbacks.getHostActivity().getResources().getQuantityString(R.plurals.wines_in_your_cart_from_merchant, countValidCartItems(merchant.getId()), countValidCartItems(merchant.getId()), "<font color=" + ColorUtils.getHexString(callbacks.getHostActivity(), R.color.ruby_bold) + ">" + merchant.getName() + "</font>", address)));
                    winesFromMerchantContainer.setOnClickListener(new ViewCartClickListener(this, cart));
                } else {
                    soldByContainer.setVisibility(View.VISIBLE);
                    winesFromMerchantContainer.setVisibility(View.GONE);
                    soldBy.setText(Html.fromHtml(callbacks.getHostActivity().getString(R.string.sold_by_merchant_location, "<font color=" + ColorUtils.getHexString(callbacks.getHostActivity(), R.color.ruby_bold_247) + ">" + merchant.getName() + "</font>", address)));
                    // The same ClickHandler with code 13 is attached whether or not the merchant
                    // has a name.
                    soldByContainer.setOnClickListener(new ClickHandler(this, merchant, 13));
                }
            } else {
                soldByContainer.setVisibility(View.VISIBLE);
                winesFromMerchantContainer.setVisibility(View.GONE);
                soldBy.setText("");
                soldByContainer.setOnClickListener(new ClickHandler(this, merchant, 13));
            }

            shippingEstimate.setVisibility(View.GONE);

            //Shipping estimate
            if (!TextUtils.isEmpty(shipping_details)) {
                shippingEstimate.setText(shipping_details);
                shippingEstimate.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(merchant.getShipping_estimate())) {
                shippingEstimate.setText(merchant.getShipping_estimate());
                shippingEstimate.setVisibility(View.VISIBLE);
            }


            showAllTalleLiaContainer.setVisibility(View.GONE);
            // The "more buying options" section is filled only when no wineId was given or the
            // host reports that rating is enabled; otherwise the container stays GONE.
            if (wineId == null || callbacks.isRatingEnabled()) {

                if (merchantsSize > 1) {
                    showAllTalleLiaContainer.setVisibility(View.VISIBLE);
                    callbacks.showAllTalleLia();
                    showAllTalleLiaContainer.setOnClickListener(v -> openTalleLia(vintage, availability));
                }

                //Text in "More Buying Options"
                showAllTalleLiaInfo.setText("");
                boolean appendedSplitter = false;
                if (callbacks.getVintageCount() > 0) {
                    appendedSplitter = true;
                    showAllTalleLiaInfo.append(callbacks.getHostActivity().getResources().getQuantityString(R.plurals.x_vintage_plural, callbacks.getVintageCount(), callbacks.getVintageCount()));
                }

                // One is taken off the host's seller count before display. Example: a count of 3
                // shows "2 other sellers", and a count of 1 shows nothing.
                int otherSellerCount = callbacks.getOtherSellerCount() - 1;
                if (otherSellerCount > 0) {
                    if (appendedSplitter) {
                        showAllTalleLiaInfo.append(" · ");
                    }
                    showAllTalleLiaInfo.append(callbacks.getHostActivity().getResources().getQuantityString(R.plurals.x_other_seller_plural, otherSellerCount, otherSellerCount));
                }

                // The extra info line is hidden when neither the vintage count nor the seller
                // count added any text.
                if (showAllTalleLiaInfo.getText().length() == 0) {
                    showAllTalleLiaInfo.setVisibility(View.GONE);
                } else {
                    showAllTalleLiaInfo.setVisibility(View.VISIBLE);
                }

            }

            // The divider is looked up with a null check and then mirrors the visibility of the
            // "show all" container.
            if (allTalleLiaTopDivider != null) {
                allTalleLiaTopDivider.setVisibility(showAllTalleLiaContainer.getVisibility());
            }

            // Final trimming: an alternate-year label plus a vintage message with no price message
            // hides the whole message container; when all three are visible only the vintage
            // message is dropped.
            if (vintageMessage.getVisibility() == View.VISIBLE && View.GONE == priceMessage.getVisibility() && priceForTheVintage.getVisibility() == View.VISIBLE) {
                alternateVintagePriceMessageContainer.setVisibility(View.GONE);
            } else if (vintageMessage.getVisibility() == View.VISIBLE && priceMessage.getVisibility() == View.VISIBLE && priceForTheVintage.getVisibility() == View.VISIBLE) {
                vintageMessage.setVisibility(View.GONE);
            }

            // The mixed-case entry is shown only while a mixed case is set; the same listener on
            // the container and the text opens MixedCaseActivity with the case and the "wine-page"
            // source.
            mixedCaseTypeContainer.setVisibility(mixedCase != null ? View.VISIBLE : View.GONE);
            if (mixedCase != null) {
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(callbacks.getHostActivity(), MixedCaseActivity.class);
                        intent.putExtra("mixed_case", mixedCase);
                        intent.putExtra("mixed_case_source", "wine-page");
                        callbacks.getHostActivity().startActivity(intent);
                    }
                };
                mixedCaseTypeContainer.setOnClickListener(onClickListener);
                mixedCaseTextView.setOnClickListener(onClickListener);

                // The text is cleared first; the total is then shown with the currency of the
                // first item's price, and only when that first item and its price exist.
                mixedCaseTextView.setText(null);
                if (mixedCase.contents != null && !mixedCase.contents.isEmpty()) {
                    MixedCaseItem mixedCaseItem = mixedCase.contents.get(0).item;
                    if (mixedCaseItem != null) {
                        PriceAvailabilityResponse.Price price = mixedCaseItem.price;
                        if (price != null) {
                            mixedCaseTextView.setPrice(mixedCase.totalPrice, price.currency);
                            mixedCaseTextView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } else if (merchantBestPrice != null && merchantBestPrice.first != null && merchantBestPrice.second != null) {
            // Web layout: shows only the "show all" link logic, with no price details.
            View buyItemViewContainer = inflateCachedView(R.layout.buy_item_view_wine_page_web_container_redesign, viewHolder);
            View showAllTalleLia = buyItemViewContainer.findViewById(R.id.show_all_buying_options);
            TextView showAllTalleLiaText = (TextView) buyItemViewContainer.findViewById(R.id.show_all_buying_options_text);

            boolean showTalleLiaLink = false;
            // When the pager has VC or deals and the setting equals 1, this branch is empty, so
            // the link stays hidden and showAllTalleLia is not called.
            if (MainPagerAdapter.hasVcOrDeals() && userSettings.getInt("hide_redirect_ppc_prices", DEFAULT_VALUE) == 1) {

            } else {
                // The link is off when a wineId is set, or when there are no merchants and
                // TalleLia is disabled; otherwise the host is told and the link is on. A shop
                // market turns it on in either case, without calling showAllTalleLia.
                if (wineId != null || (merchantsSize < 1 && !callbacks.isTalleLiaEnabled())) {
                    showTalleLiaLink = false;
                } else {
                    callbacks.showAllTalleLia();
                    showTalleLiaLink = true;
                }

                if (CountryRepository.isShopMarket()) {
                    showTalleLiaLink = true;
                }
            }
            if (!showTalleLiaLink) {
                showAllTalleLiaText.setVisibility(View.GONE);
            } else {
                showAllTalleLiaText.setVisibility(View.VISIBLE);
                showAllTalleLia.setOnClickListener(v -> openTalleLia(vintage, availability));
            }
        } else if ((NetworkUtils.isOnline() && !loadingShown && callbacks.isDataLoaded())) {
            View buyItemViewContainer = inflateCachedView(R.layout.buy_item_view_wine_page_loading_container, viewHolder);
            View divider = buyItemViewContainer.findViewById(R.id.divider);
            divider.setVisibility(View.GONE);
            if (callbacks.isLoggedIn()) {
                divider.setVisibility(View.VISIBLE);
            }

            View loadingView = buyItemViewContainer.findViewById(R.id.loading_price);
            // The spinner shows only while no availability has arrived and the vintage has a
            // market price whose type is in PriceUtils.visibleTypes; any other case hides it.
            if (availability != null || vintage == null || vintage.getPriceAvailability() == null || vintage.getPriceAvailability().getMarketPrice() == null || !PriceUtils.visibleTypes.contains(vintage.getPriceAvailability().getMarketPrice().getType())) {
                loadingView.setVisibility(View.GONE);
            } else {
                loadingView.setVisibility(View.VISIBLE);
            }
        } else {
            // No purchase data and no loading state, so any earlier purchase layout is removed.
            viewHolder.buyItemContainer.removeAllViews();
        }
        viewHolder.whereDidYouGetIt.setVisibility(!showBuyButtons ? View.GONE : View.VISIBLE);
    }

    /**
     * Listeners are attached once per holder and read adapter fields only when clicked, so later
     * changes to userVintage or actionListener targets are seen without a rebind.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vintage_details_top, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        WishlistClickListener onWishlistClick = new WishlistClickListener(this, 500L, holder);
        holder.wishButton.setOnClickListener(onWishlistClick);
        holder.actionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onActionClick();
            }
        });
        holder.shareButton.setOnClickListener(new ActionClickListener(this, 1));
        holder.whereDidYouGetIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(callbacks.getHostActivity(), ScannedAtActivity.class);
                // Reads the adapter's userVintage field when clicked, not a value captured at
                // creation.
                intent.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
                callbacks.getHostActivity().startActivity(intent);
            }
        });
        return holder;
    }

    //Reuses the current child when it was inflated from the same layout, otherwise inflates it anew.
    public final View inflateCachedView(int layoutId, ViewHolder viewHolder) {
        View buyItemView;
        if (viewHolder.buyItemContainer.getChildCount() <= 0 || (int) viewHolder.buyItemContainer.getChildAt(0).getTag() != layoutId) {
            viewHolder.buyItemContainer.removeAllViews();
            buyItemView = LayoutInflater.from(callbacks.getHostActivity()).inflate(layoutId, null);
            buyItemView.setTag(layoutId);
            viewHolder.buyItemContainer.addView(buyItemView);
        } else {
            buyItemView = viewHolder.buyItemContainer.getChildAt(0);
        }
        return buyItemView;
    }

    /**
     * Called when the actions button in the header is clicked.
     */
    public interface ActionListener {
        void onActionClick();
    }

    /**
     * Implemented by the hosting screen. The adapter uses it for the activity that starts intents,
     * login and feature state, counts for the "more options" text, the offer countdown timer, and
     * the onPriceSelected notice from setAvailability.
     */
    public interface HostCallbacks {

        VintageRatingView getRatingHandler();

        CountDownTimer getCountdownTimer();

        void setCountdownTimer(CountDownTimer countDownTimer);

        AnalyticsScreen getFromScreen();

        AppCompatActivity getHostActivity();

        boolean isLoggedIn();

        int getVintageCount();

        boolean isTalleLiaEnabled();

        void refreshPrices();

        void showAllTalleLia();

        boolean isTemperatureControlEnabled();

        void stopCountdown();

        int getOtherSellerCount();

        boolean isDataLoaded();

        String getCurrencyCode();

        Vintage getVintage();

        boolean isRatingEnabled();

        Float getDiscountPrice();

        void onPriceSelected(CheckoutPriceBackend selectedPrice);

        boolean isHeaderVisible();
    }

    /**
     * Looks up every header view once. wineRating is the only field that is not final, because the
     * bind switches it between the rated and unrated views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final View topDetails;
        public final CheckedTextView wishButton;
        public final View lastRatedItContainer;
        public final RatingBar lastRatedItRating;
        public final TextView tapToRateText;
        public final View howDidYouLikeText;
        public final TextView typeRegionCountry;
        public final Button editButton;
        public final LinearLayout buyItemContainer;
        public final View actionsButton;
        public final TextView wineName, wineryName;
        public final TextView shareButton;
        /**
         * Starts as the unrated rating view; the bind may replace it with the rated one.
         */
        public WineRating wineRating;

        public final LinearLayout ratingBarContainer;
        public final View whereDidYouGetIt;
        /**
         * Filled in the constructor with the rate button, actions scroll and wishlist toggle,
         * which ratingButtonBinder uses when decimal rating is on.
         */
        public final VintageViewHolder actionsRow = new VintageViewHolder();

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.tool_tip);
            itemView.findViewById(R.id.tool_tip_divider);
            topDetails = itemView.findViewById(R.id.top_details);
            wineRating = (WineRating) itemView.findViewById(R.id.wine_rating_unrated);
            actionsButton = itemView.findViewById(R.id.actions_button);
            shareButton = (TextView) itemView.findViewById(R.id.share_button);
            wishButton = (CheckedTextView) itemView.findViewById(R.id.wish_button);
            howDidYouLikeText = itemView.findViewById(R.id.howDidYouLike_TextView);
            lastRatedItContainer = itemView.findViewById(R.id.youLastRatedIt);
            lastRatedItRating = (RatingBar) itemView.findViewById(R.id.youLastRatedItRating);
            tapToRateText = (TextView) itemView.findViewById(R.id.tapToRate_TextView);
            typeRegionCountry = (TextView) itemView.findViewById(R.id.type_region_country);
            editButton = (Button) itemView.findViewById(R.id.edit);
            wineName = (TextView) itemView.findViewById(R.id.wine_name);
            wineryName = (TextView) itemView.findViewById(R.id.winery_name);
            buyItemContainer = (LinearLayout) itemView.findViewById(R.id.buy_item_container);


            ratingBarContainer = (LinearLayout) itemView.findViewById(R.id.rating_bar);

            whereDidYouGetIt = itemView.findViewById(R.id.where_did_you_get_it);
            actionsRow.rateButton = itemView.findViewById(R.id.rate_button);
            actionsRow.actionsScroll = itemView.findViewById(R.id.actions_scroll);
            actionsRow.wishlistToggle = itemView.findViewById(R.id.wishlist_toggle);

        }
    }
}
