/*
 * Shows one card of a market band, taken from a set of cards that is fetched once and cached for
 * every band in the process. load calls fetchCard on a worker thread. fetchCard runs the blocking
 * requests, builds a CardItem for each card, and sets its icon and footer text through
 * applyCardBadge and applyRankingHighlight. It then gives the card for this band's type to the
 * callback. onBindViewHolder later draws that CardItem from the shared static caches: cardsByType,
 * reviewByCard and countryManager. Subclasses supply the band type, title and subtitle.
 */
package market.bands;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Deal;
import com.soltator.databasemanager.othermodels.RankingItem;
import com.soltator.databasemanager.othermodels.Statistics;
import com.soltator.databasemanager.vivinomodels.StatisticsStatus;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageRanking;
import com.soltator.jsonModels.Card;
import com.soltator.jsonModels.CountryManager;
import com.soltator.jsonModels.SuperCardResponse;
import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.RegionBackend;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.restmanager.vivinomodels.WineryBackend;
import com.soltator.views.PicassoHelper;
import com.soltator.views.ReviewViewHelper;
import com.soltator.views.TextUtils;
import com.soltator.views.ViewUtils;

import app.feed.AppConfigManager;
import app.feed.CountryRepository;
import app.feed.FeatureFlag;
import app.feed.MentionHelper;
import app.feed.PriceBadgeHelper;
import app.feed.PriceUtils;
import app.feed.ImageUriResolver;
import app.explore.SuperCardType;
import adapters.ElbeVikAdapter;
import app.market.MarketBandAdapter;
import app.network2.SessionManager;
import app.listeners2.ClickHandler;
import app.ui.SwitchRunnable;
import app.vintage.ui.SignalTypeManager;
import analytics.Analytics;
import holders.WineCardViewHolder;
import androidx.core.content.ContextCompat;
import sections.AdapterContext;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import network.callbacks.TaskCallback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import soltator.database.DatabaseHelper;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Each concrete subclass is one band, found through getBandType. All subclasses share the static
 * caches, so the network is hit once for the whole set of cards.
 */
public abstract class SuperCardAdapter extends MarketBandAdapter {
    /**
     * The first helpful review for each card, filled in by loadHelpfulReviews and read when the
     * card is bound. CardItem defines no equals or hashCode, so keys match by instance identity.
     */
    public static final Map<CardItem, ReviewBackend> reviewByCard = new HashMap<>();
    /**
     * Matches two or more line breaks in a row. Replacing the match with $1 keeps only the last
     * captured break, so "a\n\n\nb" becomes "a\nb".
     */
    public static final Pattern blankLinePattern = Pattern.compile("(\\r?\\n){2,}");
    /**
     * Shared by every instance; each constructor call sets it to UTC again.
     */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
    /**
     * Process-wide cache of fetched cards, one per type. fetchCard fills it only while it is
     * empty, so an empty or failed response leads to a retry on the next load. A later card of the
     * same type replaces an earlier one.
     */
    public static Map<SuperCardType, CardItem> cardsByType = new HashMap<>(7);
    public final FragmentActivity activity;
    /**
     * At most one live countdown per adapter. Binding a short-lived deal cancels the previous
     * timer before starting a new one.
     */
    public CountDownTimer countDownTimer;
    /**
     * Ensures the band-shown analytics event is sent once per adapter instance, on the first bind.
     */
    public boolean bandShown;

    /**
     * Filled by fetchCard only for the deal card type. onBindViewHolder reads it to show the
     * editor's alias and photo.
     */
    public static CountryManager countryManager;

    public SuperCardAdapter(AdapterContext context, FragmentActivity activity) {
        super(context);
        // The format is static, so setting the zone here affects every adapter that uses it.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        this.activity = activity;
    }

    /** Drops the band's cards (a signal reset the market): their rows leave the market's list, as removeCard takes a card's row. */
    public synchronized void clear() {
        // The band's own items go first. The loop then removes every row in the market's list that
        // carries this band's type, until indexOf returns -1. Each removal is notified at its own
        // position, so later rows shift correctly.
        items.clear();
        ElbeVikAdapter market = (ElbeVikAdapter) host;
        for (int position; (position = market.cards.indexOf(getBandType())) != -1; ) {
            market.removeCard(position);
            market.notifyItemRemoved(position);
        }
    }


    /**
     * One displayed card. Its fields are copied from the server's Card in fetchCard, and iconRes
     * and description are derived by applyCardBadge. It is Serializable, so it can be placed in a
     * Bundle or Intent.
     */
    public static class CardItem implements Serializable {
        /**
         * A random id made per instance. It is used as the key for the user's like/dislike signal
         * on the card, so a refetched card gets a fresh id.
         */
        public final String uuid;

        public SuperCardType cardType;
        public VintageBackend vintage;
        public Integer iconRes;
        public UserVintageBackend userVintage;
        public String description;
        public PriceAvailabilityResponse priceAvailability;
        public Card.Metadata metadata;

        public CardItem() {
            uuid = UUID.randomUUID().toString();
        }
    }

    /**
     * Shows the stored market price badge for the vintage, and a struck-through old price when
     * discountedFrom is positive. It never hides either view, so the caller must reset them first,
     * as onBindViewHolder does before calling it.
     */
    public final void bindPrice(Long vintageId, WineCardViewHolder holder, Float discountedFrom, Currency currency) {
        if (vintageId != null) {
            // Reads the price availability from the local database, which fetchCard fills through
            // PriceUtils.savePriceAvailability. A vintage that was never saved gets whatever the
            // badge helper does with a null load.
            PriceBadgeHelper.showMarketPrice(DatabaseHelper.getPriceAvailabilityDao2().load(vintageId), holder.discountBadgeContainer);
        }
        // Zero or null means there is no earlier price to strike through.
        if (discountedFrom != null && discountedFrom > 0) {
            holder.offerOldPrice.setText(TextUtils.avgPriceFormatter(discountedFrom, currency, CoreApplication.locale));
            holder.offerOldPrice.setPaintFlags(holder.offerOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.offerOldPrice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends one asynchronous request per card that has a wine and no cached review yet. Results
     * arrive on Retrofit's callback and are stored in reviewByCard. Cards without a vintage or
     * wine are skipped.
     */
    public final synchronized void loadHelpfulReviews(final List<SuperCardAdapter.CardItem> cardItemPage) {
        if (cardItemPage.isEmpty()) {
            return;
        }
        for (final SuperCardAdapter.CardItem cardItem : cardItemPage) {
            VintageBackend vintageBackend = cardItem.vintage;
            if (vintageBackend == null || vintageBackend.wine == null) {
                continue;
            }
            // The year stays null when the vintage year is empty or not numeric (for example
            // "N.V."). In that case the request is made without a year.
            Integer year = null;
            if (!android.text.TextUtils.isEmpty(vintageBackend.getYear()) && !android.text.TextUtils.isEmpty(vintageBackend.getYear())) {
                try {
                    year = Integer.parseInt(vintageBackend.getYear(), 10);
                } catch (NumberFormatException ignored) {
                }
            }
            // Prevents a second request for a card already answered. Cards whose request is still
            // in flight or has failed are not in the map, so they can be asked again.
            if (!reviewByCard.containsKey(cardItem)) {
                SessionManager.getInstance().getApi().getHelpfulCommunityWineReviews(vintageBackend.wine.getId(), year, 1).enqueue(new Callback<List<ReviewBackend>>() {
                    @Override
                    public void onResponse(Call<List<ReviewBackend>> call, Response<List<ReviewBackend>> response) {
                        // Only the first review of a non-empty successful body is kept. Failures
                        // and empty lists leave the card without a review.
                        if (response.isSuccessful()) {
                            List<ReviewBackend> reviewBackendList = response.body();
                            if (reviewBackendList != null && !reviewBackendList.isEmpty()) {
                                reviewByCard.put(cardItem, reviewBackendList.get(0));
                                // The position is the card's index in the page passed in. From
                                // fetchCard the page is a one-element list, so this notifies
                                // position 0.
                                notifyItemChanged(cardItemPage.indexOf(cardItem));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<ReviewBackend>> call, Throwable throwable) {
                    }
                });
            }
        }
    }

    @Override
    public synchronized void load(TaskCallback callback) throws IOException {
        // Uses the band type the subclass reports to choose which cached card this band shows.
        SuperCardType cardController = getBandType();
        fetchCard(cardController, callback);
    }


    /**
     * Turns a rank into a whole percentile, clamped to 1..99. Rank 50 of 2000 gives 0.025, rounds
     * to 3, and returns 3. Rank 1 of 1000 rounds to 0, is clamped to 0.01, and returns 1. Rank 995
     * of 1000 rounds to 100 and returns 99. A rank above a positive total, or a total of zero or
     * less, gives -1 and returns -100.
     */
    public final int rankingPercent(RankingItem rankingItem) {
        float result;
        if (rankingItem.rank > rankingItem.total && rankingItem.total > 0) {
            result = -1f;
        } else if (rankingItem.total <= 0) {
            result = -1f;
        } else {
            result = rankingItem.rank / (float) rankingItem.total;
            if (Math.round(result * 100) <= 1) {
                result = 0.01f;
            } else if (Math.round(result * 100) >= 99) {
                result = 0.99f;
            }
        }
        return Math.round(result * 100);
    }

    /**
     * Formats the time left until toDate, given in epoch milliseconds. The remainder is split into
     * days, hours mod 24, minutes mod 60 and seconds mod 60. The plural resource is picked by the
     * day count.
     */
    public final String formatCountdown(long toDate) {
        final Resources resources = activity.getResources();
        // Calendar's epoch millis do not depend on the zone, so this is the current instant.
        long from = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis();
        long millis = toDate - from;
        String countdown;

        long daysInMillis = TimeUnit.DAYS.toMillis(1);
        long hoursInMillis = TimeUnit.HOURS.toMillis(1);
        long minutesInMillis = TimeUnit.MINUTES.toMillis(1);
        long secondsInMillis = TimeUnit.SECONDS.toMillis(1);

        long days = TimeUnit.MILLISECONDS.toDays(millis);
        long hours = TimeUnit.MILLISECONDS.toHours(millis) % (daysInMillis / hoursInMillis);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % (hoursInMillis / minutesInMillis);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % (minutesInMillis / secondsInMillis);

        countdown = String.format("%02d:%02d:%02d:%02d", days, hours, minutes, seconds);

        // Under one day, it shows hours and minutes, for example "5 hrs : 30 mins".
        if (days == 0) {
            countdown = resources.getQuantityString(R.plurals.n_hrs, (int) hours, hours) + " : " + resources.getQuantityString(R.plurals.n_mins, (int) minutes, minutes);
        } else if (days == 1 || (days == 2 && hours == 0)) {
            hours = days == 2 ? 1 * 24L : hours;
            countdown = resources.getQuantityString(R.plurals.market_1_day_y_hours_plural, (int) minutes, hours);
        } else {
            // Three days or more, or 2 days with leftover hours: the text shows both days and
            // hours.
            countdown = resources.getQuantityString(R.plurals.market_z_days_y_hours_plural, (int) minutes, days, hours);
        }
        return countdown;
    }

    public boolean isTestEnvironment(FeatureFlag featureFlag) {
        // True only when the remote flag's value is "test" (ignoring case) and the session
        // language is English.
        return "test".equalsIgnoreCase(AppConfigManager.getInstance().getString(featureFlag)) && SessionManager.getLanguage().equalsIgnoreCase("en");
    }

    /**
     * Blocking: execute() runs the request on the calling thread, so this must be called off the
     * Android main thread. It reports the cached card for cardController through onProgress, or
     * calls onError when that type has no card.
     */
    public void fetchCard(SuperCardType cardController, TaskCallback callback) {
        if (cardsByType.isEmpty()) {
            try {
                // Only the first caller with an empty cache reaches the network. Any later call in
                // the process reads the map.
                Response<SuperCardResponse> response = SessionManager.getInstance().getApi().getSuperCards().execute();
                if (response.isSuccessful()) {
                    SuperCardResponse superCardWrapper = response.body();
                    if (superCardWrapper != null) {
                        List<Card> cards = superCardWrapper.cards;
                        if (cards != null && !cards.isEmpty()) {
                            for (int i = 0; i < cards.size(); i++) {
                                Card card = cards.get(i);
                                CardItem cardItem = new CardItem();
                                cardItem.cardType = card.cardType;
                                cardItem.priceAvailability = card.price;
                                cardItem.metadata = card.metadata;
                                cardItem.vintage = card.vintage;
                                cardItem.userVintage = card.user_vintage;
                                // Cards that carry only a user vintage borrow that vintage. Any
                                // card still without a vintage is dropped and never cached, so its
                                // band reports an error.
                                if (cardItem.vintage == null && cardItem.userVintage != null && cardItem.userVintage.vintage != null) {
                                    cardItem.vintage = cardItem.userVintage.vintage;
                                }
                                if (cardItem.vintage != null) {
                                    // The vintage is saved locally so that onBindViewHolder can
                                    // load it from the database by id.
                                    ImageUriResolver.saveVintageBackend(cardItem.vintage, false);
                                    // Sets the icon and footer text before the card is cached, so
                                    // the first bind already has them.
                                    applyCardBadge(cardItem);
                                    cardsByType.put(card.cardType, cardItem);
                                    // Price data is used only when the market, currency and at
                                    // least one vintage entry are present.
                                    if (cardItem.priceAvailability != null && cardItem.priceAvailability.market != null && cardItem.priceAvailability.market.currency != null && cardItem.priceAvailability.vintages != null && !cardItem.priceAvailability.vintages.isEmpty()) {
                                        Vintage vintage = cardItem.vintage;
                                        if (vintage != null) {
                                            PriceAvailabilityBackend priceResponse;
                                            Long vintageId;
                                            // Prefers the card's own vintage id. Otherwise it
                                            // falls back to the first key of the map, which may be
                                            // a different vintage of the same wine.
                                            // onBindViewHolder makes the same choice.
                                            if (cardItem.priceAvailability.vintages.containsKey(vintage.getId())) {
                                                priceResponse = cardItem.priceAvailability.vintages.get(vintage.getId());
                                                vintageId = vintage.getId();
                                            } else {
                                                vintageId = cardItem.priceAvailability.vintages.keySet().iterator().next();
                                                priceResponse = cardItem.priceAvailability.vintages.get(vintageId);
                                            }
                                            PriceUtils.savePriceAvailability(vintageId, priceResponse, cardItem.priceAvailability.market);
                                        }
                                    }

                                    try {
                                        if (SuperCardType.SUPER_CARD_BEST_SOLTATOR_DEAL.equals(cardItem.cardType)) {
                                            // The stored country code and state pick the country
                                            // manager. Without a country, no request is made and
                                            // countryManager keeps its earlier value.
                                            final String appLocale = CoreApplication.instance.getPreferences().getString("pref_key_country", "");
                                            final String appState = CoreApplication.instance.getPreferences().getString("pref_key_state", null);
                                            if (!android.text.TextUtils.isEmpty(appLocale)) {
                                                Response<CountryManager> cmResponse = SessionManager.getInstance().getApi().getCountryManager(appLocale, appLocale, appState).execute();
                                                if (cmResponse.isSuccessful()) {
                                                    countryManager = cmResponse.body();
                                                }
                                            }
                                        }
                                    } catch (IOException e) {
                                    }

                                    synchronized (this) {
                                        // Reviews are requested as each card is built, so they can
                                        // arrive before the band is first bound.
                                        loadHelpfulReviews(Arrays.asList(cardItem));
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure here is only logged. Cards cached before the failure stay in the
                // map, and the lookup below still runs.
                Log.e("i0", "Exception: ", e);
            }
        }

        // Cards of other types stay in the map for their own bands.
        CardItem cardItem = cardsByType.get(cardController);
        if (cardItem == null) {
            callback.onError();
        } else {
            callback.onProgress(cardItem);
        }
    }

    /**
     * Sets iconRes and description by card type. For the wish-list and tasted types, a ranking
     * highlight takes priority, and the type's own text is used only when no ranking qualified.
     * The deal type gets only an icon.
     */
    public final void applyCardBadge(CardItem cardItem) {
        if (SuperCardType.SUPER_CARD_NUMBER_ONE_WINE.equals(cardItem.cardType) || SuperCardType.SUPER_CARD_TOPLIST.equals(cardItem.cardType)) {
            cardItem.iconRes = R.drawable.ic_toplist_24;
            // The rank line is written only when the toplist name and rank are both present.
            // Otherwise the card keeps just the icon.
            if (cardItem.metadata != null && cardItem.metadata.toplist != null && !android.text.TextUtils.isEmpty(cardItem.metadata.toplist.getName()) && cardItem.metadata.toplistRank != null) {
                cardItem.description = activity.getString(R.string.ranked_x_in_y, cardItem.metadata.toplistRank, cardItem.metadata.toplist.getName());
            }
        } else if (SuperCardType.SUPER_CARD_ML_RECOMMENDATION.equals(cardItem.cardType)) {
            cardItem.iconRes = R.drawable.ic_magic_24;
            cardItem.description = activity.getString(R.string.based_on_your_taste_and_the_magic_of_deep_soltator_knowledge);
        } else if (SuperCardType.SUPER_CARD_FAVORITE_REGIONAL_STYLE.equals(cardItem.cardType)) {
            // Needs more than two ratings and an average of at least 3.8. For example, 3 ratings
            // averaging 4.0 qualify, but 2 ratings do not. Otherwise the card gets no icon and no
            // text.
            if (cardItem.metadata != null && cardItem.metadata.user_wine_style != null && cardItem.metadata.user_wine_style.getRatings_count() > 2 && cardItem.metadata.user_wine_style.getRatings_average() >= 3.8) {
                cardItem.iconRes = R.drawable.ic_your_style_24;
                cardItem.description = activity.getString(R.string.one_of_your_favorite_styles_x_ratings_with_an_average_rating_of_y, cardItem.metadata.user_wine_style.getRatings_count(), cardItem.metadata.user_wine_style.getRatings_average());
            }
        } else if (SuperCardType.SUPER_CARD_BEST_FROM_YOUR_WISH_LIST.equals(cardItem.cardType)) {
            cardItem.iconRes = R.drawable.ic_wishlisted_24;
            applyRankingHighlight(cardItem.vintage, cardItem);
            if (cardItem.description == null) {
                if (cardItem.metadata != null && cardItem.metadata.wishlisted_at != null) {
                    // Formats the wish-list date in the device's default locale, for example
                    // "March 05, 2021". Without a date, a generic line is used.
                    cardItem.description = activity.getString(R.string.you_wish_listed_this_wine_in_x, new SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault()).format(cardItem.metadata.wishlisted_at));
                } else {
                    cardItem.description = activity.getString(R.string.you_wish_listed_this_wine);
                }
            }
        } else if (SuperCardType.WORTH_TASTING_AGAIN.equals(cardItem.cardType)) {
            cardItem.iconRes = R.drawable.ic_best_vintage_24;
            applyRankingHighlight(cardItem.vintage, cardItem);
            if (cardItem.description == null) {
                if (cardItem.userVintage != null && cardItem.userVintage.review != null && cardItem.userVintage.review.getRating() > 0 && cardItem.userVintage.review.getCreated_at() != null) {
                    // Used only when the user's own review has a positive rating and a creation
                    // date. The rating is shown to one decimal place.
                    cardItem.description = activity.getString(R.string.you_rated_this_wine_x_in_y, String.format("%.1f", cardItem.userVintage.review.getRating()), new SimpleDateFormat("MMMM dd, yyyy", CoreApplication.locale).format(cardItem.userVintage.review.getCreated_at()));
                } else {
                    cardItem.description = activity.getString(R.string.best_of_the_wines_you_tasted);
                }
            }
        } else if (SuperCardType.SUPER_CARD_BEST_SOLTATOR_DEAL.equals(cardItem.cardType)) {
            cardItem.iconRes = R.drawable.ic_timer_24;
        }
    }

    /**
     * Writes a "top N%" line when some ranking scope is under 10 percent. Global is checked first,
     * then country, region and winery in that order, and the first match wins. The vintage must
     * not be null.
     */
    public final void applyRankingHighlight(VintageBackend vintage, final CardItem cardItem) {
        if (vintage.ranking == null) {
            return;
        }

        VintageRanking ranking = vintage.ranking;

        String regionName = null;
        String countryName = null;
        String wineryName = null;
        if (vintage.wine != null) {
            final RegionBackend regionBackend = vintage.wine.region;
            final WineryBackend winery = vintage.wine.winery;
            if (regionBackend != null) {
                // The country name comes from the region's country code, shown in the app language
                // through Locale.getDisplayCountry.
                countryName = regionBackend.getCountry() != null ? new Locale(CoreApplication.locale.getLanguage(), regionBackend.getCountry()).getDisplayCountry() : null;
                regionName = regionBackend.getName();
            }
            if (winery != null) {
                wineryName = winery.getName();
            }
        }

        // For example, global rank 50 of 2000 gives 3, which is under 10, so the text reads top 3%
        // worldwide and no narrower scope is checked.
        if (ranking.getGlobal() != null && rankingPercent(ranking.getGlobal()) < 10) {
            cardItem.description = activity.getString(R.string.highlights_top_rated_global, rankingPercent(ranking.getGlobal()));
        } else {
            // Country and region lines need a resolved name. The winery line is written even when
            // the winery name is null.
            if (ranking.getCountry() != null && rankingPercent(ranking.getCountry()) < 10 && countryName != null) {
                cardItem.description = activity.getString(R.string.highlights_top_rated, rankingPercent(ranking.getCountry()), countryName);
            } else if (ranking.getRegion() != null && rankingPercent(ranking.getRegion()) < 10 && regionName != null) {
                cardItem.description = activity.getString(R.string.highlights_top_rated, rankingPercent(ranking.getRegion()), regionName);
            } else if (ranking.getWinery() != null && rankingPercent(ranking.getWinery()) < 10) {
                cardItem.description = activity.getString(R.string.highlights_top_rated_winery, rankingPercent(ranking.getWinery()), wineryName);
            }
        }

        // Any highlight swaps the type's own icon for the rating icon.
        if (cardItem.description != null) {
            cardItem.iconRes = R.drawable.ic_social_rating_20;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The adapter serves only WineCardViewHolder rows, created in onCreateViewHolder.
        final WineCardViewHolder vh = (WineCardViewHolder) holder;
        CardItem cardItem = (CardItem) getItem(position);

        // Sent once, on the first card bound, with the band label and the count at that moment.
        if (!bandShown) {
            bandShown = true;
            Analytics.getInstance().trackEvent(
                    Analytics.AnalyticsEvent.MARKET_SHOW_BAND,
                    "Band type", "Today-supercard",
                    "Card type", cardItem.cardType,
                    "Position of the band", getCountSafely());
        }
        // Rows are recycled, so every view is reset to its default state here before the card's
        // data is applied.
        vh.toning.setVisibility(View.VISIBLE);
        vh.backgroundImage.setImageResource(R.drawable.winecard_red_placeholder);
        vh.noteView.setBackgroundColor(ContextCompat.getColor(activity, R.color.glass_light));
        vh.title.setText("");
        vh.headline.setText("");

        // Toning is kept for all seven card types handled by applyCardBadge. Any other type hides
        // it.
        if (SuperCardType.SUPER_CARD_NUMBER_ONE_WINE.equals(cardItem.cardType) ||
                SuperCardType.SUPER_CARD_TOPLIST.equals(cardItem.cardType) ||
                SuperCardType.SUPER_CARD_ML_RECOMMENDATION.equals(cardItem.cardType) ||
                SuperCardType.SUPER_CARD_FAVORITE_REGIONAL_STYLE.equals(cardItem.cardType) ||
                SuperCardType.SUPER_CARD_BEST_FROM_YOUR_WISH_LIST.equals(cardItem.cardType) ||
                SuperCardType.WORTH_TASTING_AGAIN.equals(cardItem.cardType) ||
                SuperCardType.SUPER_CARD_BEST_SOLTATOR_DEAL.equals(cardItem.cardType)) {
            vh.toning.setVisibility(View.VISIBLE);
        } else {
            vh.toning.setVisibility(View.GONE);
        }

        if (SuperCardType.SUPER_CARD_BEST_SOLTATOR_DEAL.equals(cardItem.cardType)) {
            vh.backgroundImage.setImageResource(R.drawable.winecard_dark_placeholder);
        }
        vh.title.setText(getTitle());
        vh.headline.setText(getSubtitle());

        // Rating, review, footer, editor and timer views start hidden, and each is shown again
        // only when its data is present below.
        vh.vintageRating.setVisibility(View.INVISIBLE);
        vh.ratingCount.setVisibility(View.INVISIBLE);
        vh.starRating.setVisibility(View.INVISIBLE);
        vh.reviewRating.setVisibility(View.GONE);
        vh.reviewGroup.setVisibility(View.GONE);
        vh.footerGroup.setVisibility(View.GONE);
        vh.wineEditorGroup.setVisibility(View.GONE);
        vh.footerText.setVisibility(View.GONE);
        vh.timerGroup.setVisibility(View.GONE);

        final VintageBackend vintageBackend = cardItem.vintage;
        if (vintageBackend != null) {
            // The locally stored vintage, saved during fetchCard, supplies the rating statistics
            // used below.
            final Vintage vintage = DatabaseHelper.getVintageDao2().load(vintageBackend.getId());
            Statistics statistics = ImageUriResolver.buildStatistics(vintage);

            if (statistics.ratingsAverage != null && statistics.ratingsAverage > 0) {
                vh.starRating.setVisibility(View.VISIBLE);
                vh.vintageRating.setVisibility(View.VISIBLE);
                vh.starRating.setRating(statistics.ratingsAverage);
                vh.vintageRating.setText(String.valueOf(statistics.ratingsAverage));
                // Below the rating threshold, the average covers all vintages, so that label
                // replaces the ratings count.
                if (StatisticsStatus.BELOW_THRESHOLD.equals(statistics.status)) {
                    vh.ratingCount.setVisibility(View.VISIBLE);
                    vh.ratingCount.setText(R.string.all_vintages);
                } else if (statistics.ratingsCount != null && statistics.ratingsCount > 0) {
                    vh.ratingCount.setVisibility(View.VISIBLE);
                    vh.ratingCount.setText(activity.getResources().getQuantityString(R.plurals.ratings_plural,
                            statistics.ratingsCount,
                            Integer.toString(statistics.ratingsCount)));
                }
            }

            // mood image background
            Uri variationUri = null;
            // The winery background is tried first, then the region's. If either gives no usable
            // image URI, the label image is loaded below instead.
            if (vintageBackend.wine != null && vintageBackend.wine.winery != null && vintageBackend.wine.winery.background_image != null) {
                variationUri = ImageUriResolver.getVariationUriFromBackend(vintageBackend.wine.winery.background_image);
                if (variationUri != null) {
                    RequestCreator request = Picasso.get().load(variationUri);
                    request.centerCrop();
                    request.fit();
                    request.into(vh.moodImage, null);
                }
            } else if (vintageBackend.wine != null && vintageBackend.wine.region != null && vintageBackend.wine.region.background_image != null) {
                variationUri = ImageUriResolver.getVariationUriFromBackend(vintageBackend.wine.region.background_image);
                if (variationUri != null) {
                    RequestCreator request = Picasso.get().load(variationUri);
                    request.centerCrop();
                    request.fit();
                    request.into(vh.moodImage, null);
                }
            }

            if (variationUri == null) {
                Uri labelUri = ImageUriResolver.getLabelUriFromBackend(vintageBackend);
                final ImageView moodImage = vh.moodImage;
                RequestCreator request = Picasso.get().load(labelUri);
                request.noFade();
                // MoodImageCallback receives the label bitmap itself, rather than Picasso setting
                // it straight into the view.
                request.into(new MoodImageCallback(this, moodImage));
            }

            vh.wineImage.setVisibility(View.GONE);
            vh.perfectBottleGroup.setVisibility(View.GONE);

            final Uri bottleUri = ImageUriResolver.getBottleImageUriFromBackend(vintageBackend);
            final ImageView wineImageView;
            // A bottle shot uses the perfect-bottle view. Otherwise the plain label is shown in
            // wineImage.
            if (bottleUri != null) {
                wineImageView = vh.wineImagePerfectBottle;
                vh.perfectBottleGroup.setVisibility(View.VISIBLE);
                wineImageView.post(new SwitchRunnable(bottleUri, wineImageView, 13));
            } else {
                wineImageView = vh.wineImage;
                wineImageView.setVisibility(View.VISIBLE);
                // The label is loaded once the image view is laid out, fitted into it.
                wineImageView.post(() -> {
                    RequestCreator labelRequest = Picasso.get().load(ImageUriResolver.getLabelUriFromBackend(vintageBackend));
                    labelRequest.fit();
                    labelRequest.centerInside();
                    labelRequest.noFade();
                    labelRequest.into(wineImageView, null);
                });
            }

            vh.wineName.setText("");
            vh.wineryName.setText("");
            vh.country.setText("");

            if (vintageBackend.wine != null) {
                vh.wineName.setText(ImageUriResolver.getNameWithYearFromBackend(cardItem.vintage));
                if (vintageBackend.wine.winery != null) {
                    vh.wineryName.setText(vintageBackend.wine.winery.getName());
                }
                if (vintageBackend.wine.region != null && !android.text.TextUtils.isEmpty(vintageBackend.wine.region.getCountry())) {
                    vh.countryFlag.setImageDrawable(ViewUtils.getCountryFlagDrawable(activity, vintageBackend.wine.region.getCountry()));
                    if (!android.text.TextUtils.isEmpty(vintageBackend.wine.region.getName())) {
                        vh.country.setText(activity.getString(R.string.region_country, vintageBackend.wine.region.getName(), CountryRepository.getCountryName(vintageBackend.wine.region.getCountry())));
                    }
                }
            }

            // Same vintage-selection rule as in fetchCard: the card's own vintage entry, or else
            // the first entry in the map.
            Long vintageId = null;
            PriceAvailabilityBackend priceAvailabilityBackend = null;
            vh.buyButton.setVisibility(View.GONE);
            vh.offerOldPrice.setVisibility(View.GONE);
            // Price views are hidden before bindPrice runs, because bindPrice only ever shows
            // them.
            PriceBadgeHelper.hideBadges(vh.discountBadgeContainer);
            if (cardItem.priceAvailability != null && cardItem.priceAvailability.market != null && cardItem.priceAvailability.market.currency != null && cardItem.priceAvailability.vintages != null && !cardItem.priceAvailability.vintages.isEmpty()) {
                if (cardItem.priceAvailability.vintages.containsKey(vintageBackend.getId())) {
                    priceAvailabilityBackend = cardItem.priceAvailability.vintages.get(vintageBackend.getId());
                    vintageId = vintageBackend.getId();
                } else {
                    vintageId = cardItem.priceAvailability.vintages.keySet().iterator().next();
                    priceAvailabilityBackend = cardItem.priceAvailability.vintages.get(vintageId);
                }
                // The buy button appears only for price types listed in PriceUtils.visibleTypes.
                if (priceAvailabilityBackend != null && priceAvailabilityBackend.price != null && PriceUtils.visibleTypes.contains(priceAvailabilityBackend.price.type)) {
                    vh.buyButton.setPrice(priceAvailabilityBackend.price.amount, cardItem.priceAvailability.market.currency);
                    bindPrice(vintageId, vh, priceAvailabilityBackend.price.discounted_from, cardItem.priceAvailability.market.currency);
                    vh.buyButton.setOnClickListener(new ClickHandler(this, priceAvailabilityBackend, 22));
                    vh.buyButton.setVisibility(View.VISIBLE);
                }
            }

            vh.review.setText(null);
            vh.footerBackground.setBackgroundColor(ContextCompat.getColor(activity, R.color.glass_light));
            vh.badge.setVisibility(View.INVISIBLE);
            // The deal badge is tinted with the barrel color. Other types show their icon
            // untinted.
            if (cardItem.iconRes != null) {
                vh.badge.setVisibility(View.VISIBLE);
                vh.badge.setImageDrawable(ContextCompat.getDrawable(activity, cardItem.iconRes));
                if (SuperCardType.SUPER_CARD_BEST_SOLTATOR_DEAL.equals(cardItem.cardType)) {
                    Drawable drawable = ContextCompat.getDrawable(activity, cardItem.iconRes);
                    if (drawable != null) {
                        drawable.setTint(ContextCompat.getColor(activity, R.color.barrel));
                        vh.badge.setImageDrawable(drawable);
                    }
                }
            }
            vh.profileImage.setVisibility(View.GONE);

            // Deal cards replace the review area with the editor's profile, the offer title, the
            // old price and a countdown.
            if (SuperCardType.SUPER_CARD_BEST_SOLTATOR_DEAL.equals(cardItem.cardType)) {
                vh.footerBackground.setBackgroundColor(ContextCompat.getColor(activity, R.color.cork_bright));
                vh.noteView.setBackgroundColor(ContextCompat.getColor(activity, R.color.barrel_bright));

                vh.review.setText(null);
                if (countryManager != null && countryManager.user != null) {
                    vh.alias.setText(countryManager.user.getAlias());
                    vh.profileImage.setVisibility(View.VISIBLE);
                    // Assumes the country manager's user has an image with variations whenever the
                    // user is present.
                    final Uri imageUri = ImageUriResolver.getImageUriFromVariations(countryManager.user.image.variations);
                    RequestCreator request = Picasso.get().load(imageUri);
                    request.fit();
                    request.centerCrop();
                    request.transform(PicassoHelper.profileTransformation);
                    request.placeholder(PicassoHelper.getUserPlaceholderImage());
                    request.into(vh.profileImage, null);
                    vh.wineEditorGroup.setVisibility(View.VISIBLE);
                }

                if (cardItem.metadata != null && cardItem.metadata.checkout_price != null) {
                    Deal deal = cardItem.metadata.checkout_price.deal;
                    if (deal != null && deal.promo_page_information != null) {
                        vh.review.setText(deal.promo_page_information.offer_title);
                    }
                    if (cardItem.metadata.checkout_price.discount_from_price != null) {
                        // Uses the checkout price's own currency, with the vintage id chosen
                        // above, which may be null.
                        bindPrice(vintageId, vh, cardItem.metadata.checkout_price.discount_from_price, cardItem.metadata.checkout_price.currency);
                    }
                    long now = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis();
                    Date today = new Date(now);
                    // The timer shows only while the offer end date is still in the future.
                    if (cardItem.metadata.checkout_price.deal != null &&
                            cardItem.metadata.checkout_price.deal.promo_page_information != null &&
                            cardItem.metadata.checkout_price.deal.promo_page_information.offer_end_date != null &&
                            cardItem.metadata.checkout_price.deal.promo_page_information.offer_end_date.after(today)) {
                        vh.timerGroup.setVisibility(View.VISIBLE);
                        vh.footerGroup.setVisibility(View.VISIBLE);
                        // With a day or more left, the text is set once. Under a day, a ticking
                        // timer updates it every second.
                        if (cardItem.metadata.checkout_price.deal.promo_page_information.offer_end_date.getTime() - today.getTime() >= TimeUnit.DAYS.toMillis(1)) {
                            vh.offerTimer.setText(formatCountdown(cardItem.metadata.checkout_price.deal.promo_page_information.offer_end_date.getTime()));
                        } else {
                            vh.offerTimer.setText(formatCountdown(cardItem.metadata.checkout_price.deal.promo_page_information.offer_end_date.getTime()));
                            // Only one timer exists per adapter, so binding another short-lived
                            // deal replaces the earlier countdown.
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }
                            long remainingMillis = cardItem.metadata.checkout_price.deal.promo_page_information.offer_end_date.getTime() - today.getTime();
                            this.countDownTimer = new OfferCountdownTimer(this, Long.valueOf(String.valueOf(remainingMillis)), 1000, vh, cardItem);
                            this.countDownTimer.start();
                        }
                    }
                }

            } else {
                // Non-deal cards show the cached helpful review, if loadHelpfulReviews has
                // delivered one.
                final ReviewBackend review = reviewByCard.get(cardItem);
                if (review != null) {
                    vh.reviewRating.setText(TextUtils.getRatingString(review.getRating()));
                    vh.reviewRating.setVisibility(View.VISIBLE);
                    vh.profileImage.setVisibility(View.VISIBLE);
                    ReviewViewHelper.setUserNameAndBadge(review, vh.alias, vh.profileImage, null);
                    vh.reviewGroup.setVisibility(View.VISIBLE);
                    if (review.getNote() != null) {
                        // Runs of blank lines in the note shrink to a single line break before
                        // mentions are formatted.
                        String reference = blankLinePattern.matcher(review.getNote()).replaceAll("$1");
                        vh.review.setText(reference);
                        MentionHelper.getInstance().setMentionText(vh.review, false);

                        CharSequence noteText = vh.review.getText();
                        SpannableString formattedText = new SpannableString(noteText);
                        // Measuring with 0, 0 (UNSPECIFIED) gives the rating view's natural width.
                        // The first line of the note is indented by that width plus 4dp, so the
                        // text sits beside the rating.
                        vh.reviewRating.measure(0, 0);
                        float textRatingSize = vh.reviewRating.getMeasuredWidth();
                        float marginPadding = ViewUtils.dipToPixelNew(activity, 4.0f);
                        LeadingMarginSpan.Standard standard = new LeadingMarginSpan.Standard((int) (textRatingSize + marginPadding), 0);
                        // An empty note gets no span, because setting one over 0..1 would fall
                        // outside the text.
                        if (formattedText.length() > 0) {
                            formattedText.setSpan(standard, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        vh.review.setText(formattedText);
                    }
                }
            }
            // The footer shows whatever description applyCardBadge produced.
            if (!android.text.TextUtils.isEmpty(cardItem.description)) {
                vh.footerText.setText(cardItem.description);
                vh.footerText.setVisibility(View.VISIBLE);
                vh.footerGroup.setVisibility(View.VISIBLE);
            }

            final CardItem finalCard = cardItem;
            final PriceAvailabilityBackend finalPriceResponse = priceAvailabilityBackend;
            // Taps on the card open it, using the image view in use and the chosen price entry.
            vh.cardInfo.setOnClickListener(new SuperCardClickListener(this, finalCard, wineImageView, finalPriceResponse));

            vh.signal.setVisibility(View.GONE);
            vh.signal.setOnClickListener(null);
            // The signal row appears only once the signal manager is ready. A card already liked
            // shows a confirmation and has no click handler.
            if (SignalTypeManager.getInstance().isReady) {
                vh.signal.setVisibility(View.VISIBLE);
                if (SignalTypeManager.getInstance().hasPositiveWineSignal(finalCard.uuid)) {
                    vh.signal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.super_card_positive_response, 0, 0, 0);
                    vh.signal.setText(R.string.you_like_this_recommendation);
                    vh.signal.setBackgroundColor(ContextCompat.getColor(activity, R.color.cash_bright));
                } else {
                    vh.signal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.super_card_neutral_response, 0, 0, 0);
                    vh.signal.setText(R.string.do_you_like_this_recommendation);
                    vh.signal.setBackgroundColor(ContextCompat.getColor(activity, R.color.glass_backdrop));
                    // Passes the locally loaded vintage, which can be null if none was stored.
                    vh.signal.setOnClickListener(new SuperCardSignalsClickListener(this, finalCard, vintage, wineImageView));
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Every card row uses the same container layout.
        View v = createCardView(R.layout.super_card_item_container_margin, parent);
        return new WineCardViewHolder(v);
    }

    /**
     * Subclasses give the band's title, which is set on every bound card.
     */
    public abstract String getTitle();

    public abstract String getSubtitle();

    @Override
    public String getBandName() {
        // The same label the show-band analytics event uses as its band type.
        return "Today-supercard";
    }
}
